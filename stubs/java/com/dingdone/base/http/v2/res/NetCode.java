package com.dingdone.base.http.v2.res; public class NetCode {}
