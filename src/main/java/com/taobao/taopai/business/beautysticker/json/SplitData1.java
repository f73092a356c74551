package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

/**
 * One entry ("d") of a split-screen sticker's data.
 */
public class SplitData1 implements Serializable {
    static final SplitData1[] ARRAY = new SplitData1[0];
}
