/*
 * Robolectric tests for the decoration info form. open signs in, resets the cached decoration
 * info, checks that the decorationInfo link resolves to TPHDecorInfoActivity, and builds that
 * activity. pickHouse sends a house in the same local broadcast the community selector sends, and
 * pickTemplate chooses a row in the decoration style dialog. One test checks that a changed house
 * type is saved only after the dialog is confirmed, and that the saved value shows when the page
 * is reopened. The other checks that a form without a house type is not sent.
 */
package com.taobao.tphome.mine.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.common.userinfo.bean.TPHHouseInfoVO;
import com.taobao.tphome.mine.MineTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import mtopsdk.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHDecorInfoActivityTest {

    @Before
    public void newUser() {
        // The stand-in keeps saved info for the run: each test starts from the user's empty info.
        Server.state("decorations", HashMap.class).clear();
    }

    private static Activity open() {
        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        // A fresh TPHDecorationInfo replaces what UserInfoManager holds, so values from an earlier
        // open do not carry over into this page.
        UserInfoManager.getInstance().setDecorationInfo(new TPHDecorationInfo());
        Intent intent = MineTest.link("tphome://m.tphome.com/decorationInfo");
        assertEquals(TPHDecorInfoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(TPHDecorInfoActivity.class, intent).setup().get();
        MineTest.idle();
        return activity;
    }

    /** The community selector's answer, as its page broadcasts it. */
    private static void pickHouse(String community, int bedRooms) {
        TPHHouseInfoVO house = new TPHHouseInfoVO();
        house.cityCode = 330100L;
        house.cityName = "杭州";
        // communityCode is derived from the bedroom count, so a pick with 3 bedrooms gets C3;
        // city, area and the other room counts are fixed.
        house.communityCode = "C" + bedRooms;
        house.communityName = community;
        house.bedRoomCount = bedRooms;
        house.livingRoomCount = 1;
        house.bathRoomCount = 1;
        house.area = 89.0;
        // The house travels under the home_info extra with action action_home_info_changed; idle
        // then lets the open page handle the broadcast.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action_home_info_changed").putExtra("home_info", house));
        MineTest.idle();
    }

    private static void pickTemplate(Activity activity, int row) {
        activity.findViewById(R.id.area_decoration_style).performClick();
        MineTest.idle();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(com.taobao.tphome.R.id.tph_select_container);
        // Rows are picked by child position in tph_select_container; in these tests row 1 gives
        // 精装房, which is saved as DELUXE_ROOM.
        rows.getChildAt(row).performClick();
        MineTest.idle();
    }

    @Test
    public void aNewHouseTypeIsSavedOnceConfirmedAndThePageCloses() {
        Activity activity = open();
        pickHouse("西溪花园", 3);
        pickTemplate(activity, 1);
        assertEquals("精装房", ((TextView) activity.findViewById(R.id.hp_about_decoration_style)).getText().toString());

        activity.findViewById(R.id.bnt_submit_form).performClick();
        MineTest.idle();
        // The house type changed: nothing is sent before the dialog's confirming button.
        assertFalse(activity.isFinishing());
        assertEquals("", UserInfoManager.getInstance().getDecorationInfo().decorationDemand);
        // tv_cancel acts as the confirming button of this dialog: clicking it sends the form and
        // finishes the page.
        ShadowDialog.getLatestDialog().findViewById(app.support.R.id.tv_cancel).performClick();
        MineTest.idle();
        assertTrue(activity.isFinishing());
        assertEquals("DELUXE_ROOM", UserInfoManager.getInstance().getDecorationInfo().decorationDemand);

        // The stand-in keeps it: the page opened again shows it.
        Activity again = open();
        // The saved demand comes back from the server state on a new open even though open resets
        // the cached info first.
        assertEquals("精装房", ((TextView) again.findViewById(R.id.hp_about_decoration_style)).getText().toString());
    }

    @Test
    public void aFormWithoutTheHouseTypeIsNotSent() {
        Activity activity = open();
        // No pickHouse call comes first, so the form has a style but no house type; submit must
        // keep the page open and save no demand.
        pickTemplate(activity, 0);
        activity.findViewById(R.id.bnt_submit_form).performClick();
        MineTest.idle();
        assertFalse(activity.isFinishing());
        assertEquals("", UserInfoManager.getInstance().getDecorationInfo().decorationDemand);
    }
}
