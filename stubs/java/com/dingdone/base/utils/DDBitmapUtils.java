package com.dingdone.base.utils; public class DDBitmapUtils {}
