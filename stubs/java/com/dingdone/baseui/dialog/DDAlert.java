package com.dingdone.baseui.dialog; public class DDAlert {}
