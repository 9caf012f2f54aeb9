package com.dingdone.base.reflect; public class DDReflect {}
