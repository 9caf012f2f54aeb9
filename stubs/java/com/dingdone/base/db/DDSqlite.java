package com.dingdone.base.db; public class DDSqlite {}
