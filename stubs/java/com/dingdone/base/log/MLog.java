package com.dingdone.base.log; public class MLog {}
