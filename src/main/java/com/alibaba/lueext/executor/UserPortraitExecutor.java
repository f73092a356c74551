/*
 * Opens a drawer page through Nav from the application context. It passes
 * StrategyFetcherExecutor's MSCODE, the liquid name lue_user_portrait, an encoded title and a 0.2
 * ratio as query parameters.
 */
package com.alibaba.lueext.executor;

import android.util.Log;

import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

public class UserPortraitExecutor implements LUEExecutor {
    public static final String NAME = "user_portrait_executor";

    @Override
    public void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster poster) {
        // strategy.getExt() must be non-null, since the next statement calls getJSONObject on it.
        Log.e(NAME, "onExecute: event=" + event.getName() + ", ext=" + strategy.getExt());

        strategy.getExt().getJSONObject("liquidData");

        Nav.from(Globals.getApplication())
                .toUri("ihome://m.app.example/drawer"
                        + "?msCode=" + StrategyFetcherExecutor.MSCODE
                        + "&liquidName=lue_user_portrait"
                        + "&title=%E5%B0%8F%E8%B0%83%E6%9F%A5"
                        + "&ratio=0.2"
                );

    }
}
