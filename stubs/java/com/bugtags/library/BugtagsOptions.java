// Stand-in for the crash-report SDK: start options, kept by nothing (com.bugtags.library).
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {

        public Builder trackingLocation(boolean value) {
            return this;
        }

        public Builder trackingCrashLog(boolean value) {
            return this;
        }

        public Builder trackingConsoleLog(boolean value) {
            return this;
        }

        public Builder trackingUserSteps(boolean value) {
            return this;
        }

        public Builder crashWithScreenshot(boolean value) {
            return this;
        }

        public Builder versionName(String value) {
            return this;
        }

        public Builder versionCode(int value) {
            return this;
        }

        /**
         * Builds empty options; every setter above ignores its value, unlike the real builder.
         */
        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
