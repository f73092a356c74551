// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a shop's header row.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

/**
 * Shop header row; only checked has a setter, valid starts true, other fields keep defaults.
 */
public class ShopComponent extends Component {
    protected String title;
    protected long sellerId;
    protected boolean checked;
    protected boolean hasBonus;
    protected String icon;
    protected String type;
    protected boolean valid = true;

    public String getTitle() {
        return title;
    }

    public long getSellerId() {
        return sellerId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHasBonus() {
        return hasBonus;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }
}
