/*
 * On a broadcast, reads the zcache stage "algo.open" from DatalabController. It then decides
 * whether to enable AlgoController with an empty list, and reports the outcome to DatalabMonitor
 * under "dai".
 */
package com.alibaba.emas.datalab.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.stage.StageResult;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import app.support.DatalabMonitor;

public class DaiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The monitor is initialised before any of the report calls below.
        DatalabMonitor.getInstance().init();
        try {
            StageResult stage = DatalabController.getInstance().queryStage(context, DatalabBizType.zcache, "algo.open");
            String result = "algoNotify result is " + JSON.toJSONString(stage);
            if (stage != null && stage.value != null) {
                // Only the exact string "true" enables the algorithm. Any other value, for example
                // "1", reports code 200 with "false" and never calls notifyAlgo.
                if (stage.value.equals("true")) {
                    AlgoController.getInstance().notifyAlgo(context, true, new ArrayList<>());
                    DatalabMonitor.getInstance().report("dai", DatalabBizType.zcache, "200", "true");
                } else {
                    DatalabMonitor.getInstance().report("dai", DatalabBizType.zcache, "200", "false");
                }
            } else {
                // no stage result: enable the algorithm by default
                AlgoController.getInstance().notifyAlgo(context, true, new ArrayList<>());
                // Code 201 marks the missing-stage default, separate from an explicit "true"
                // (200).
                DatalabMonitor.getInstance().report("dai", DatalabBizType.zcache, "201", "true");
            }
        } catch (Exception e) {
            // Failures from the query, notify or report calls are printed and swallowed, so
            // onReceive always returns normally.
            e.printStackTrace();
        }
    }
}
