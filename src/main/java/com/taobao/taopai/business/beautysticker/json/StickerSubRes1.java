/*
 * Sticker layer entry bound to JSON by fastjson. Its type and action arrive as names and are
 * stored as integer codes through ActionCodes. Three aspect-ratio flags are packed into one bit
 * mask behind boolean accessors. The File, sprite-sheet and image-path arrays are transient and
 * excluded from JSON, so parsing never fills them.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActionCodes;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {
    static final StickerSubRes1[] ARRAY = new StickerSubRes1[0];
    static final String[] STRING_ARRAY = new String[0];
    static final File[] FILE_ARRAY = new File[0];
    static final int[] INT_ARRAY = new int[0];

    /**
     * Not written to JSON directly; the "type" setter and getType carry it as a name.
     */
    @JSONField(serialize = false)
    public int typeI;
    public int actionI = -1;
    @JSONField(name = "i")
    public String[] indexList = STRING_ARRAY;
    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList = FILE_ARRAY;
    @JSONField(serialize = false)
    @Nullable
    public transient SpriteSheet1[] spriteSheetList = SpriteSheet1.ARRAY;
    @JSONField(name = "d")
    public String[] dataList = STRING_ARRAY;
    @JSONField(serialize = false)
    public transient File[] imagePathList = FILE_ARRAY;
    public int tier;
    @JSONField(name = "scale")
    public float scale = 1.0f;
    @JSONField(name = "offset")
    @Nullable
    public float[] offset;
    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;
    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;
    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;
    /**
     * Bit 2 holds 1:1 (JSON "gif"), bit 4 holds 3:4 ("s34") and bit 8 holds 16:9 ("s169"); bit 1
     * is not used here.
     */
    @JSONField(serialize = false)
    public int aspectModeMask; // bit mask
    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;
    @JSONField(name = "layerOpaqueness")
    public float opacity = 100;

    @JSONField(name = "type")
    public void setType(String typeName) {
        typeI = ActionCodes.typeCodeOf(typeName);
    }

    @Nullable
    public String getType() {
        return ActionCodes.nameOf(typeI, null);
    }


    private boolean hasModeBit(int bit) {
        // Works for the single-bit values 2, 4 and 8 used here: with mask 6, bit 4 gives 4 > 0 and
        // bit 8 gives 0.
        return (aspectModeMask & bit) > 0;
    }

    private void setModeBit(int bit, boolean enable) {
        if (enable) {
            // Starting from mask 0, enabling 2 and then 4 gives 6; disabling 4 afterwards leaves
            // 2.
            aspectModeMask |= bit;
        } else {
            aspectModeMask &= ~bit;
        }
    }


    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        return hasModeBit(2);
    }

    public void set1_1Enable(boolean enable) {
        setModeBit(2, enable);
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return hasModeBit(4);

    }

    public void set3_4Enable(boolean enable) {
        setModeBit(4, enable);
    }

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return hasModeBit(8);
    }

    public void set9_16Enable(boolean enable) {
        setModeBit(8, enable);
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
