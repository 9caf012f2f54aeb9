package com.dingdone.commons.v3.controller; public class DDComponentController {}
