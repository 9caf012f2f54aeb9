/*
 * Logs in through the form on two platforms and checks the next activity, the stored platform and
 * the token. It then feeds an empty user, an empty password and a wrong password one after another
 * to a single form. Each case must give its own toast and leave the fields and button enabled,
 * before a correct login finishes the activity.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dingdone.app.R;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in on each platform; refused inputs keep the form usable. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginReachesOverviewWithSessionStored() {
        // each user belongs to one platform: the server refuses them on another platform's host
        for (String[] u : new String[][]{{"zhangsan", "normal123", "plat_normal"}, {"lisi", "media123", "plat_media"}}) {
            // Both users log in within one test; login builds a fresh LoginActivity for each.
            Intent next = login(u[0], u[1], u[2]);
            assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(u[2], UserSharedPreference.getSp().getLoginPlat());
            // the session cookie comes after a csrftoken cookie
            assertEquals(32, UserSharedPreference.getSp().getToken().length());
        }
    }

    @Test
    public void emptyOrWrongInputGivesToastAndKeepsFormUsable() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("login_type", "plat_normal")).setup().get();
        EditText user = a.findViewById(R.id.et_user_id), pass = a.findViewById(R.id.et_password);
        View btn = a.findViewById(R.id.btn_login);
        for (String[] c : new String[][]{{"", "normal123", "请输入帐号"}, {"zhangsan", "", "请输入密码"},
                {"zhangsan", "wrong", "帐号或密码错误"}, {"zhangsan", "normal123", null}}) {
            user.setText(c[0]);
            pass.setText(c[1]);
            btn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (c[2] == null) {
                waitUntil(a::isFinishing);
            } else {
                // Each case expects a different toast, so the wait cannot be satisfied by the
                // previous case's message.
                waitUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(user.isEnabled() && pass.isEnabled() && btn.isEnabled() && !a.isFinishing());
            }
        }
        // Whatever dialog the form showed last must no longer be showing after the final login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
