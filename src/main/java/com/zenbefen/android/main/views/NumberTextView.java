package com.zenbefen.android.main.views; public class NumberTextView {}
