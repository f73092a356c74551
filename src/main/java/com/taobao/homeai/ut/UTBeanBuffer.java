package com.taobao.homeai.ut;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.support.Initializer;

/**
 * Holds tracking beans added before initialize() has run and sends them in one batch when it does;
 * after that, commit sends each bean at once.
 */
public class UTBeanBuffer implements Initializer {
    public static transient volatile IpChange $ipChange;


    public static final UTBeanBuffer instance = new UTBeanBuffer();

    private UTBeanBuffer() {

    }

    private ArrayList<UTBean> beans = new ArrayList<>();
    /**
     * Once set, this flag is never reset, so every later commit flushes right away.
     */
    public boolean initialized = false;

    @Override
    public void initialize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }

        if (!initialized) {
            initialized = true;
        }

        Iterator<UTBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            UTBean bean = iterator.next();
            // Each visited entry is removed whether or not it was sent, so a bean is tracked at
            // most once.
            if(null!=bean ) {
                EventTrackUtils.trackEventWithId(bean.pageName, bean.eventId, bean.arg1, bean.arg2, bean.arg3, bean.args);
            }
            iterator.remove();
        }


    }

    public void commit(UTBean bean) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/ut/UTBean;)V", new Object[]{this, bean});
            return;
        }

        if (bean == null) {
            return;
        }
        beans.add(bean);
        // Re-running initialize() flushes the whole list, not only this bean. That is harmless
        // because earlier entries were already removed.
        if (initialized) {
            initialize();
        }
    }
}
