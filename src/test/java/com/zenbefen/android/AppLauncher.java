/*
 * Boots the launcher activity that the manifest declares under Robolectric, with storage
 * permissions granted and storage mounted. It lets the app talk to a PlatformServer for a
 * configurable time, then prints the visible view tree and every activity the app asked to start.
 * The server is shut down in finally, so a failed launch still stops it.
 */
package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;


/**
 * Starts the app under Robolectric against the server stand-in and prints the visible views.
 * Outside surefire's default includes, so `mvn test` skips it:
 *   mvn -q test -Dtest=AppLauncher [-Dapp.runSeconds=5]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        PlatformServer server = PlatformServer.start(); // sets http.proxyHost/http.proxyPort
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class is loaded from the launch intent's component, so whichever activity the
            // manifest marks as launcher is the one built.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            System.out.println("APP launched " + cls.getName() + " (application " + app.getClass().getName() + ")");

            // With no app.runSeconds property this steps for 5 × 1000 = 5000 ms;
            // -Dapp.runSeconds=2 gives 2000.
            AppTestBase.waitFor(Long.getLong("app.runSeconds", 5L) * 1000);
            dump(activity.getWindow().getDecorView(), "");
            // Each call removes one started intent, so the loop ends once the queue is empty.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("APP started " + next);
            }
        } finally {
            server.shutdown();
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Ids of zero or less print no id, and an id with no resource entry throws, which also
            // leaves the id part empty.
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only views with an id or text are printed, but children of unprinted groups are still
        // visited, each level two spaces deeper; a hidden view is skipped together with its whole
        // subtree.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println("VIEW " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
