package com.taobao.homeai.view.panel.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One row of the mine panel: componentType picks the row kind (title, element, elementNoPanding,
 * panding), type names the entry (draft, order, ...), and a tap opens actionUrl.
 */
public class MinePanelDataItem implements Serializable {
    public String componentType;
    public String icon;
    public String count;
    public String actionUrl;
    public HashMap<String, String> utParams;
    public String title;
    public String type;
}
