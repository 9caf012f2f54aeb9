package com.dingdone.baseui.context; public class DDUIApplication {}
