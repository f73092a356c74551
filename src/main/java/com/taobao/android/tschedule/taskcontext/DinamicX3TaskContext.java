package com.taobao.android.tschedule.taskcontext;

import com.taobao.android.dinamicx.template.download.f;

import java.util.List;

/**
 * A DinamicX schedule task's context: its type (dx3Template downloads the templates, dx3Render
 * also pre-renders them) and the business and templates it works on.
 */
public class DinamicX3TaskContext {
    public String type;
    public Params params;

    public static class Params {
        public String bizId;
        public List<f> templates;
    }
}
