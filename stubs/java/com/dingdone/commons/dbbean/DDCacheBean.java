package com.dingdone.commons.dbbean; public class DDCacheBean {}
