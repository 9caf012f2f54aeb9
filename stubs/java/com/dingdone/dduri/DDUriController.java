package com.dingdone.dduri; public class DDUriController {}
