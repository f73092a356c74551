/*
 * Callback type for music reports; it adds nothing to MaterialRequestListener, whose onFailure
 * MusicReportBusiness calls.
 */
package com.taobao.taopai.material.request.musicreport;

import app.support.MaterialRequestListener;

public interface MusicReportListener extends MaterialRequestListener {
}
