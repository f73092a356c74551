/*
 * Injectable factory for a bottom bar: given a Context, one method makes its model and the other
 * its SecKillHolder listener.
 */
package app.support;

import android.content.Context;

import com.taobao.android.detail.kit.view.holder.bottombar.SecKillHolder;
import com.taobao.tao.purchase.inject.Injectable;

public interface BottomBarProvider extends Injectable {

    public BottomBarModel2 createBottomBarModel(Context context);

    public SecKillHolder.SecKillListener createBottomBarHolder(Context context);
}
