package com.taobao.taopai.business.bean.tracker;

/**
 * The app's memory in MB, and its growth over the session.
 */
public class Memory {

    public float appUsage;

    public float increment;
}
