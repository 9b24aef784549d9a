/*
 * Immutable pairing of the SDK-side order id with the game's pay parameters, handed as one unit to
 * OrderSubmitter.submitOrder.
 */
package com.zeus.pay.api.entity;

public class PayInfo {
    private final String zeusOrderId;
    private final PayParams payParams;

    public PayInfo(String zeusOrderId, PayParams payParams) {
        this.zeusOrderId = zeusOrderId;
        this.payParams = payParams;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }
}
