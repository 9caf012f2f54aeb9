package com.avos.avoscloud; public class AVAnalytics {}
