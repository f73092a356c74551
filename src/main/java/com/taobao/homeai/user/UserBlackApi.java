package com.taobao.homeai.user;

import com.taobao.homeai.foundation.TacRequest.MtopTacRequest;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

/**
 * 屏蔽用户接口: asks the TAC service 2019092501 whether the signed-in user blocks userId, blocks
 * or unblocks him. The listeners parse the answer and hand it to the callback.
 */
public class UserBlackApi {

    private static final String MS_CODE = "2019092501";

    /**
     * onResult(success, message, error): error is empty when the call went through.
     */
    public interface BlackOperationCallback extends BlackUserBiz.Callback2 {
    }

    private final BlackUserBiz blackUserBiz = new BlackUserBiz();

    public void queryBlackStatus(String userId, BlackOperationCallback callback) {
        request("queryBlackStatus", userId, new QueryBlackListener(blackUserBiz, userId, callback));
    }

    public void putBlack(String userId, BlackOperationCallback callback) {
        request("putBlack", userId, new PutBlackListener(blackUserBiz, userId, callback));
    }

    public void cancelBlack(String userId, BlackOperationCallback callback) {
        request("cancelBlack", userId, new CancelBlackListener(blackUserBiz, userId, callback));
    }

    private static void request(String serviceCode, String userId, IRemoteBaseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode", serviceCode);
        params.put("userId", userId);
        MtopTacRequest request = new MtopTacRequest();
        request.msCodes = MS_CODE;
        request.paramMap = params;
        request.setNEED_SESSION(true);
        RequestFactory.create(request, listener).startRequest();
    }
}
