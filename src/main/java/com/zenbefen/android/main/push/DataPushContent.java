/*
 * Serializable push payload that pairs a raw operator string with its value; the OPERATOR enum
 * holds the string that each supported operator uses.
 */
package com.zenbefen.android.main.push;

import java.io.Serializable;

public class DataPushContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String operator;

    public String value;

    /**
     * open_url：打开网页 package：打包通知
     */
    public enum OPERATOR {
        OPEN_URL("open_url"), PACKAGE("package");

        private String value;

        OPERATOR(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
