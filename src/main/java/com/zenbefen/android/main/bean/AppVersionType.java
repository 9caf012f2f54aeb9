/*
 * Serializable record of one app build, holding its QR code image, publish time, status code and
 * version name, plus an enum of the status codes that status is compared against.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;

public class AppVersionType implements Serializable{

    private static final long serialVersionUID = 1L;

    public String qrcode;

    public String publishTime;

    public String status;

    public String versionName;


    /**
     * 1：已打包 0：正在打包 -1：打包失败
     */
    public enum APP_STATUS {
        STATUS_FINISHED("1"), STATUS_PACKING("0"), STATUS_PACK_FAIL("-1");

        private String state;

        APP_STATUS() {
        }

        APP_STATUS(String k) {
            this.state = k;
        }

        public String getState() {
            return state;
        }
    }
}
