package com.dingdone.commons.v2.config; public class DDComponentConfig {}
