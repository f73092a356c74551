package com.taobao.taopai.business.bean.tracker;

/**
 * The battery left, in percent.
 */
public class Batteries {

    public int remain;
}
