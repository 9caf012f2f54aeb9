package com.dingdone.commons.interfaces; public class DDHomeEvent {}
