package com.zenbefen.android.publish.view; public class TagFlowLayout {}
