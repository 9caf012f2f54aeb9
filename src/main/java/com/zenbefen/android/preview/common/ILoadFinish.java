package com.zenbefen.android.preview.common; public class ILoadFinish {}
