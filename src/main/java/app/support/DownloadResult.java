package app.support;

import java.util.List;

/**
 * What a template download round reports: the templates that arrived, those that failed, and
 * the failures with their causes.
 */
public class DownloadResult {

    public List<com.taobao.android.dinamicx.template.download.f> finishedTemplates;

    public List<com.taobao.android.dinamicx.template.download.f> failedTemplates;

    public List<DownloadFailure> failures;
}
