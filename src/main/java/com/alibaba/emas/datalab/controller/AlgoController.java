package com.alibaba.emas.datalab.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the datalab algorithm is open, and the stages it was told of with that.
 */
public class AlgoController {

    private static final AlgoController INSTANCE = new AlgoController();

    private volatile boolean open;
    private final List<String> stages = new ArrayList<>();

    public static AlgoController getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyAlgo(Context context, boolean open, ArrayList<String> stages) {
        this.open = open;
        this.stages.clear();
        this.stages.addAll(stages);
    }
}
