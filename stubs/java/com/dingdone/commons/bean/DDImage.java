package com.dingdone.commons.bean; public class DDImage {}
