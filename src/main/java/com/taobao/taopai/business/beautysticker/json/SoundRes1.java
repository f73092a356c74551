/*
 * Sound entry of a sticker, read from JSON with "d" as the resource name and the action held as an
 * integer code that ActionCodes converts to and from its name.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActionCodes;

import java.io.Serializable;

public class SoundRes1 implements Serializable {
    static final SoundRes1[] ARRAY = new SoundRes1[0];
    public String type;
    @JSONField(name = "d")
    public String resourceName;
    public float delay;
    /**
     * Stays -1 until setAction runs, for example when the JSON has no "action".
     */
    public int actionI = -1;
    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;
    @JSONField(name = "solo")
    public boolean solo;

    public long getDelayDuration() {
        // Scales delay by 1000 and truncates: 2.5 gives 2500, and 0.0004 gives 0.
        return (long) (delay * 1000f);
    }

    @JSONField(name = "action")
    public String getAction() {
        return ActionCodes.nameOf(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = ActionCodes.codeOf(actionName);
    }
}
