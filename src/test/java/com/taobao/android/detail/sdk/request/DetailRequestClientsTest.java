/*
 * Runs three request clients against a shared Recorder listener, which keeps every success in
 * arrival order and only the latest failure. The combo and panorama tests call execute and then
 * idle the main looper, so that queued callbacks reach the listener before the asserts read it.
 * The join test calls the client's onSuccess itself with a built MtopResponse. It checks that the
 * response reaches the listener and that the requesting flag is cleared.
 */
package com.taobao.android.detail.sdk.request;

import android.os.Looper;

import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodListResult;
import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodRequestClient;
import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodRequestParams;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelation;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelationRequest;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelationRequestClient;
import com.taobao.android.detail.sdk.request.jhs.JoinJhsRequestClient;
import com.taobao.android.detail.sdk.request.jhs.JoinJhsRequestParams;
import com.taobao.android.trade.boost.request.mtop.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The detail SDK's queries with callers: the items sold with an item, and the tag icons of its panorama. */
@RunWith(RobolectricTestRunner.class)
public class DetailRequestClientsTest {

    @Test
    public void comboGoodsComeByItemIdAndAnUnknownItemFails() {
        Recorder<QueryCombineGoodListResult> listener = new Recorder<>();
        new QueryCombineGoodRequestClient().execute(new QueryCombineGoodRequestParams("3001"), listener, "ttid");
        // Idling the main looper runs the callbacks queued there, so listener.results is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if no success arrived, so a missing response fails the test here.
        QueryCombineGoodListResult result = listener.results.get(0);
        assertEquals(2, result.bundleItemList.size());
        assertEquals("加入购物车", result.cartText);
        // The raw response is kept as mOriginalMtopData next to the parsed fields; the second
        // entry of data.bundleItemList is item 3002.
        assertEquals("3002", result.mOriginalMtopData.getJSONObject("data").getJSONArray("bundleItemList")
                .getJSONObject(1).getString("itemId"));

        // A fresh Recorder makes the zero count below refer only to the unknown item's request.
        listener = new Recorder<>();
        new QueryCombineGoodRequestClient().execute(new QueryCombineGoodRequestParams("9999"), listener, "ttid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listener.results.size());
        // An unknown item id gives no success, only a failure callback whose response carries the
        // ITEM_NOT_FOUND return code.
        assertEquals("ITEM_NOT_FOUND", listener.failure.getRetCode());
    }

    @Test
    public void panoramaTagsComeByItemId() {
        Recorder<DivaExtraRelation> listener = new Recorder<>();
        new DivaExtraRelationRequestClient().execute(new DivaExtraRelationRequest("3001", "0.8", "square"), listener, "ttid");
        shadowOf(Looper.getMainLooper()).idle();
        DivaExtraRelation relation = listener.results.get(0);
        assertEquals(2, relation.contents.get(0).icons.size());
        // weightY is read as an int, 55 for the first icon of the first content entry.
        assertEquals(55, relation.contents.get(0).icons.get(0).weightY);
        // failure is still null, so neither failure callback ran for this request.
        assertNull(listener.failure);
    }

    @Test
    public void aJoinThatSucceedsLeavesTheClientFree() {
        Recorder<MtopResponse> listener = new Recorder<>();
        JoinJhsRequestClient client = new JoinJhsRequestClient();
        client.execute(new JoinJhsRequestParams(), listener, "ttid");
        // Calling onSuccess directly with a SUCCESS return code skips the network; the test checks
        // only that this response is forwarded.
        client.onSuccess(0, new MtopResponse("mtop.ju.group.join", "5.0", MtopResponse.SUCCESS, "调用成功"), null, null);
        assertEquals(1, listener.results.size());
        // After the success is handled, the client no longer reports a request in flight.
        assertFalse(client.isRequesting());
    }

    /**
     * Generic listener for any result type; both failure callbacks write the same field, so a
     * later failure overwrites an earlier one.
     */
    private static class Recorder<T> implements RequestListener<T> {
        final List<T> results = new ArrayList<>();
        MtopResponse failure;

        @Override
        public void onSuccess(T result) {
            results.add(result);
        }

        @Override
        public void onFailure(Object error) {
            // The error is cast to MtopResponse, so an error of any other type would throw
            // ClassCastException inside this callback.
            failure = (MtopResponse) error;
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            failure = response;
        }
    }
}
