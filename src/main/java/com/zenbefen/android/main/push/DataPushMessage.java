/*
 * Serializable push message made of the alert text and a DataPushContent that carries the operator
 * and its value.
 */
package com.zenbefen.android.main.push;

import java.io.Serializable;

public class DataPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /*通知栏显示的内容*/
    public String alert;

    public DataPushContent data;
}
