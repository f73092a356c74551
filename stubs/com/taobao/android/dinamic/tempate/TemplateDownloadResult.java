// Stand-in for the Dinamic (v2) card engine: the outcome of a template download, split into the templates that are ready and those that failed.
package com.taobao.android.dinamic.tempate;

import java.util.ArrayList;
import java.util.List;

public class TemplateDownloadResult {
    public List<DinamicTemplate> finishedTemplates = new ArrayList<>();
    public List<DinamicTemplate> failedTemplates = new ArrayList<>();
}
