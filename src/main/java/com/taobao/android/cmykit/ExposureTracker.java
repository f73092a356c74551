/*
 * Measures how long each Tangram cell view stays mounted and reports stays that reach a minimum
 * duration. The start time is stored as a Long tag under R.id.track_exposure on the view.
 * afterMountView and onVisibleChanged(true) write that tag, while unMountView and
 * onVisibleChanged(false) read it, report the elapsed time and clear it. Reporting runs on the
 * shared AsyncTask pool and sends nothing unless the cell's params contain an exposureParam
 * object.
 */
package com.taobao.android.cmykit;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.ResourceConfig;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.AbstractCellListener;
import app.support.TangramContainer;

public class ExposureTracker extends AbstractCellListener {

    /**
     * The 500 default is overwritten in the constructor by the integer resource, so the resource
     * value is the one that takes effect.
     */
    private int minExposureMillis = 500;

    public ExposureTracker() {
        minExposureMillis = ResourceConfig.getInt(R.integer.track_min_exposure_duration);
    }

    @Override
    public void unMountView(BaseCell cell, View view) {
        // exposure plugin
        Object enterTimeObj = view.getTag(R.id.track_exposure);
        if (enterTimeObj != null) {
            if (enterTimeObj instanceof Long) {
                long enterTime = (long) enterTimeObj;
                reportExposure(System.currentTimeMillis() - enterTime, cell.l, cell.f);
            }
            // The tag is cleared even when it did not hold a Long, so a single mount is never
            // reported twice.
            view.setTag(R.id.track_exposure, null);
        }
    }

    @Override
    public void afterMountView(BaseCell cell, View view) {
        super.afterMountView(cell, view);
        view.setTag(R.id.track_exposure, System.currentTimeMillis());
    }

    private void reportExposure(long exposureTime, final JSONObject cellParams, int localIndex) {
        // Equal durations pass. With a 500 ms minimum, a 500 ms stay is sent and a 499 ms stay is
        // dropped. For example, a view stamped at 10000 and unmounted at 10700 reports 700.
        if (exposureTime < minExposureMillis) {
            return;
        }

        new AsyncTask<String, String, Void>() {

            @Override
            protected Void doInBackground(String... strings) {
                // The params are read on the background thread, after this method has already
                // returned to the caller.
                JSONObject exposureParam = cellParams.getJSONObject("exposureParam");
                if (exposureParam == null) {
                    return null;
                }

                Map<String, String> args = new HashMap<>();
                Map cellArgs = exposureParam.getObject("args", Map.class);
                // Cell args are copied first, so spendTime and localIndex overwrite any args of
                // the same name.
                if (cellArgs != null) {
                    args.putAll(cellArgs);
                }
                args.put("spendTime", String.valueOf(exposureTime));
                args.put("localIndex", String.valueOf(localIndex));
                EventTrackUtils.trackCustomEvent(exposureParam.getString("pageName"),
                        exposureParam.getString("arg1"),
                        args);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        TangramContainer cellContext = getLayoutContainer();
        if (cellContext == null) {
            return;
        }
        int firstVisibleItemPosition = cellContext.getFirstVisiblePosition();
        int lastVisibleItemPosition = cellContext.getLastVisiblePosition();
        List<BaseCell> cellList = cellContext.getCells();
        if (cellList == null) {
            return;
        }
        // The inclusive last position can pass the last cell, and an empty list gives -1.
        firstVisibleItemPosition = Math.max(firstVisibleItemPosition, 0);
        lastVisibleItemPosition = Math.min(cellList.size() - 1, lastVisibleItemPosition);
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            BaseCell cell = cellList.get(i);
            View view = cellContext.createView(cell);
            if (visible) {
                // Showing the container restamps every cell in range with the current time, so
                // time spent hidden is not counted.
                view.setTag(R.id.track_exposure, System.currentTimeMillis());
            } else {
                Object enterTimeObj = view.getTag(R.id.track_exposure);
                if (enterTimeObj != null) {
                    if (enterTimeObj instanceof Long) {
                        long enterTime = (long) enterTimeObj;
                        reportExposure(System.currentTimeMillis() - enterTime, cell.l, cell.f);
                    }
                    view.setTag(R.id.track_exposure, null);
                } else {
                    // The first view in range without a start time ends the whole pass, which
                    // leaves later cells in range unreported and their tags in place.
                    return;
                }
            }
        }
    }
}
