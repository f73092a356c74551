/*
 * Exposes an AIDL startDiagnose call that reads a JSON parameter string, requires a numeric
 * feedbackId, replaces a missing feedbackContent, bizParams or pidx with "", and passes the values
 * to DiagnoseUploader.
 */
package com.taobao.tao.diagnose;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.service.AidlService;
import com.taobao.tao.diagnose.aidl.IDiagnose;

public class DiagnoseService extends AidlService<IDiagnose, DiagnoseService.DiagnoseServiceImpl> {
	public class DiagnoseServiceImpl extends IDiagnose.Stub {

		@Override
		public void startDiagnose(String params) throws RemoteException {
			try {
				if (params != null && params.length() > 0) {
					JSONObject json = JSON.parseObject(params);
					Long feedbackId = json.getLong("feedbackId");
					// Without a feedbackId the call returns silently and nothing is uploaded.
					if (feedbackId == null)
						return;
					String feedbackContent = json.getString("feedbackContent");
					if (feedbackContent == null)
						feedbackContent = "";
					String bizParams = json.getString("bizParams");
					if (bizParams == null)
						bizParams = "";
					String pidx = json.getString("pidx");
					if (pidx == null)
						pidx = "";
					DiagnoseUploader.startDiagnose(feedbackId, feedbackContent, bizParams, pidx);
				}
			} catch (Throwable e) {
				// Every parse or start-up error is swallowed here, so no exception reaches the
				// remote caller.
				;
			}
		}
	}
}
