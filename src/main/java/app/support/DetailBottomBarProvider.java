package app.support;

import android.content.Context;

import com.taobao.android.detail.kit.view.holder.bottombar.SecKillHolder;

/**
 * The bottom bar's supplier in this app. The seckill listener's order, pay and request calls are left
 * empty by the seckill holder (no payment is made), so it and the model carry nothing.
 */
public class DetailBottomBarProvider implements BottomBarProvider {

    @Override
    public BottomBarModel2 createBottomBarModel(Context context) {
        return new BottomBarModel2() {
        };
    }

    @Override
    public SecKillHolder.SecKillListener createBottomBarHolder(Context context) {
        return new SecKillHolder.SecKillListener() {
        };
    }
}
