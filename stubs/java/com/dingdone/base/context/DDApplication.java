// Stand-in for the maker's SDK: application base (com.dingdone.base.context).
package com.dingdone.base.context;

import android.app.Application;

import com.dingdone.base.db.DDSqlite;

/**
 * 应用基类：保存应用实例、包名与当前应用的 guid
 */
public class DDApplication extends Application {

    /** 当前生效应用的 guid */
    public static String sGUID;

    private static DDApplication sApp;
    private static String sPackageName;

    public DDApplication() {
        // 构造时即记录，子类的初始化步骤里就能取到
        sApp = this;
    }

    public static DDApplication getApp() {
        return sApp;
    }

    public static String getAppPackageName() {
        return sPackageName;
    }

    /** 记下本应用的包名 */
    protected void initPackageName() {
        sPackageName = getPackageName();
    }

    /** 打开应用的数据库 */
    protected void initSqlite() {
        DDSqlite.create(this);
    }
}
