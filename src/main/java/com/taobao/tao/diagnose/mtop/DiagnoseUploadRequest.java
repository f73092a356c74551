/*
 * The upper-case fields name the API and its version and turn off ecode and session; the rest
 * carry the feedback id, the report text and pidx.
 */
package com.taobao.tao.diagnose.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Uploads a feedback's diagnose report.
 */
public class DiagnoseUploadRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.feedback.diagnose.upload";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public Long feedbackId;
    public String diagnoseInfo;
    public String pidx;
}
