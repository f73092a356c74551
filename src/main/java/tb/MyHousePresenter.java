package tb;

import android.text.TextUtils;

import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;

/**
 * Keeps the decoration tab's feeds on the user's city: the area code of the decoration info (or
 * the last known city) and "<city>案例" as the local cases title. The view rebuilds its feeds only
 * when these change.
 */
public class MyHousePresenter extends LiquidBasePresenter<MyHouseView> {

    private HouseFeedsData feedsData = buildFeedsData();

    public HouseFeedsData getFeedsData() {
        return feedsData;
    }

    public void requestData() {
        HouseFeedsData data = buildFeedsData();
        if (!data.equals(feedsData)) {
            feedsData = data;
            MyHouseView view = getUi();
            if (view != null) {
                view.updateFeeds(data);
            }
        }
    }

    public void onDecorationInfoChanged() {
        requestData();
    }

    private static HouseFeedsData buildFeedsData() {
        UserInfoManager manager = UserInfoManager.getInstance();
        TPHDecorationInfo info = manager.getDecorationInfo();
        String cityName = info != null && info.hasCityInfo() ? info.getCityName() : null;
        return new HouseFeedsData(manager.getCityInfo().cityCode, TextUtils.isEmpty(cityName) ? "本地" : cityName);
    }
}
