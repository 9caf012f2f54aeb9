package com.dingdone.base.context; public class DDApplication {}
