/*
 * Serializable user profile with id, name, avatar and a list of app guids; getApp_ids returns that
 * same list field, which may be null.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_id;

    public String user_name;

    public String avatar;

    /**
     * 用户创建的应用guid，第一个为当前生效的应用
     */
    public List<String> app_ids;

    public List<String> getApp_ids() {
        return app_ids;
    }
}
