package com.dingdone.baseui.actionbar; public class DDActionBar {}
