/*
 * Expires only when its bucket has an expireTime and the clock is past it.
 */
package com.taobao.ranger3.data;

/**
 * 定向实验；分桶的 expireTime 过后失效
 */
public class Gray extends ExperData {

    public boolean expired(boolean log) {
        return bucket != null && bucket.expireTime != null && System.currentTimeMillis() > bucket.expireTime;
    }
}
