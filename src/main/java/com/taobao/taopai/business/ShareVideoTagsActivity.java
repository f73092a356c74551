/*
 * Fetches tag groups for the URL in the intent extras and shows one TagGroupView per group, each
 * given the taopai_share_old_tags list as defaults. Every group view reports changes to
 * onGroupTagChanged, which keeps selectedTags and enables confirm when its size equals the group
 * count. Confirm returns selectedTags under video_selected_tags with RESULT_OK; a failed or empty
 * fetch finishes with no result.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.SelectTagTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.pha.core.utils.UriUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class ShareVideoTagsActivity extends ShareBaseActivity implements TagGroupView.OnGroupTagChangeListener {

    private DataService dataService;

    private LinearLayout tagContainer;
    private Button confirmButton;

    /**
     * Kept so onDestroy can dispose the fetch if the activity is destroyed before the result
     * arrives.
     */
    private Disposable subscription;

    // 当前标签的选中状态,选中多个,只适用于微淘标签
    private ArrayList<TagGroupView.GroupTags> selectedTags = new ArrayList<>();
     // 旧的标签,默认勾选
    private ArrayList<TagGroupView.GroupTags> oldTags;

    private TagResultModel tagResult; // 网络请求的全部数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataService = DataService.newInstance(this);
        setContentView(R.layout.taopai_activity_share_video_tags);

        initToolbar(R.id.iv_back, R.id.tv_title, "选择以下分类的标签");
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
        // 对结果确认的按钮
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Stays disabled until enough tags are selected; its click listener is attached only after
        // the groups have loaded.
        confirmButton.setEnabled(false);

        // oldTags stays null when the extra is absent, and each group view then gets null as its
        // defaults.
        if (getIntent() != null && getIntent().getSerializableExtra("taopai_share_old_tags") != null) {
            oldTags = getIntent().getParcelableArrayListExtra("taopai_share_old_tags");
        }

        showProgress();
        // The URL extra defaults to an empty string; its query parameters become the request
        // parameters.
        if (getIntent().getExtras() != null) {
            String url = getIntent().getExtras()
                    .getString("URL","");
            Map<String, String> urlParams = UriUtils.parseParams(Uri
                    .parse(url), null);

            subscription = dataService.fetchWeitaoTag(urlParams)
                    .subscribe((model, e) -> showTagGroups(model, e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelectTagTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        SelectTagTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onGroupTagChanged(TagGroupView.GroupTags group, boolean isSelected) {
        // Repeated events are ignored: adding a group already held or removing one not held
        // changes nothing.
        if (isSelected && selectedTags.contains(group)) {
            return;
        } else if (!isSelected && !selectedTags.contains(group)) {
            return;
        }

        if (isSelected) {
            selectedTags.add(group);
        } else {
            selectedTags.remove(group);
        }

        // 只有当每组有一个标签都被选中的时候, 才允许确认按钮可点击
        boolean isEnabled = selectedTags.size() == tagResult.getGroups().size();
        // For example, with 3 groups confirm turns on at the third selected entry and off again
        // when one is removed.
        confirmButton.setEnabled(isEnabled);
    }

    private void showTagGroups(TagResultModel tagResultModel, Throwable t) {
        dismissProgress();
        // A fetch error or an empty group list closes the screen without setting a result.
        if (t != null) {
            finish();
        } else if (tagResultModel == null || tagResultModel.getGroups() == null ||
                tagResultModel.getGroups().size() == 0) {
            finish();
        } else {
            tagResult = tagResultModel;
            int count = tagResult.getGroups().size();
            for (int i = 0; i < count; i++) {
                TagGroupView tagGroupView = new TagGroupView(this);
                tagGroupView.setOnGroupTagChangeListener(this);
                // Each view receives oldTags so that earlier choices show as checked.
                tagGroupView.setData((TagResultModel.GroupBean) tagResult.getGroups().get(i), oldTags);
                tagContainer.addView(tagGroupView);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the group count, or 0 when no groups are held.
                    TPUTUtil.ShareTagUt.onConfirmClick(tagResult == null || tagResult.getGroups() == null
                            ? 0 : tagResult.getGroups().size());
                    Intent intent = new Intent();
                    if (selectedTags != null) {
                        intent.putParcelableArrayListExtra(
                                "video_selected_tags", selectedTags);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

}
