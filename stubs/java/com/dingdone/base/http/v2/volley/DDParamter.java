package com.dingdone.base.http.v2.volley; public class DDParamter {}
