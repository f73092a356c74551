package tb;

import android.os.Handler;
import android.os.Looper;

import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.TPHMyHouseDataSource;

import io.reactivex.functions.Consumer;

/**
 * Loads the user's house from the server; when it differs from the one shown, the page gets it
 * and its cases feed moves to the house's city. The page asks again on each update, which ends
 * once the answer no longer changes.
 */
public class TPHMyHousePresenter extends LiquidBasePresenter<TPHMyHouseView> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TPHMyHouse shownHouse;

    public void loadMyHouse() {
        TPHMyHouseDataSource.getInstance().getHouseFromNet().subscribe(new Consumer<TPHMyHouse>() {
            @Override
            public void accept(final TPHMyHouse house) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showHouse(house);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    public void refreshDecorationInfo() {
        loadMyHouse();
    }

    private void showHouse(TPHMyHouse house) {
        TPHMyHouseView view = getUi();
        if (view == null || house == null || house.equals(shownHouse)) {
            return;
        }
        shownHouse = house;
        if (view instanceof TPHMyHouseFeedsView) {
            TPHMyHouse.Geographic geographic = house.getGeographic();
            ((TPHMyHouseFeedsView) view).updateFeeds(geographic == null ? new HouseFeedsData("", "本地")
                    : new HouseFeedsData(geographic.getGbCityCode(), geographic.getCityName()));
        }
        view.onMyHouseUpdate(house);
    }
}
