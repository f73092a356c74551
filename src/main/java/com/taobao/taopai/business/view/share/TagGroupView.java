/*
 * A vertical LinearLayout that shows one tag category as a title, rows of at most four tappable
 * tag chips and a closing divider, and keeps at most one chip activated at a time. setData
 * rebuilds all children from a GroupBean, wires each chip's click handler, then replays
 * preselected tags by clicking the matching chip. Changes are reported as GroupTags values through
 * OnGroupTagChangeListener. The listener must be set before setData if the preselection should be
 * reported.
 */
package com.taobao.taopai.business.view.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.bean.share.TagResultModel;

import java.util.ArrayList;
import java.util.List;

import app.support.DensityUtils;

/**
 * 标签组
 */
public class TagGroupView extends LinearLayout{
    /**
     * Chips per row, and also the divisor that decides where a new row starts.
     */
    private final int TAGS_COUNT_SINGLE_LINE = 4;
    private TextView mTagTitleView;
    private TextView mTagSubtitleView;

    private TagResultModel.GroupBean mGroupBean;
    /**
     * Every chip of the current group in display order. The click handler walks it to clear other
     * selections, and setData searches it for preselected tags.
     */
    private List<TextView> mCurrentGroupTagItemViews = new ArrayList<>();

    private OnGroupTagChangeListener mOnGroupTagChangeListener;
    public TagGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * 设置数据
     * @param model 标签组数据
     * @param defaultTags 默认选中的标签
     */
    public void setData(TagResultModel.GroupBean model, ArrayList<GroupTags> defaultTags) {
        mGroupBean = model;
        // Rebuilding starts from an empty layout so repeated calls do not stack an old header,
        // rows and divider. The chip list is cleared with it so stale chips are not deselected
        // later.
        if (getChildCount()>0) {
            mCurrentGroupTagItemViews.clear();
            removeAllViews();
        }

        // With no model or no tags the view stays empty, with no header and no divider.
        if (mGroupBean == null || mGroupBean.getTags() == null || mGroupBean.getTags().isEmpty()) {
            return;
        }

        // With this as root, inflate attaches the header and returns this view, so the lookups
        // below search the whole group.
        View view = View.inflate(getContext(), R.layout.taopai_share_tag_label_item, this);
        mTagTitleView = (TextView) view.findViewById(R.id.tv_tag_title);
        mTagSubtitleView = (TextView) view.findViewById(R.id.tv_tag_subtitle);
        mTagTitleView.setText(model.getCategoryName());
        mTagSubtitleView.setText("必选一项");

        int tagsSize = model.getTags().size();
        LinearLayout lineLayout = getLineLayout();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i=0; i<tagsSize; i++) {
            final TagResultModel.GroupBean.TagsBean tagItemModel = (TagResultModel.GroupBean.TagsBean) model.getTags().get(i);

            // Example with six tags: positions run 0,1,2,3,0,1, so the first row is added at i=3
            // and the second, holding two chips, at i=5 through the last-item check.
            int tagPosition = i % TAGS_COUNT_SINGLE_LINE;//标签在当前行中的位置
            // Inflated against the row to get its layout params but not attached, so it can be set
            // up before lineLayout.addView.
            final TextView tagView = (TextView) inflater.inflate(R.layout.taopai_share_tag_label_item_text, lineLayout, false);
            tagView.setTag(tagItemModel);
            tagView.setText(tagItemModel.getName());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the chip. A chip turned off is reported as deselected and
                    // nothing else changes.
                    boolean origin = tagView.isActivated();
                    tagView.setActivated(!origin);
                    GroupTags current = new GroupTags(mGroupBean.getCategoryId(), mGroupBean.getCategoryName(), tagItemModel.getTagId(), tagItemModel.getName());
                    if (!tagView.isActivated()) {
                        if (mOnGroupTagChangeListener != null) {
                            mOnGroupTagChangeListener.onGroupTagChanged(current, false);
                        }
                        return;
                    }

                    // A chip turned on deactivates every other chip and reports each one as
                    // deselected, including ones that were not active, before it reports itself as
                    // selected. This keeps the group single-choice.
                    for (TextView itemView : mCurrentGroupTagItemViews) {
                        if (tagView != itemView) {
                            itemView.setActivated(false);
                            GroupTags processed = null;
                            TagResultModel.GroupBean.TagsBean oldTag = (TagResultModel.GroupBean.TagsBean) itemView.getTag();
                            if (oldTag != null) {
                                processed = new GroupTags(mGroupBean.getCategoryId(), mGroupBean.getCategoryName(), oldTag.getTagId(), oldTag.getName());

                                if (mOnGroupTagChangeListener != null) {
                                    mOnGroupTagChangeListener.onGroupTagChanged(processed, false);
                                }
                            }
                        }
                    }

                    if (mOnGroupTagChangeListener != null) {
                        mOnGroupTagChangeListener.onGroupTagChanged(current, true);
                    }

                }
            });

            // The first chip of each row drops its left margin so rows line up at the left edge.
            // The cast holds because a view inflated against a LinearLayout gets LinearLayout
            // params.
            if (tagPosition == 0) {
                ((MarginLayoutParams) tagView.getLayoutParams()).leftMargin = 0;
            }

            /**
             * 加到LineLayout中
             */
            lineLayout.addView(tagView);
            mCurrentGroupTagItemViews.add(tagView);
            /**
             * 一行显示四个标签
             */
            if (tagPosition == TAGS_COUNT_SINGLE_LINE -1
                || i == tagsSize -1) {//最后一个也要处理
                // A finished row is added with a 15dp bottom margin and a fresh row is started.
                // The fresh row left over after the last tag is never added.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.bottomMargin = DensityUtils.dpToPx(getContext(), 15.0F);
                addView(lineLayout,p);
                lineLayout = getLineLayout();
            }
        }

        //读取已经选过的tag标记
        if (defaultTags != null) {
            // The first default that matches this group's id and name and a chip's tag id and name
            // is clicked. This fires the same handler and listener as a user tap. The labelled
            // break ends both loops, so at most one default is applied.
            OUT_LOOP:
            for (GroupTags tags : defaultTags) {
                for (TextView itemView : mCurrentGroupTagItemViews) {
                    TagResultModel.GroupBean.TagsBean itemTag = (TagResultModel.GroupBean.TagsBean) itemView.getTag();
                    if (tags != null
                            && TextUtils.equals(mGroupBean.getCategoryId(), tags.groupId)
                            && TextUtils.equals(mGroupBean.getCategoryName(), tags.groupName)
                            && TextUtils.equals(itemTag.getTagId(), tags.tagId)
                            && TextUtils.equals(itemTag.getName(), tags.tagName)) {
                        itemView.performClick();
                        break OUT_LOOP;
                    }
                }
            }
        }

        addView(createDividerLine());
    }

    @NonNull
    private LinearLayout getLineLayout() {
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(HORIZONTAL);
        return lineLayout;
    }

    private View createDividerLine() {
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.taopai_share_line_color);
        return divider;
    }

    public void setOnGroupTagChangeListener(OnGroupTagChangeListener listener) {
        mOnGroupTagChangeListener = listener;
    }

    /**
     * Immutable, parcelable record of one tag and its category. equals and hashCode compare only
     * groupId and tagId, ignore the names, and expect both ids to be non-null.
     */
    public static class GroupTags implements Parcelable {
        public final static Creator<GroupTags> CREATOR = new Creator<GroupTags>() {
            @Override
            public GroupTags createFromParcel(Parcel source) {
                return new GroupTags(source);
            }

            @Override
            public GroupTags[] newArray(int size) {
                return new GroupTags[size];
            }
        };

        public final String groupId;
        public final String groupName;
        public final String tagId;
        public final String tagName;

        public GroupTags(String groupId, String groupName, String tagId, String tagName) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupTags groupTags = (GroupTags) o;

            if (!groupId.equals(groupTags.groupId)) return false;
            return tagId.equals(groupTags.tagId);
        }

        @Override
        public int hashCode() {
            int result = groupId.hashCode();
            result = 31 * result + tagId.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor.
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.tagId);
            dest.writeString(this.tagName);
        }

        protected GroupTags(Parcel in) {
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.tagId = in.readString();
            this.tagName = in.readString();
        }
    }

    public interface OnGroupTagChangeListener {
        /**
         * isSelectOrCancel is true when currentSelect became selected and false when it was
         * deselected.
         */
        void onGroupTagChanged(GroupTags currentSelect, boolean isSelectOrCancel);
    }
}
