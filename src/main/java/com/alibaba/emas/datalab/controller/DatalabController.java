package com.alibaba.emas.datalab.controller;

import android.content.Context;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.stage.StageResult;

/**
 * The stages of each business, kept in the app's preferences under "business.stage"; a stage
 * that was never set has no result.
 */
public class DatalabController {

    private static final DatalabController INSTANCE = new DatalabController();

    public static DatalabController getInstance() {
        return INSTANCE;
    }

    public StageResult queryStage(Context context, DatalabBizType bizType, String stage) {
        String value = context.getSharedPreferences("datalab_stage", Context.MODE_PRIVATE).getString(bizType.name() + "." + stage, null);
        return value == null ? null : new StageResult(value);
    }
}
