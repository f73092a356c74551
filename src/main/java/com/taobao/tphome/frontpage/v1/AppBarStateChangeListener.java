/*
 * Turns AppBarLayout offset callbacks into four coarse states for a subclass. An offset of 0
 * reports EXPANDED, and an offset at or past the total scroll range reports COLLAPSED, each only
 * when the state changes. Any offset in between reports SCROLL and restarts a 500 ms timer whose
 * expiry reports IDLE. One Handler holds that pending timer, so reaching either end cancels it.
 */
package com.taobao.tphome.frontpage.v1;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.util.Log;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public static final String TAG = "OnOffsetChangedListener";

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        if(i==0){
            handler.removeCallbacksAndMessages(null);
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        }else if(Math.abs(i)>=appBarLayout.getTotalScrollRange()){
            handler.removeCallbacksAndMessages(null);
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        }else{
            // lastOffset is not reset at either end, so returning to the same in-between offset
            // after an expand or collapse is skipped.
            if (lastOffset == i){
                return;
            }
            lastOffset = i;
            Log.e(TAG, "onOffsetChanged: Scroll, i="+ i);
            // Report IDLE once scrolling has stopped for 500 ms
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStateChanged(appBarLayout, State.IDLE);
                    state = State.IDLE;
                    Log.e(TAG, "onOffsetChanged: IDLE");
                }
            }, 500);
            onStateChanged(appBarLayout, State.SCROLL);
        }
    }

    private int lastOffset;


    private State state = State.IDLE;

    private Handler handler = new Handler();


    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE,
        SCROLL;
    }
}
