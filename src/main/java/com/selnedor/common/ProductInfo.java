package com.selnedor.common;

/**
 * Price data of one store product, as GameActivity.getProductInfo fills it for the engine.
 */
public class ProductInfo {
    public float price;
    public String currencyCode;
    public String currencySymbol;
    public String freeTrialPeriod;
    public String subscriptionPeriod;
}
