package com.zenbefen.android.preview.utils; public class PreviewNotifyUtil {}
