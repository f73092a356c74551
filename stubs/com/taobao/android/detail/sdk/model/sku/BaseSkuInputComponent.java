// Stand-in for the detail SDK's SKU input component (com.taobao.android.detail.sdk.model.sku): its option
// elements, each with a label, a caption and whether it is chosen.
package com.taobao.android.detail.sdk.model.sku;

public class BaseSkuInputComponent {

    public static class Element {
        public String text;
        public String subText;
        public boolean selected;
    }
}
