// Stand-in for the legacy buy SDK's select component (com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent): an
// order choice (delivery, invoice and the like) with its title, warning, options, the chosen option and the page
// that edits it.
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

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public List<E> getOptions() {
        return options;
    }

    /** The option whose id is the chosen one; none when nothing is chosen. */
    public E getSelectedOption() {
        for (int i = 0; options != null && i < options.size(); i++) {
            if (options.get(i).getId() != null && options.get(i).getId().equals(selectedId)) {
                return options.get(i);
            }
        }
        return null;
    }

    public String getUrl() {
        return data.getString("url");
    }
}
