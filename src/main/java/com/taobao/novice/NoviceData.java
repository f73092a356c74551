/*
 * Serializable holder for one quiz step: two image URLs, description text, step number and answer
 * options.
 */
package com.taobao.novice;

import java.io.Serializable;
import java.util.ArrayList;

public class NoviceData implements Serializable {

    public String title;
    public String url;
    public String desc;
    public int index;
    public ArrayList<NoviceItemData> items;

}
