package com.dingdone.commons.config; public class DDTitleContent {}
