/*
 * Checks CdKeyRedeemer.useCdKey against a StubServer that knows one key, GIFT1. It covers server
 * answers, the local key-length check, and reserved debug keys that work only with test env on.
 * setUp re-inits the ZeusSDK singleton with test env on before each test, so a test that switches
 * it off affects only itself.
 */
package com.zeus.pay.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zeus.Recorder;
import com.zeus.core.ZeusSDK;
import com.zeus.core.common.area.TestAreaConfig;
import com.zeus.core.impl.account.TokenManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CdKeyRedeemerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder cb = new Recorder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Collections.singletonMap("GIFT1", "100 gems"), "app-key");
        ZeusSDK.getInstance().init(app, server.url(), "app-key", 1, "http://127.0.0.1/notify", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to ten seconds for the network result.
     */
    private String redeem(String cdKey) throws InterruptedException {
        CdKeyRedeemer.useCdKey(cdKey, "device-1", cb);
        return cb.next();
    }

    /**
     * Debug keys answer by toast rather than through the callback, so the main looper is idled to
     * run any posted toast before reading it.
     */
    private String runDebugKey(String cdKey) {
        CdKeyRedeemer.useCdKey(cdKey, "device-1", cb);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void knownKeyIsRedeemedOnceThenRefused() throws Exception {
        // The reply data arrives as JSON text; using the same key again gets 1002.
        assertEquals("ok {\"reward\":\"100 gems\"}", redeem("GIFT1"));
        assertEquals("1002 cd key already used", redeem("GIFT1"));
    }

    @Test
    public void onlyKeysOfFiveOrTwelveAndMoreCharactersReachTheServer() throws Exception {
        // Null and keys of 0, 4, 6 and 11 characters fail locally with 1104. The message itself
        // already starts with "[use cd key failed]".
        for (String cdKey : new String[]{null, "", "abcd", "abcdef", "abcdefghijk"}) {
            assertEquals("1104 [use cd key failed] cd key format error", redeem(cdKey));
        }
        // Exactly five and exactly twelve characters pass the check and reach the server, which
        // answers 1001 for these unknown keys.
        assertEquals("1001 cd key not found", redeem("abcde"));
        assertEquals("1001 cd key not found", redeem("abcdefghijkl"));
    }

    @Test
    public void reservedKeysRunDebugActionsOnlyInTestEnv() throws Exception {
        TokenManager.saveToken(app, "user-42", "token-1");
        // open_all also turns on debug logging, seen here as LogUtils.d reaching ShadowLog.
        assertEquals("All test options are on", runDebugKey("open_all"));
        LogUtils.d("CdKeyRedeemerTest", "debug log");
        assertFalse(ShadowLog.getLogsForTag("CdKeyRedeemerTest").isEmpty());

        assertEquals("User id: user-42", runDebugKey("user_id"));
        assertEquals("Test area set: EU01", runDebugKey("Test_area_EU01"));
        assertEquals("EU01", TestAreaConfig.getTestArea());
        // None of the debug keys reported through the callback.
        assertTrue(cb.isEmpty());

        // Test_area_EU1 is not run as a debug key; at 13 characters it reaches the server and gets
        // 1001.
        assertEquals("1001 cd key not found", redeem("Test_area_EU1"));
        ZeusSDK.getInstance().init(app, server.url(), "app-key", 1, "http://127.0.0.1/notify", false);
        // With test env off, open_all is an ordinary eight-character key and fails the length
        // check with 1104.
        assertEquals("1104 [use cd key failed] cd key format error", redeem("open_all"));
    }
}
