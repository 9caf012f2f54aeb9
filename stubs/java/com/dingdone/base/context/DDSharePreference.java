// Stand-in for the maker's SDK: preferences helper (com.dingdone.base.context).
package com.dingdone.base.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，文件名由子类设置的 NAME 决定
 */
public class DDSharePreference {

    protected String NAME;

    private SharedPreferences getPreferences() {
        return DDApplication.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /** 未保存过时返回空串 */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
