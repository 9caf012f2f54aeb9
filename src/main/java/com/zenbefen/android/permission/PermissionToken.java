package com.zenbefen.android.permission; public class PermissionToken {}
