// Stand-in for the legacy buy SDK's select component (com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent): an
// order choice (delivery, invoice and the like) with its title, warning, options and the chosen option's id.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public class SelectComponent<E extends SelectOption> extends Component {
    protected String title;
    protected String warning;
    protected String selectedId;
    protected List<E> options;

    public String getTitle() {
        return title;
    }

    public String getWarning() {
        return warning;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public List<E> getOptions() {
        return options;
    }
}
