package com.dingdone.baseui.listview; public class DataLoadListener {}
