package com.dingdone.base.http; public class DDHttp {}
