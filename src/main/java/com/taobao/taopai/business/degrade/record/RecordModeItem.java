/*
 * One record mode: key identifies it, label is the shown text.
 */
package com.taobao.taopai.business.degrade.record;

public class RecordModeItem
{
    public String key;
    public String label;
}
