// Stand-in for the cashier SDK's trade field (com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade):
// the order the record is about, read from the order info string.
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.utils.OrderInfoUtil;

public class LogFieldTrade extends LogField {

    private String bizType;
    private String tradeNo = "-";
    private String outTradeNo;
    private String outTradeType;
    private String userId;
    private String partnerId;
    private String processTime;

    public LogFieldTrade() {
        super("trade");
    }

    public static LogFieldTrade analysis(String orderInfo) {
        LogFieldTrade trade = new LogFieldTrade();
        trade.bizType = OrderInfoUtil.getValue(orderInfo, "biz_type");
        String tradeNo = OrderInfoUtil.getValue(orderInfo, "trade_no");
        if (tradeNo != null) {
            trade.tradeNo = tradeNo;
        }
        trade.outTradeNo = OrderInfoUtil.getValue(orderInfo, "out_trade_no");
        trade.outTradeType = OrderInfoUtil.getValue(orderInfo, "trade_type");
        trade.userId = OrderInfoUtil.getValue(orderInfo, "user_id");
        trade.partnerId = OrderInfoUtil.getValue(orderInfo, "partner");
        return trade;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeType() {
        return outTradeType;
    }

    public void setOutTradeType(String outTradeType) {
        this.outTradeType = outTradeType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    @Override
    protected String[] values() {
        return new String[]{bizType, tradeNo, outTradeNo, outTradeType, userId, partnerId, processTime};
    }
}
