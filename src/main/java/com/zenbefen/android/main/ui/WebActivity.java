package com.zenbefen.android.main.ui; public class WebActivity {}
