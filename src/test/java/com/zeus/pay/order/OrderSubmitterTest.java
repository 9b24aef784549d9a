/*
 * Checks OrderSubmitter.submitOrder against a StubServer that verifies the MD5 sign using app key
 * app-key. A correctly signed order is stored and echoed back. A missing token or app key fails
 * locally with -2 before any request, and a sign made with another key is refused with 2001.
 */
package com.zeus.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zeus.Recorder;
import com.zeus.core.ZeusSDK;
import com.zeus.core.impl.account.TokenManager;
import com.zeus.pay.api.entity.PayInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder callback = new Recorder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Collections.emptyMap(), "app-key");
        init("app-key");
        // Each test starts signed in. Tests that clear the token or change the app key set them
        // again themselves.
        TokenManager.saveToken(app, "user-42", "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Re-inits the singleton with another app key but the same server and channel 7.
     */
    private void init(String appKey) {
        ZeusSDK.getInstance().init(app, server.url(), appKey, 7, "http://127.0.0.1/notify", false);
    }

    private String submit(String zeusOrderId) throws InterruptedException {
        // The same parameters every time; only the SDK order id differs.
        PayParams params = new PayParams("dev-1", "gem100", "100 gems", "A pile of gems", 600, "payload-1");
        OrderSubmitter.submitOrder(new PayInfo(zeusOrderId, params), callback);
        return callback.next();
    }

    @Test
    public void signedOrderIsStoredAndAnswered() throws Exception {
        // The reply echoes the SDK order id Z-1, not dev-1, and returns the payload as extension.
        assertEquals("ok Z-1 payload-1", submit("Z-1"));
        // The server stored the order under Z-1, with price 600 as money.
        assertEquals("600", server.order("Z-1").getString("money"));
    }

    @Test
    public void noTokenOrNoAppKeyFailsWithoutSending() throws Exception {
        // Saving nulls removes both keys, so the token reads as null.
        TokenManager.saveToken(app, null, null);
        assertEquals("-2 [order to server failed] token is null", submit("Z-2"));
        TokenManager.saveToken(app, "user-42", "token-1");
        init(null);
        // A null app key makes SignHelper return null, reported as "sign is null".
        assertEquals("-2 [order to server failed] sign is null", submit("Z-2"));
        // Neither local failure reached the server.
        assertNull(server.order("Z-2"));
    }

    @Test
    public void orderSignedWithAnotherAppKeyIsRefused() throws Exception {
        init("other-key");
        // The sign made with other-key does not match the server's hash with app-key, so the order
        // is refused and nothing is stored.
        assertEquals("2001 sign error", submit("Z-3"));
        assertNull(server.order("Z-3"));
    }
}
