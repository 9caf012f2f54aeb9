package com.zenbefen.android.permission.listener; public class PermissionDeniedResponse {}
