package com.taobao.android.detail.sdk.event.params;

import java.util.HashMap;
import java.util.Map;

import app.support.InstallmentKeys;

/**
 * Describes a trade request that is built through its Builder. The constructor copies every
 * builder value, then calls applyInstallment, which makes sure extras exists and, when the
 * installment count is positive, writes the installment keys into it. The id, type, time, source
 * and channel fields are final; the installment values and extras stay writable.
 */
public class TradeParams {
    public final String tradeId;
    public final String bizType;
    public final long startTime;
    public final long endTime;
    public final String source;
    public final String channel;
    public int installmentCount;
    public double installmentFee;
    public Map<String, String> extras;


    public TradeParams(Builder builder) {

        tradeId = builder.tradeId;
        bizType = builder.bizType;
        startTime = builder.startTime;
        endTime = builder.endTime;
        source = builder.source;
        channel = builder.channel;
        this.installmentCount = builder.installmentCount;
        this.installmentFee = builder.installmentFee;
        // The builder's map object itself is kept, so the installment keys written next also
        // appear in the map the caller passed to withExtras.
        this.extras = builder.extras;

        // This must run after the fields are copied, because it reads installmentCount,
        // installmentFee and extras.
        applyInstallment();
    }

    private void applyInstallment() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        // A count of zero or less adds nothing. For example, count 3 with fee 0.5 stores
        // installmentPay "true", installmentNum "3", and "0.5" under the rate key.
        if (this.installmentCount > 0) {
            extras.put("installmentPay", "true");
            extras.put("installmentNum", "" + this.installmentCount);
            extras.put(InstallmentKeys.installmentRateKey, installmentFee + "");
        }
    }

    public static class Builder {

        /**
         * Fields that have no with-method are assigned directly; every field starts at null or
         * zero.
         */
        public String tradeId;

        public String bizType;
        public long startTime;
        public long endTime;
        public String source;
        public String channel;
        public int installmentCount;
        public double installmentFee;
        public Map<String, String> extras;

        public Builder withBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder withStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder withExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public TradeParams build() {
            return new TradeParams(this);
        }
    }
}
