package com.dingdone.base.http; public class RequestParams {}
