package com.dingdone.baseui.context; public class DDCrashHandler {}
