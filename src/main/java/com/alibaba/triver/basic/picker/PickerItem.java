/*
 * Holds one picker option's display text and its zero-based position in the option array.
 */
package com.alibaba.triver.basic.picker;

public class PickerItem {

    public String text;

    public int index;

}
