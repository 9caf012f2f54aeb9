package com.dingdone.commons.config; public class DDComponentCfg {}
