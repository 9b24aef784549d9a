/*
 * Test callback for both SDK callback types that turns every result into one text line in a
 * thread-safe queue. A test thread can then wait for results delivered on the network thread.
 */
package com.zeus;

import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.pay.order.OrderCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Queues each result that comes back, as text. */
public class Recorder implements RequestCallback, Callback<OrderCallback> {
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Override
    public void onSuccess(String result) {
        // Success lines start with ok, e.g. "ok {"reward":"100 gems"}".
        results.add("ok " + result);
    }

    @Override
    public void onSuccess(OrderCallback order) {
        results.add("ok " + order.getOrderId() + " " + order.getExtension());
    }

    @Override
    public void onFailed(int code, String msg) {
        // Failure lines are the code then the message, e.g. "1001 cd key not found".
        results.add(code + " " + msg);
    }

    public String next() throws InterruptedException {
        // Waits at most ten seconds and gives null on timeout, so a callback that never comes
        // shows as null instead of hanging the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }
}
