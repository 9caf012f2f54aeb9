package com.dingdone.commons.constants; public class DDConstants {}
