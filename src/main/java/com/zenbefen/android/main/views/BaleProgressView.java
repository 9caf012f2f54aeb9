package com.zenbefen.android.main.views; public class BaleProgressView {}
