package com.zenbefen.android.publish; public class PublishContentList {}
