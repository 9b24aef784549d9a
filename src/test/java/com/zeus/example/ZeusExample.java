/*
 * Runs the SDK end to end under Robolectric against a local StubServer and prints each result. It
 * redeems two CD keys and submits one order. It then stores an ad event, reads it back, marks it
 * uploaded and deletes it. Network results are awaited through one Recorder, one next() per
 * request, so each printed line belongs to the request just made.
 */
package com.zeus.example;

import com.zeus.Recorder;
import com.zeus.core.ZeusSDK;
import com.zeus.core.impl.account.TokenManager;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;
import com.zeus.gamecenter.analytics.database.GameServiceDatabaseImpl;
import com.zeus.pay.api.entity.PayInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.cdkey.CdKeyRedeemer;
import com.zeus.pay.order.OrderSubmitter;
import com.zeus.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The SDK's short example: run with mvn -B -q test -Dtest=ZeusExample. */
@RunWith(RobolectricTestRunner.class)
public class ZeusExample {
    @Test
    public void run() throws Exception {
        // The server signs with the same app key given to init below, so the order's sign matches.
        StubServer server = new StubServer(Collections.singletonMap("WELCOME-2026", "500 coins"), "demo-app-key");
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication(), server.url(), "demo-app-key", 3,
                "http://127.0.0.1/notify", false);
        // Sign-in is not part of this SDK: save the token it would have saved.
        TokenManager.saveToken(ZeusSDK.getInstance().getContext(), "player-1", "token-abc");
        Recorder results = new Recorder();

        // Both keys have at least twelve characters, which CdKeyRedeemerTest shows is needed to
        // reach the server. The second is not in the server's map, so it prints "1001 cd key not
        // found".
        for (String cdKey : new String[]{"WELCOME-2026", "NO-SUCH-KEY-1"}) {
            CdKeyRedeemer.useCdKey(cdKey, "device-1", results);
            System.out.println("CD key " + cdKey + ": " + results.next());
        }

        // Price 600 and payload level=3. The reply echoes the SDK order id and the payload, so
        // this should print "ok zeus-order-1 level=3".
        PayParams params = new PayParams("game-order-1", "coins500", "500 coins", "A bag of coins", 600, "level=3");
        // Needs the token saved above; without it OrderSubmitterTest expects -2 "token is null".
        OrderSubmitter.submitOrder(new PayInfo("zeus-order-1", params), results);
        System.out.println("Order: " + results.next());

        GameServiceDatabaseImpl database = new GameServiceDatabaseImpl(ZeusSDK.getInstance().getContext());
        AdEventAnalyticsModel event = new AdEventAnalyticsModel();
        event.setPackageName("com.example.game");
        event.setAdType("banner");
        event.setTimestamp(System.currentTimeMillis());
        // insertAdEvent reports success as a boolean.
        System.out.println("Ad event stored: " + database.insertAdEvent(event));
        // The inserted event still has id 0, so the stored copy is read back to get its row id for
        // the calls below.
        AdEventAnalyticsModel stored = database.queryAllAdEvent().get(0);
        System.out.println("Ad event read back: " + stored.toContentValues());
        stored.setUpload(true);
        database.updateAdEvent(stored);
        System.out.println("Ad event marked uploaded: " + database.queryAdEvent(stored.getId()).toContentValues());
        database.deleteAdEvent(stored);
        // Expect 0 once the only event is deleted.
        System.out.println("Ad events left: " + database.queryAllAdEvent().size());
        server.stop();
    }
}
