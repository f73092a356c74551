/*
 * Places, edits and stores text tags over the edited image. A LabelGroup view draws the tags held
 * by a TagManager, and each label action on it records the tag index and touch point in
 * currentIndex, currentX and currentY. When the module's tag events deliver new content, that
 * recorded state decides whether an existing tag is updated or a new one is added at the last
 * point, and the full tag list is then written as JSON into the current page's data. Tags restored
 * from a draft wait in mTags until the view exists and are then added to the manager.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import java.util.List;

import tb.ImageEditor;
import tb.PluginCompat;

public class TagOverlayFragment extends CustomFragment<TagModule> {
    public static transient volatile IpChange $ipChange;
    private LabelGroup mLabelGroup;
    private TagManager mTagManager;
    private PluginCompat pluginCompat;
    private ImageEditor imageEditor;
    /**
     * -1 means no existing tag is selected, so the next tag update adds a new tag instead of
     * replacing one.
     */
    private int currentIndex = -1;
    /**
     * Pixel position inside LabelGroup for a new tag; it is 0 until initLabelGroupBounds sets the
     * view centre, and each label action overwrites it.
     */
    private int currentX;
    private int currentY;


    ///草稿
    private List <Tag> mTags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        pluginCompat = new PluginCompat(getModule().getEditor());
        // 初始化图片编辑器对象
        imageEditor = getModule().getEditor().getImageEditor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        return inflater.inflate(R.layout.ly_tag_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        mLabelGroup = (LabelGroup) view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));
        mTagManager = new TagManager();
        // Links the manager and the view both ways: the manager reports changes to a listener
        // bound to this LabelGroup, and the LabelGroup is given the manager.
        LabelGroup.TagSyncListener tagSource = mLabelGroup.new TagSyncListener();
        mTagManager.setSyncListener(tagSource);
        mLabelGroup.setTagManager(mTagManager);

        mLabelGroup.setLabelGroupCallback(mLabelGroupCallback);

        // Deferred with post so the bounds are read on a later turn of the UI queue; read directly
        // in onViewCreated, they would usually still be 0 because layout has not run yet.
        mLabelGroup.post(this::initLabelGroupBounds);

        getModule().getTagEvents().setListener(new TagEventSource.TagUpdateListener() {

            @Override
            public void onTagUpdated(String content, Tag tag) {
                IpChange ipChange = $ipChange;

                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/taopai/business/image/edit/tag/Tag;)V", new Object[]{this, content, tag});
                    return;
                }

                if (-1 != currentIndex) {
                    String message = "updateTag: " + currentIndex + " " + tag.getTagName();
                    // The stored index tells TagManager which tag to replace with the new content.
                    tag.setIndex(currentIndex);
                    mTagManager.updateTag(content, tag);
                } else {
                    // Example: a 1080x1440 LabelGroup with no touch yet gives currentX 540 and
                    // currentY 720, so the tag lands at the centre in pixels; the other branch
                    // places the same centre as the fractions 0.5 and 0.5.
                    tag.setDirection("right");
                    if (currentX != -1 && currentX != -1) {
                        // 使用本地坐标
                        tag.setRealX(currentX);
                        tag.setRealY(currentY);
                    } else {
                        // 使用外部坐标
                        tag.setPosX(0.5f);
                        tag.setPosY(0.5f);
                    }
                    String message = "updateTag: " + currentIndex + " " + tag.getTagName();
                    mTagManager.addTag(null, tag);
                }

                // Each update rewrites the whole tag list for the current page under the key
                // "tags", not just the tag that changed.
                pluginCompat.setPageData(imageEditor.getCurrentPage(), "tags", mTagManager.getTagsJson());
            }
        });
        if (mTags != null) {
            for (Tag tag : mTags) {
                // 使用外部坐标
                tag.setRealX(-1);
                tag.setRealY(-1);
                mTagManager.addTag(null, tag);
            }
            mTags = null;
        }
    }

    /**
     * 标签区域生成
     */
    public final void initLabelGroupBounds() {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lambda$onViewCreated$50$TagOverlayFragment.()V", new Object[]{this});
            return;
        }

        Rect rect = new Rect();
        rect.top = mLabelGroup.getTop();
        rect.left = mLabelGroup.getLeft();
        rect.right = mLabelGroup.getRight();
        rect.bottom = mLabelGroup.getBottom();

        // 默认中心使用内部，其他外部
        currentX = mLabelGroup.getWidth() / 2;
        currentY = mLabelGroup.getHeight() / 2;

        mLabelGroup.updateImageRect(rect);
    }

    /**
     * 记录当前标签索引与坐标
     */
    public LabelGroup.LabelCallback mLabelGroupCallback = new LabelGroup.LabelCallback() {
        @Override
        public void onLabelAction(int index, String content, int x, int y /* 绝对坐标 */, boolean isCreateMode) {
            IpChange ipChange = $ipChange;

            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(ILjava/lang/String;IIZ)V", new Object[]{this, index, content, x, y, isCreateMode});
                return;
            }

            // All three values are overwritten on every action, so the next onTagUpdated acts on
            // the most recent one; content and isCreateMode are not kept.
            currentIndex = index;
            currentX = x;
            currentY = y;
        }
    };

    @Override
    public void saveDraft(DraftWriter pack) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveDraft.(Lcom/taobao/taopai/business/draft/b;)V", new Object[]{this, pack});
            return;
        }

        super.saveDraft(pack);
        // The whole manager is passed with a first argument of 0, so every current tag goes into
        // the draft.
        pack.setTags(0, mTagManager);
    }

    @Override
    public void restoreDraft(int id, Object data) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restoreDraft.(ILjava/lang/Object;)V", new Object[]{this, id, data});
            return;
        }

        super.restoreDraft(id, data);
        // Only a non-empty list whose first element is a Tag is kept; any other data, including an
        // empty list, leaves mTags unchanged. Tags are applied only in onViewCreated, so this must
        // run before the view is created to have any effect.
        if (data instanceof List<?>) {
            List<?> tags = (List<?>) data;
            if (tags.size() > 0 && tags.get(0) instanceof Tag) {
                mTags = (List<Tag>) data;
            }
        }

    }
}
