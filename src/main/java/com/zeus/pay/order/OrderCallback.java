/*
 * Immutable result of a stored order: the order id and the extension text from the reply.
 * OrderResultCallback builds it from the server's data.
 */
package com.zeus.pay.order;

/** The server's answer for a stored order. */
public class OrderCallback {
    private final String orderId;
    private final String extension;

    public OrderCallback(String orderId, String extension) {
        this.orderId = orderId;
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }
}
