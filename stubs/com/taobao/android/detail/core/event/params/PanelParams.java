// Stand-in for the detail SDK's PanelParams: What the detail page's parameter panel shows: its title, its name/value rows, a subtitle and
package com.taobao.android.detail.core.event.params;

import android.util.Pair;

import java.util.ArrayList;

/**
 * What the detail page's parameter panel shows: its title, its name/value rows, a subtitle and
 * two closing notes.
 */
public class PanelParams {
    public String first;
    public ArrayList<Pair<String, String>> second;
    public String third;
    public String fourth;
    public String fifth;
}
