package com.dingdone.dduri.util; public class DDUriBuilder {}
