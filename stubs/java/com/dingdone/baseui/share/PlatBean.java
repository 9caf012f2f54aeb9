package com.dingdone.baseui.share; public class PlatBean {}
