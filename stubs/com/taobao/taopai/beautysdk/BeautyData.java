// Stand-in for the beauty SDK's skin settings (outside code); see the class comment.
package com.taobao.taopai.beautysdk;

/**
 * Stand-in for the beauty SDK's skin settings (outside code): the values the record page's beauty
 * panel sets, 0 to 100 each, and whether they apply.
 */
public class BeautyData {

    /** setValueByIndex's index of the smoothing value; 15 is the skin tone. */
    public static final int INDEX_SKIN_BEAUTY = 0;
    public static final int INDEX_SKIN_TYPE = 15;

    public boolean isEnabled = true;
    public float skinBeauty;
    public float skinType;
    public float whitenTeeth;

    public void setValueByIndex(float value, int index) {
        if (index == INDEX_SKIN_BEAUTY) {
            skinBeauty = value;
        } else if (index == INDEX_SKIN_TYPE) {
            skinType = value;
        }
    }
}
