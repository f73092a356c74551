/*
 * Base type for event receivers: subclasses must implement the three dispatch variants, while
 * notifyEvent does nothing unless it is overridden.
 */
package com.taobao.android.cmykit.view;

public abstract class AbstractEventSink {


    public void notifyEvent(String eventName, String eventParam) {

    }


    public abstract void dispatch(String eventName);

    public abstract void dispatchWithParam(String eventName, String eventParam);


    public abstract void dispatchWithFlags(String eventName, boolean firstShow, int initialPosition);

}
