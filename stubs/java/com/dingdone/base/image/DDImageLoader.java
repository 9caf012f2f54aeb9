package com.dingdone.base.image; public class DDImageLoader {}
