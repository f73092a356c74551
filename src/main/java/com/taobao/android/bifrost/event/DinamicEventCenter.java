/*
 * Passes sourceId and an anonymous handler to a static call in the dinamic package. The handler
 * forwards both of its callbacks to the given listener when the listener is not null. An Exception
 * from that call is printed and not rethrown.
 */
package com.taobao.android.bifrost.event;

import android.view.View;

import java.util.ArrayList;

public class DinamicEventCenter extends EventCenter {
    public static void register(String sourceId, final DinamicParamsListener listener) {
        try {
            com.taobao.android.dinamic.a_2.a().a(sourceId, new com.taobao.android.dinamic.dinamic.a_2() {
                @Override
                public void a_(View view, Object o) {
                    if (listener != null) {
                        listener.a_(view, o);
                    }
                }

                @Override
                public void a(View view, String s, Object o, Object o1, Object o2, ArrayList array) {
                    super.a(view, s, o, o1, o2, array);
                    if (listener != null) {
                        listener.a(view, s, o, o1, o2, array);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
