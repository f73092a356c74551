package com.taobao.taopai.business.unipublish.goodselect;

/**
 * One good chosen before the editor opened (an element of the "onion_select_goods" JSON array).
 */
public class OnionSelectGood {
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
