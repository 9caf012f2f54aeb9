package com.zenbefen.android.main.util; public class DataSharedPreference {}
