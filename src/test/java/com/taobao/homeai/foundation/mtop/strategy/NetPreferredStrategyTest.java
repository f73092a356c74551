/*
 * Runs one request twice through RequestFactory with a network-preferred strategy, using the same
 * cache key both times. The first run needs no session, so it succeeds, and its raw answer is
 * later found in CacheManager. The second run sets the session flag while signed out, so the
 * server refuses it and the strategy answers from that cached entry. Answers records which path
 * each call took, and the last assertion ties the cached text to the first server body.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.TacRequest.MtopTacRequest;
import com.taobao.homeai.foundation.cache.CacheManager;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.login4android.Login;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetPreferredStrategyTest {

    /** What the request layer hands its caller. */
    static class Answers implements ICacheRemoteBaseListener<Object> {
        /**
         * Each field stays null until its callback fires, which the idle loops below poll on;
         * onCacheFail records nothing.
         */
        String fromServer, fromCache, errorCode;

        public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
            // The body is decoded as UTF-8 so it can be compared as text with the raw string
            // handed back from the cache.
            fromServer = new String(response.getBytedata(), StandardCharsets.UTF_8);
        }

        public void onError(int type, MtopResponse response, Object context) {
            errorCode = response.getRetCode();
        }

        public void onSystemError(int type, MtopResponse response, Object context) {
            errorCode = response.getRetCode();
        }

        public void onCacheSuccess(Object data, String raw) {
            fromCache = raw;
        }

        public void onCacheFail() {
        }

        /**
         * Returning true accepts every response as valid.
         */
        public boolean onDataValidCheck(int type, MtopResponse response, BaseOutDo out, Object context) {
            return true;
        }
    }

    @Test
    public void failedRequestFallsBackToTheLastAnswer() throws Exception {
        Login.logout();
        MtopTacRequest request = new MtopTacRequest();
        request.setMsCodes("2018120301");
        HashMap<String, String> params = new HashMap<>();
        params.put("inviteCode", "ABC123");
        request.setParamMap(params);
        Answers first = new Answers();
        // The lambda maps any request to the fixed key "invite-ABC123", so both runs read and
        // write the same cache entry.
        RequestFactory.create(request, first).useNetPreferred(r -> "invite-ABC123").execute();
        Views.idleUntil(() -> first.fromServer != null);
        assertNotNull(first.fromServer);
        assertNull(first.fromCache);
        Views.idleUntil(() -> CacheManager.getCache("invite-ABC123") != null); // the answer is written to the cache off the main thread

        request.setNEED_SESSION(true); // signed out: the server refuses
        Answers second = new Answers();
        RequestFactory.create(request, second).useNetPreferred(r -> "invite-ABC123").execute();
        Views.idleUntil(() -> second.fromCache != null);
        assertEquals("FAIL_SYS_SESSION_EXPIRED", second.errorCode);
        assertEquals(first.fromServer, second.fromCache);
    }
}
