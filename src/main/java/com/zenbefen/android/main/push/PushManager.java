package com.zenbefen.android.main.push; public class PushManager {}
