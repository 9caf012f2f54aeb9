package com.dingdone.baseui.widget; public class DDFitSystemView {}
