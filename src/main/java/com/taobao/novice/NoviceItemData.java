/*
 * Serializable answer option: label, icon URL, submitted value and display number.
 */
package com.taobao.novice;

import java.io.Serializable;

public class NoviceItemData implements Serializable{

    public String title;
    public String icon;
    public String value;
    public String index;
}
