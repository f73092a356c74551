// Stand-in for the Dinamic (v2) card engine: a card event handler, called with the tapped view and the event's arguments.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import java.util.ArrayList;

public abstract class a_2 {

    /** Called when the card binds the event to its view, with the event's arguments. */
    public void a_(View view, Object args) {
    }

    /** Handles an event: the view, its name, the arguments, the card's data and an extra. */
    public void a(View view, String eventName, Object args, Object data, Object extra) {
    }

    /** Handles an event that also carries the list of its raw arguments. */
    public void a(View view, String eventName, Object args, Object data, Object extra, ArrayList rawArgs) {
        a(view, eventName, args, data, extra);
    }
}
