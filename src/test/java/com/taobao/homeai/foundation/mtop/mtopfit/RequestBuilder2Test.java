/*
 * Checks that cancelling a request right after execute suppresses every listener callback. The
 * listener records each callback's name in a list, so the final string must be the empty list
 * "[]"; a single success, error or system error would show up as an entry. useNetOnly picks a
 * strategy before execution, which is the case the test name singles out.
 */
package com.taobao.homeai.foundation.mtop.mtopfit;

import android.os.Looper;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One mtop call built with RequestBuilder2 and cancelled before its answer comes. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilder2Test {

    /** The pilot cities query, which the server answers. */
    public static class CitiesRequest implements IMTOPDataObject {
        /**
         * API name and version of the query; both need flags are false, so the request asks for
         * neither ecode nor session.
         */
        public String API_NAME = "mtop.taobao.tphome.cattery.pilot.cities.query";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
    }

    @Test
    public void aCancelledDirectRequestWithAStrategyChosenCallsNothingBack() {
        final List<String> calls = new ArrayList<>();
        RequestBuilder2 builder = RequestBuilder2.create(new CitiesRequest(), new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo outDo, Object o) {
                calls.add("success");
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                calls.add("error");
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                calls.add("systemError");
            }
        }).useNetOnly();
        builder.execute();
        // Cancel comes straight after execute on the same thread and before the looper is idled,
        // so any answer would have to arrive after the cancellation.
        builder.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", calls.toString());
    }
}
