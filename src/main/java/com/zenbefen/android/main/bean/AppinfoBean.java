package com.zenbefen.android.main.bean; public class AppinfoBean {}
