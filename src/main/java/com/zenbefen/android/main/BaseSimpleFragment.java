package com.zenbefen.android.main; public class BaseSimpleFragment {}
