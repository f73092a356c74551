/*
 * Signs in, opens a hybrid web page and calls the WVUserRecommend bridge's recommendPost and
 * cancelRecommendPost with an articleId, checking the callback script each call returns. The first
 * test also reads the server's recommends state to see the post added and then removed. settle
 * after each call lets queued work finish before the state is read or the next call is made.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Set;

import mtopsdk.server.Server;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A page's WVUserRecommend calls, which the app registers nowhere: WindVane finds the bridge through its declared service. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJsBridgeTest {

    @SuppressWarnings("unchecked")
    @Test
    public void aPageRecommendsAPostAndTakesItBack() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=42&hybrid=true");
        String answer = call(page, "WVUserRecommend", "recommendPost", "{\"articleId\":\"263014417110\"}");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess"));
        settle();
        // The recommends state maps an id to a set of article ids; the entry under 2200000000001
        // is where this test expects the signed-in account's recommendation to land.
        Set<String> mine = (Set<String>) Server.state("recommends", HashMap.class).get("2200000000001");
        assertTrue(String.valueOf(mine), mine.contains("263014417110"));

        answer = call(page, "WVUserRecommend", "cancelRecommendPost", "{\"articleId\":\"263014417110\"}");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess"));
        settle();
        // The set read before the cancel is checked again without being fetched anew, so this
        // assertion depends on the cancel changing that same set object.
        assertFalse(mine.contains("263014417110"));
    }

    @Test
    public void thePageIsToldWhichPostItRecommendedOrTookBack() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=42&hybrid=true");
        String answer = call(page, "WVUserRecommend", "recommendPost", "{\"articleId\":\"263014417111\"}");
        assertTrue(answer, answer.contains("263014417111") && answer.contains("isSuccess"));
        settle();
        answer = call(page, "WVUserRecommend", "cancelRecommendPost", "{\"articleId\":\"263014417111\"}");
        assertTrue(answer, answer.contains("263014417111") && answer.contains("isSuccess"));
        settle();
    }
}
