package com.dingdone.baseui.listview; public class DataAdapter {}
