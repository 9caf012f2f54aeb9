package com.dingdone.baseui.utils; public class DDScreenUtils {}
