/*
 * Exposes an AIDL entry that parses a JSON string and passes feedbackId, feedbackContent,
 * bizParams and pidx to DiagnoseHelper.startDiagnose. Missing strings become empty, while empty
 * input, a missing id or any parse error ends the call silently.
 */
package com.taobao.tao.diagnose.aidl;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.service.AidlService;

public class DiagnoseService extends AidlService<IDiagnose, DiagnoseService.DiagnoseServiceImpl>{
	public class DiagnoseServiceImpl extends IDiagnose.Stub{

		@Override
		public void startDiagnose(String jsonstring) throws RemoteException {
			try{
				if(jsonstring == null || jsonstring.length() <= 0)
					return;
				
				JSONObject json = JSON.parseObject(jsonstring);
				// getLong yields null when the key is absent, which stops the call before any
				// thread is started.
				Long feedbackId = json.getLong("feedbackId");
				if(feedbackId == null)
					return;
				
				String dialogContent = json.getString("feedbackContent");
				if(dialogContent == null) dialogContent = "";
				
				String params = json.getString("bizParams");
				if(params == null) params = "";
				
				String pidx = json.getString("pidx");
				if(pidx == null) pidx = "";
				DiagnoseHelper.startDiagnose(feedbackId, dialogContent, params, pidx);
			}catch (Throwable t) {
				//ignore
			}
		}
		
	}
}
