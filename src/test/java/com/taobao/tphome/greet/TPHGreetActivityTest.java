/*
 * Drives the new-user greeting under Robolectric. Each test opens TPHGreetActivity by its greet
 * route, polls until the city step's fragment has rows, and clicks through city and demand. It
 * then checks the MainActivity intent that was started, the greet signal saved in preferences, and
 * the city stored in UserInfoManager's decoration info. waitFor shares the main looper with the
 * activity, so every wait idles it. A clipboard text set before opening changes the demand rows
 * the tests expect.
 */
package com.taobao.tphome.greet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.R;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.greet.fragment.TPHChooseCityFragment;
import com.taobao.tphome.greet.fragment.TPHChooseDemandFragment;
import com.taobao.tphome.greet.widget.TPHGreetSelectionGroup;
import com.taobao.tphome.greet.widget.dialog.TPHGreetDetainDialogFragment;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-user greeting opened by its route: city, then demand, then the main page. */
@RunWith(RobolectricTestRunner.class)
public class TPHGreetActivityTest {

    @Before
    public void newUserWithoutCity() {
        // The decoration info is a shared singleton, so its geographic record is replaced with an
        // empty one before each test; otherwise a city saved by an earlier test in this class
        // would carry into the next.
        UserInfoManager.getInstance().getDecorationInfo().houseInfo.geographic = new TPHDecorationInfo.GeographicVO();
    }

    private static TPHGreetActivity open() {
        // setup() drives the activity through create, start and resume before it is returned, so
        // the fragments and their requests begin inside open().
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/greet"));
        return Robolectric.buildActivity(TPHGreetActivity.class, intent).setup().get();
    }

    /**
     * The three requests answer on background threads and the main looper; the city list comes after the step's state
     * (posted apart): waits for the step's rows, a minute at most (later on a loaded machine).
     */
    private static <T extends Fragment> T waitFor(TPHGreetActivity greet, Class<T> type, int rows) {
        // The deadline is in wall-clock time because the answers come from real threads. Each
        // round idles the main looper to deliver what they posted, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Fragments are looked up with their simple class name as the tag. The fragment can
            // exist before its list is filled, so the wait also needs the rows' view to hold at
            // least one child.
            Fragment f = greet.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            if (f != null && f.getView() != null && ((TPHGreetSelectionGroup) f.getView().findViewById(rows)).getChildCount() > 0) {
                return type.cast(f);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when a full minute passes without the fragment showing rows.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String rowText(TPHGreetSelectionGroup group, int row) {
        StringBuilder text = new StringBuilder();
        // Gathers every TextView's text under the row, depth first, with no separator. A row with
        // a title view and a subtitle view yields both texts joined, so contains() works whatever
        // the row's inner layout.
        collect(group.getChildAt(row), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void cityThenDemandAreSavedAndTheMainPageOpensWithTheAdviser() {
        TPHGreetActivity greet = open();
        // Waiting on the city rows; the test expects exactly two, with the Hangzhou row first and
        // the Chengdu row second.
        TPHChooseCityFragment city = waitFor(greet, TPHChooseCityFragment.class, R.id.greet_city_selection);
        TPHGreetSelectionGroup cities = city.getView().findViewById(R.id.greet_city_selection);
        assertEquals(2, cities.getChildCount());
        assertTrue(rowText(cities, 0).contains("杭州"));
        assertTrue(rowText(cities, 1).contains("成都"));

        // Choosing row 1 (Chengdu) moves to the demand step, whose fragment is polled the same
        // way, by its own rows.
        cities.getChildAt(1).performClick();
        TPHChooseDemandFragment demand = waitFor(greet, TPHChooseDemandFragment.class, R.id.greet_demand_selection);
        TPHGreetSelectionGroup demands = demand.getView().findViewById(R.id.greet_demand_selection);
        assertEquals(3, demands.getChildCount());
        // Picking the first demand ends the greeting; the idle lets the posted navigation run
        // before the started activity is read.
        demands.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The greeting must start MainActivity on the mall tab, pass the adviser page as the
        // targetUrl extra, and finish itself. It must also set the greet signal to 1 in
        // welcome_greet_sp and store the chosen city's name and code.
        Intent main = shadowOf(greet).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getDataString().startsWith("tphome://m.tphome.com/main?tab=mall"));
        assertTrue(main.getStringExtra("targetUrl").startsWith("demo://m.demo.example/adviser?from=launch&homeType="));
        assertTrue(greet.isFinishing());
        assertEquals(1, SharedPreferencesUtils.getInt2("welcome_greet_sp", "__KEY_GREET_SIGNAL", 0));
        assertEquals("成都", UserInfoManager.getInstance().getDecorationInfo().houseInfo.geographic.cityName);
        assertEquals(510100L, UserInfoManager.getInstance().getDecorationInfo().houseInfo.geographic.gbCityCode);
    }

    @Test
    public void anotherCityGetsTheApologyNamingThePilotCitiesAndReselectStays() {
        TPHGreetActivity greet = open();
        TPHChooseCityFragment city = waitFor(greet, TPHChooseCityFragment.class, R.id.greet_city_selection);
        // The other-city link opens the detain dialog as a child fragment of the city fragment,
        // not of the activity.
        city.getView().findViewById(R.id.tv_other_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) relies on the dialog being the city fragment's only child at this point.
        TPHGreetDetainDialogFragment dialog = (TPHGreetDetainDialogFragment) city.getChildFragmentManager().getFragments().get(0);
        assertNotNull(dialog.getView());
        assertEquals("抱歉我们暂时只服务杭州、成都", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        TextView reselect = dialog.getView().findViewById(R.id.tv_positive);
        assertEquals("重新选择", reselect.getText().toString());
        // Reselect dismisses the dialog, leaving the city fragment without children, and the
        // activity stays open on the city step.
        reselect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(city.getChildFragmentManager().getFragments().isEmpty());
        assertTrue(!greet.isFinishing());
    }

    @Test
    public void aCommunityChannelOffersHouseDesignFirstAndSkipOpensTheDecorationTab() {
        // The community channel text is placed on the clipboard before the activity opens. With
        // it, the demand list has four rows instead of three, and the free house-design offer
        // comes first.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "tphome_community_spring"));
        TPHGreetActivity greet = open();
        TPHChooseCityFragment city = waitFor(greet, TPHChooseCityFragment.class, R.id.greet_city_selection);
        ((TPHGreetSelectionGroup) city.getView().findViewById(R.id.greet_city_selection)).getChildAt(0).performClick();
        TPHChooseDemandFragment demand = waitFor(greet, TPHChooseDemandFragment.class, R.id.greet_demand_selection);
        TPHGreetSelectionGroup demands = demand.getView().findViewById(R.id.greet_demand_selection);
        assertEquals(4, demands.getChildCount());
        assertTrue(rowText(demands, 0).contains("免费户型方案设计"));

        // Skip leaves the demand unchosen, so MainActivity opens on the decoration tab with no
        // targetUrl extra. The Hangzhou city picked in row 0 is still saved.
        demand.getView().findViewById(R.id.tv_demand_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(greet).getNextStartedActivity();
        assertTrue(main.getDataString().startsWith("tphome://m.tphome.com/main?tab=decoration"));
        assertEquals(null, main.getStringExtra("targetUrl"));
        assertEquals("杭州", UserInfoManager.getInstance().getDecorationInfo().houseInfo.geographic.cityName);
    }
}
