package com.bugtags.library; public class BugtagsOptions {}
