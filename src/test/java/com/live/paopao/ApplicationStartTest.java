/*
 * Robolectric tests of the application object. The first checks that starting from the manifest
 * makes the app the static context, gives the IM manager a user config, and yields the PID suffix
 * "&pid=0&psid=". The second stores a logged-in account, calls loginOut and checks the stored keys
 * afterwards.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.live.paopao.util.SPUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest and its onCreate sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsFromManifest() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getContext());
        // TimInit bound its user config (listeners) to the IM manager
        assertNotNull(TIMManager.getInstance().getUserConfig());
        assertEquals("&pid=0&psid=", MyApplication.getPID());
    }

    @Test
    public void loginOutResetsTheStoredAccount() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", "1");
        SPUtils.put(app, "u_id", "42");
        MyApplication.loginOut();
        // The reset is polled with Idle.until for up to 5 000 ms instead of being read once right
        // after loginOut.
        assertTrue(Idle.until(() -> "0".equals(SPUtils.get(app, "isLogin", "")), 5_000));
        assertEquals("0", SPUtils.get(app, "u_id", ""));
        // After the reset, isRingtone reads "1", even though this test never set it.
        assertEquals("1", SPUtils.get(app, "isRingtone", ""));
    }
}
