// Stand-in for the crash-report SDK: start options (com.bugtags.library).
package com.bugtags.library;

public class BugtagsOptions {

    boolean trackingLocation;
    boolean trackingCrashLog;
    boolean trackingConsoleLog;
    boolean trackingUserSteps;
    boolean crashWithScreenshot;
    String versionName;
    int versionCode;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingLocation(boolean value) {
            options.trackingLocation = value;
            return this;
        }

        public Builder trackingCrashLog(boolean value) {
            options.trackingCrashLog = value;
            return this;
        }

        public Builder trackingConsoleLog(boolean value) {
            options.trackingConsoleLog = value;
            return this;
        }

        public Builder trackingUserSteps(boolean value) {
            options.trackingUserSteps = value;
            return this;
        }

        public Builder crashWithScreenshot(boolean value) {
            options.crashWithScreenshot = value;
            return this;
        }

        public Builder versionName(String value) {
            options.versionName = value;
            return this;
        }

        public Builder versionCode(int value) {
            options.versionCode = value;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
