package com.taobao.sdk.seckill;

/**
 * Receives the flash-sale flow's result codes (Seckill.ANSWER_QST, CREATE_ORDER, TO_PAY, ...).
 */
public interface SeckillMessageHandler {
    void handleMessage(int code);
}
