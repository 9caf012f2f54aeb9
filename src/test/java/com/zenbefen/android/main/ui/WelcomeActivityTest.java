/*
 * Runs under the plain Robolectric runner, so the application's own startup is what the first test
 * inspects: its singleton, the constants read at init, and the crash handler. The other two tests
 * build the welcome screen with storage granted or left ungranted. They check that the three
 * platform buttons appear, or that the permission toast appears after a denial.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dingdone.app.R;
import com.zenbefen.android.main.DDMyCrashHandler;
import com.zenbefen.android.main.ManagerApplication;
import com.zenbefen.android.main.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The application's init steps, then the welcome screen with a granted or a denied storage permission. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Read and write storage are requested together, in this order.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void applicationInitRan() {
        // The app singleton is the application that Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), ManagerApplication.getInstance());
        assertEquals("com.dingdone.app", Constants.PACKAGE_NAME);
        assertEquals("1", Constants.APP_VERSION_CODE);
        // res/raw/system was read
        assertTrue(Constants.FILE_PATH, Constants.FILE_PATH.endsWith("/dingdone/helper/"));
        // Init installs the app's crash handler as the default handler for uncaught exceptions.
        assertSame(DDMyCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void grantedStorageShowsThreePlatformButtons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // With both permissions granted, setup requests nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // All three platform login buttons are visible.
        for (int id : new int[]{R.id.btn_login_normal, R.id.btn_login_media, R.id.btn_login_business}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The storage-needed toast must not be the latest toast when storage was granted.
        assertNotEquals("助手需要该权限，储存配置文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageShowsToast() {
        // Nothing is granted here, so setup asks for both permissions.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(READ, request.requestedPermissions[0]);
        assertEquals(WRITE, request.requestedPermissions[1]);

        // Denying both shows the toast explaining that the permission is needed to store config
        // files.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("助手需要该权限，储存配置文件", ShadowToast.getTextOfLatestToast());
    }
}
