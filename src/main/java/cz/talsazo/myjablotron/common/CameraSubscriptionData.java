/*
 * Holds one camera subscription offer: its type, price with VAT, currency, payment period,
 * recommended and promotional flags, promotion date and terms type. All values are set once in the
 * constructor and only read through getters. It implements Serializable so it can go through Java
 * serialization.
 */
package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTypeEnum;

import io.swagger.client.model.CameraSubscriptionType;

import java.io.Serializable;

public class CameraSubscriptionData implements Serializable {
    private int id;
    private CameraSubscriptionType type = null;
    /**
     * Nullable; CameraTariffItemView shows the free label when it is null or zero.
     */
    private Float priceWithVat = null;
    private String currency = null;
    private String paymentPeriod = null;
    private boolean recommended;
    private boolean promotional;
    /**
     * Kept as a plain string, not a date type, and passed on as text.
     */
    private String promotionalDate;
    private CameraSubscriptionTermsTypeEnum termsType;

    public CameraSubscriptionData(int id, CameraSubscriptionType type, Float priceWithVat, String currency, String paymentPeriod, boolean recommended, boolean isPromotional, String promotionalDate, CameraSubscriptionTermsTypeEnum termsType) {
        this.id = id;
        this.type = type;
        this.priceWithVat = priceWithVat;
        this.currency = currency;
        this.paymentPeriod = paymentPeriod;
        this.recommended = recommended;
        this.promotional = isPromotional;
        this.promotionalDate = promotionalDate;
        this.termsType = termsType;
    }

    public int getId() {
        return id;
    }

    public CameraSubscriptionType getType() {
        return type;
    }

    public Float getPriceWithVat() {
        return priceWithVat;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    /**
     * Three-valued: null when type is unknown, otherwise whether type is FREE. Callers must handle
     * null before unboxing the result.
     */
    public Boolean isFree() {
        if (type == null) return null;
        return type.equals(CameraSubscriptionType.FREE);
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isPromotional() {
        return promotional;
    }

    public String getPromotionalDate() {
        return promotionalDate;
    }

    public CameraSubscriptionTermsTypeEnum getTermsType() {
        return termsType;
    }
}
