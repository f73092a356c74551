/*
 * Hosts a Weex page where the user picks a question, then returns the choice to the caller as a
 * serializable model under the "qna_info" extra. onCreate resolves the start URL, falling back to
 * a fixed address when the builder returns empty. It then creates the Weex fragment with business
 * parameters built from the incoming intent. The JS callback turns a non-empty result into the
 * model and finishes with RESULT_OK. The close callback and the back key both finish through
 * finishWithResult, which returns whatever model is currently held.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.ut.UtTracker;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.taopai.business.util.TaopaiToast;
import com.taobao.tphome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TPQNAActivity extends ShareBaseActivity {


    public static final String K_QNA_TITLE = "title";
    public static final String K_QNA_ID = "id";
    public static final String K_BIZ_TYPE = "bizType";

    private WeexPageFragment weexFragment;
    private QNAModel qnaModel;

    public static class QNAModel implements Serializable {
        public String title;
        public String id;
    }

    /**
     * bizType is always sent. id and title are added only for an incoming model with a non-empty
     * title; for example, title "A" and id "7" give a JSON object with bizType "guang", id "7" and
     * title "A". The incoming model is also kept in qnaModel, and the callbacks later update it.
     */
    private String buildBizParams() {
        Map<String, String> bizParams = new HashMap<>(2);
        bizParams.put(K_BIZ_TYPE, "guang");
        qnaModel = (QNAModel) this.getIntent().getSerializableExtra("qna_info");
        // The check is on title, so a model with an id but an empty title sends only bizType.
        if (qnaModel != null && !TextUtils.isEmpty(qnaModel.title)) {
            bizParams.put(K_QNA_ID, qnaModel.id);
            bizParams.put(K_QNA_TITLE, qnaModel.title);
        }
        return JSON.toJSONString(bizParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taopai_qna_activity);
        String startUrl = PageUrlBuilder.getQnaPageUrl();
        if (TextUtils.isEmpty(startUrl)) {
            startUrl = "https://market.m.taobao.com/app/mtb/taopai-gohi/pages/questions?wh_weex=true";
        }
        jsCallback = new JsCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                if (result != null && !result.isEmpty()) {
                    Intent intent = new Intent();
                    if (qnaModel == null) {
                        qnaModel = new QNAModel();
                    }
                    // A missing or empty id means nothing was chosen: id becomes "-1" and title
                    // becomes empty, and the caller still gets RESULT_OK.
                    if (!TextUtils.isEmpty(result.get("id"))) {
                        qnaModel.id = result.get("id");
                        qnaModel.title = result.get("title");
                    } else {
                        qnaModel.id = "-1";
                        qnaModel.title = "";
                    }
                    intent.putExtra("qna_info", qnaModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // An empty or null result keeps the activity open and only shows a toast.
                    TaopaiToast.show(TPQNAActivity.this, getResources().getString(R.string.tp_gohi_link_item_no_result));
                }
            }

            @Override
            public void onClose() {
                finishWithResult();
            }
        };
        weexFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class,
                startUrl,
                startUrl, null,
                buildBizParams(), R.id.fl_weex_root);

    }

    /**
     * qnaModel is null when no model arrived in the intent and no result came back, so the caller
     * can receive a null extra; otherwise it gets the model unchanged.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("qna_info", qnaModel);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * data must be non-null, or the call throws a NullPointerException.
     */
    public static QNAModel getQnaModelFromIntent(Intent data) {
        return (QNAModel) data.getSerializableExtra("qna_info");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the current model is always returned with RESULT_OK instead of
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        UtTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UtTracker.TRACKER.onActivityPause(this);
    }


}
