package com.dingdone.base.image; public class DDImageConfig {}
