/*
 * Feeds FDRemoteListener a successful response whose data object is empty and checks that the
 * wrapped IRemoteBaseListener still receives exactly one onSuccess. The inner listener records
 * each response its onSuccess gets. Its error callbacks do nothing, so a response routed to them
 * leaves the list empty and fails the count.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.fd;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FDRemoteListenerTest {

    @Test
    public void anEmptyTacAnswerStillReachesTheWrappedListener() {
        final List<MtopResponse> answers = new ArrayList<>();
        MtopResponse response = new MtopResponse("mtop.taobao.aihome.tac.execute", "1.0", MtopResponse.SUCCESS, "ok");
        // The body is a data object with no fields.
        response.setBytedata("{\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        // onSuccess is called directly with request type 0 and with null for both outDo and
        // context.
        new FDRemoteListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                answers.add(mtopResponse);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
            }
        }).onSuccess(0, response, null, null);
        assertEquals(1, answers.size());
    }
}
