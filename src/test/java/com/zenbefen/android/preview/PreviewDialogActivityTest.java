/*
 * Walks the floating preview menu opened from the preview notification. page() taps an entry and
 * reads the enabled text under the container, and text() gathers that text depth-first, skipping
 * disabled views. click() idles the main looper after each tap so posted page changes take effect.
 * The test then opens the main UI, exits back to the overview, and checks that a new menu builds
 * every page with its own context.
 */
package com.zenbefen.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.commons.control.DDController;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.ui.AppListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The preview notification's tap opens the floating menu; its pages list the enabled entries; back; exit; a new menu gets new pages. */
public class PreviewDialogActivityTest extends AppTestBase {

    @Test
    public void notificationOpensMenuWithItsPagesAndExitReturnsToOverview() throws Exception {
        openPreview();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's PendingIntent starts the menu; started() checks its class and
        // returns that Intent.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        ActivityController<PreviewDialogActivity> c = Robolectric.buildActivity(PreviewDialogActivity.class,
                started(PreviewDialogActivity.class)).setup();
        PreviewDialogActivity menu = c.get();
        View back = menu.findViewById(R.id.btn_back);
        // Back is hidden at the top level and shown on a sub page.
        assertEquals(View.INVISIBLE, back.getVisibility());

        // The main-modules page lists its enabled entries, concatenated in order.
        assertEquals("新闻图集活动", page(menu, R.id.btn_module_main));
        assertEquals(View.VISIBLE, back.getVisibility());
        click(back);
        assertEquals(View.INVISIBLE, back.getVisibility());
        // The other-modules page omits 商城, whose entry is disabled and so is skipped by text().
        assertEquals("天气关于我们", page(menu, R.id.btn_module_other));
        click(back);
        assertEquals("启动页引导页", page(menu, R.id.btn_launcher));
        click(back);
        // Back at the top level, the four section buttons are listed.
        assertEquals("主界面首页模块其他模块快捷入口", text(menu.findViewById(R.id.container)));

        click(menu.findViewById(R.id.btn_mainui));
        started(DDController.MainUIActivity.class);
        click(menu.findViewById(R.id.btn_exit));
        assertTrue(menu.isFinishing());
        started(AppListActivity.class);
        // Exiting finishes the menu and returns to the overview; the test then waits until the
        // server's status for the app reads 0.
        waitUntil(() -> server.askStatus("d7e1a2c4") == 0);

        c.destroy();
        PreviewDialogActivity again = Robolectric.buildActivity(PreviewDialogActivity.class).setup().get();
        ViewGroup container = again.findViewById(R.id.container);
        // each page is made for the new menu, none kept from the closed one
        for (int id : new int[]{R.id.btn_module_main, R.id.btn_module_other, R.id.btn_launcher}) {
            // The container's first child must belong to the new activity both before and after
            // each page opens.
            assertSame(again, container.getChildAt(0).getContext());
            click(again.findViewById(id));
            assertSame(again, container.getChildAt(0).getContext());
            click(again.findViewById(R.id.btn_back));
        }
    }

    private static String page(PreviewDialogActivity menu, int id) {
        click(menu.findViewById(id));
        return text(menu.findViewById(R.id.container));
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<?> activity) {
        Intent i = started();
        assertEquals(activity.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View v) {
        // A TextView contributes its text only when it is enabled; a group then appends its
        // children's text in order, so nested layouts flatten into one string.
        StringBuilder b = new StringBuilder(v instanceof TextView && v.isEnabled() ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
