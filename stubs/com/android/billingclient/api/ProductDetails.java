// Stand-in for the Play Billing Library (not served here), as BillingClient describes it: a
// product of the catalog, priced by a one-time offer or, for a subscription, by one offer of one
// pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds a product's id, type, title and one price, and returns that price as a one-time offer for
 * an in-app product or as a subscription offer for a subscription.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final Price price;

    ProductDetails(String productId, String productType, String title, Price price) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    /**
     * A subscription here always has one offer with one pricing phase, unlike the Play Billing
     * Library, where a product can carry several offers and phases.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(price)) : null;
    }

    static class Price {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        Price(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        Price(Price price) {
            this(price.formattedPrice, price.priceAmountMicros, price.priceCurrencyCode);
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(Price price) {
            super(price);
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(Price price) {
            super(price);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(Price price) {
            pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }
}
