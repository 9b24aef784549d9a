/*
 * Immutable details of one purchase as the game supplies them. The tests show what reaches the
 * server: the price is stored as money, e.g. 600 as "600". The developer payload comes back as the
 * order reply's extension. The order is keyed by PayInfo's SDK order id, not by this orderId.
 */
package com.zeus.pay.api.entity;

public class PayParams {
    private final String orderId;
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final int price;
    private final String developerPayload;

    public PayParams(String orderId, String productId, String productName, String productDesc, int price,
                     String developerPayload) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
