package com.dingdone.base.android.volley; public class DownloadCallBack {}
