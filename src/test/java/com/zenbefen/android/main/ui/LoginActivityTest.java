package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;

/** J2: logging in. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginReachesOverviewWithSessionStored() {
        Intent next = login("zhangsan", "normal123", "plat_normal");
        assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, UserSharedPreference.getSp().getToken().length());
    }
}
