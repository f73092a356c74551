// Stand-in for the Ultron trade SDK's extension plug-in entry (com.alibaba.android.ultron.trade.extplugin):
// the plug-in's id and the class that starts it.
package com.alibaba.android.ultron.trade.extplugin;

public class ExtPlugInfo {

    public String extId;
    public String initiatorCls;
}
