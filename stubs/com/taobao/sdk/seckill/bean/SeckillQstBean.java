// Stand-in for the flash-sale SDK's question/stock answer: server time, stock (and the SKU's), the question, its
// signature and the valid-key pair the order must carry.
package com.taobao.sdk.seckill.bean;

import java.io.Serializable;

public class SeckillQstBean implements Serializable {
    private long now;
    private int stock;
    private int sku;
    private String qst;
    private String sign;
    private String timk;
    private String timkn;

    public long getNow() { return now; }
    public void setNow(long now) { this.now = now; }
    public int getStock() { return stock; }
    public void setStock(int stock) { this.stock = stock; }
    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public String getQst() { return qst; }
    public void setQst(String qst) { this.qst = qst; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getTimk() { return timk; }
    public void setTimk(String timk) { this.timk = timk; }
    public String getTimkn() { return timkn; }
    public void setTimkn(String timkn) { this.timkn = timkn; }
}
