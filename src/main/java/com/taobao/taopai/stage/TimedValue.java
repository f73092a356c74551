/*
 * A float value paired with a time in microseconds.
 */
package com.taobao.taopai.stage;

public class TimedValue
{
    public long timeUs;

    public float value;
}
