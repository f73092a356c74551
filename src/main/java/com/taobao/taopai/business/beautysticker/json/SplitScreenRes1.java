/*
 * Split-screen entry read from JSON, with its action held as an integer code that ActionCodes
 * converts to and from its name.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActionCodes;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {
    static final SplitScreenRes1[] ARRAY = new SplitScreenRes1[0];
    public int type;
    @JSONField(name = "d")
    public SplitData1[] data;
    /**
     * Stays -1 until setActionName assigns a code.
     */
    public int actionI = -1;
    public SplitData1[] d = SplitData1.ARRAY;

    @JSONField(name = "action")
    public String getActionName() {
        return ActionCodes.nameOf(actionI);
    }

    public void setActionName(String actionName) {
        actionI = ActionCodes.codeOf(actionName);
    }
}
