/*
 * A screen for entering an invitation code, sending it to a remote mtop API to be checked, and
 * reacting to the result. Text changes turn the submit button on at six or more characters and
 * hide the keyboard at that length; shorter text brings back the neutral tip. On resume, clipboard
 * text made only of uppercase letters and digits is pasted into the input. Submit sends an
 * InvitationRequest. If the response flag is "Y", updateUI stores a preference flag, sends a local
 * broadcast and goes home. Any other result or request error shows red error text through
 * updateErrorUI. Exit and back log the user out before popping.
 */
package com.taobao.homeai.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.homeai.R;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.view.BreathableInputTextView;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码验证
 */

@RouterRule("ihome://m.ihome.com/verifyInvitation")
public class VerifyInvitationFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Used only as a threshold: at this length or more, submit is enabled and the keyboard is
     * hidden.
     */
    private static final int MAX_INPUT_COUNT = 6;

    private Button mSubmitBtn;
    private ImageView mActionExit;
    private ImageView mActionClear;
    private BreathableInputTextView mBreathView;
    private TextView mTipTextView;
    /**
     * Fetched the first time onResume runs and reused on later resumes.
     */
    private ClipboardManager myClipboard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_act_inputinvitecode, container, false);
        mSubmitBtn = view.findViewById(R.id.act_invitecode_submit);
        mActionExit = view.findViewById(R.id.action_exit);
        mActionClear = view.findViewById(R.id.action_clear);
        mTipTextView = view.findViewById(R.id.tv_tip);
        mBreathView = view.findViewById(R.id.input_invitecode_breath_et);
        mSubmitBtn.setOnClickListener(this);
        mActionExit.setOnClickListener(this);
        mActionClear.setOnClickListener(this);

        showSoftInput(mBreathView);
        // The button starts disabled, and only afterTextChanged turns it back on.
        setButtonEnable(false);

        mBreathView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mActionClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                setButtonEnable(s.length() >= MAX_INPUT_COUNT);

                // Any text shorter than six characters clears a previous error. This includes
                // deleting characters after a rejected code, so the error does not stay on screen
                // while the user edits.
                if (s == null || s.length() < MAX_INPUT_COUNT) {
                    resetUI();
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // For example, pasting "ABC123" reaches six characters, so the keyboard hides.
                if (s.length() >= MAX_INPUT_COUNT) {
                    hideSoftInput();
                }
            }
        });


        return view;
    }

    /**
     * Makes the tip and input text white again and removes the error icon. The color check skips
     * this work when the tip is already white.
     */
    private void resetUI() {
        // -1 is opaque white
        if (mTipTextView.getCurrentTextColor() != -1) {
            mBreathView.getPaint().setColor(-1);
            mTipTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTipTextView.setTextColor(-1);
            mTipTextView.setText(getContext().getString(R.string.alert_invitationcode_hint));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button starts a request, and its result arrives in the listener
        // callbacks below.
        if (v.getId() == R.id.act_invitecode_submit) {
            InvitationRequest request = new InvitationRequest();
            request.put("inviteCode", mBreathView.getInputContent());
            request.put("bizType", "afterlogin");
            RequestBuilder2.create(request, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int reqfeatureflagcode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    JSONObject data = mtopResponse.getDataJsonObject();
                    updateUI(data);
                }

                @Override
                public void onError(int reqfeatureflagcode, MtopResponse mtopResponse, Object o) {

                    updateErrorUI(mtopResponse.getRetMsg());
                }

                @Override
                public void onSystemError(int errorCode, MtopResponse mtopResponse, Object handler) {
                    // System errors go through onError, so both paths show the server's retMsg as
                    // the tip text.
                    onError(errorCode, mtopResponse, handler);
                }
            }).execute();
        } else if (v.getId() == R.id.action_exit) {
            onBackPressedSupport();
        } else if (v.getId() == R.id.action_clear) {
            // The tip is reset first. Then setText(null) fires afterTextChanged with empty text,
            // which hides the clear icon and disables submit.
            resetUI();
            mBreathView.setText(null);
        }
    }

    private void updateUI(JSONObject object) {
        if (object != null) {
            try {
                // The result sits two levels down: the response data holds an object keyed by
                // msCodes, and its "data" holds "isSuccess" and "resultCode". A missing key throws
                // JSONException, which shows the parse error toast. A null object does nothing.
                JSONObject resdata = object.getJSONObject(InvitationRequest.msCodes);
                JSONObject data = resdata.getJSONObject("data");
                String isvalid = data.getString("isSuccess");
                String errorCode = data.getString("resultCode");
                // Only an exact "Y" counts as success. Anything else shows resultCode as the error
                // tip.
                if (!TextUtils.equals(isvalid, "Y")) {
                    updateErrorUI(errorCode);
                    return;
                }
                SharedPreferencesUtils.putString("ihomeHP", "verifyInvitation", "true");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("tphome://m.tphome.com/verifyInvitation.VERIFY_SUCCESS"));
                gotoHomePage();

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "数据解析异常", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void gotoHomePage() {
        // The userForbidden flag is cleared before going to the home page.
        if (LoginHelper.userForbidden) {
            LoginHelper.userForbidden = false;
        }
        IHomeAppEnv.getInstance().gotoHomePage();
    }

    /**
     * Only the input's Paint color changes, so invalidate is needed to redraw the input in the
     * error color.
     */
    private void updateErrorUI(String errorCode) {
        int errorColor = getContext().getResources().getColor(R.color.color_breath_text_error);
        mTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_error, 0, 0, 0);
        mTipTextView.setText(errorCode);
        mTipTextView.setTextColor(errorColor);
        mBreathView.getPaint().setColor(errorColor);
        mBreathView.invalidate();
    }

    private void setButtonEnable(boolean enable) {
        // A disabled button is drawn at half opacity.
        mSubmitBtn.setAlpha(enable ? 1f : 0.5f);
        mSubmitBtn.setEnabled(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (myClipboard == null)
                myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A null clip or null item text throws here. The catch logs it and leaves the input as
            // it was.
            ClipData abc = myClipboard.getPrimaryClip();
            ClipData.Item item = abc.getItemAt(0);
            String copyedCodeString = item.getText().toString();
            // Both regexes are anchored to the whole string, so find matches at most once, on the
            // entire text, and the input is set once. For example, "AB12CD" is pasted but "ab12"
            // is ignored. setText also runs afterTextChanged.
            if (!TextUtils.isEmpty(copyedCodeString) && copyedCodeString.matches("^[0-9A-Z]+$")) {
                //校验是否为 大写数字字母
                Pattern mPattern = Pattern.compile("^[0-9A-Z]+$");
                Matcher mMatcher = mPattern.matcher(copyedCodeString);
                while (mMatcher.find()) {
                    copyedCodeString = copyedCodeString.substring(mMatcher.start(), mMatcher.end());
                    mBreathView.setText(copyedCodeString);
                }
            }
        } catch (Exception ex) {
            TLog.loge("login", "verifyInvitation", ex.getMessage());
        }
    }

    @Override
    public boolean onBackPressedSupport() {

        // Leaving this screen logs the user out before popping it. Returning true consumes the
        // back event.
        LoginHelper.getInstance().logout();
        pop();
        return true;
    }


    /**
     * Request object handed to RequestBuilder2. API_NAME, VERSION and the NEED flags describe the
     * call, and put adds entries to paramMap, which here holds inviteCode and bizType.
     */
    public class InvitationRequest implements Serializable, IMTOPDataObject {
        /**
         * Also used in updateUI as the key of the result object in the response.
         */
        public static final String msCodes = "2018120301";
        public static final String API_NAME = "mtop.taobao.aihome.tac.execute";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
        public HashMap<String, String> paramMap = new HashMap<>();

        public void put(String key, String value) {
            paramMap.put(key, value);
        }

    }

}
