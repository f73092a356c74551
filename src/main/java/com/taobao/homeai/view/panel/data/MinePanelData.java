package com.taobao.homeai.view.panel.data;

import java.io.Serializable;
import java.util.List;

/**
 * The mine panel's rows, as the panel config (TAC general_my_conf) sends them; cached per session.
 */
public class MinePanelData implements Serializable {
    public List<MinePanelDataItem> data;
}
