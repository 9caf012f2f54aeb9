package com.dingdone.commons.control; public class DDController {}
