package com.dingdone.baseui.widget; public class DDCoverLayer {}
