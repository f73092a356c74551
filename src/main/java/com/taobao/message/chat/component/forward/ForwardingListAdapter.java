/*
 * Feeds a list of forwarding targets, which mixes contact entries with section titles, into a
 * multi-type list view. mapData2Id picks a layout for each entry class, and inflateByResourceId
 * inflates it. view2Holder then collects that layout's child views, and bindViewHolder fills them:
 * it draws the separator and the selection mark, then hands the holder to the entry's own
 * bindView. The list and the multi-choose flag are shared state, and each method here that changes
 * either one calls notifyDataSetChanged so the rows are rebound.
 */
package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.widget.BaseMultiTypesListAdapter;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class ForwardingListAdapter  extends BaseMultiTypesListAdapter<ForwardingViewHolder,Object> {
    /**
     * When true, each contact row shows its check mark; only enterMultiChooseMode changes it.
     */
    private boolean isMultiChooseMode;
    public ForwardingListAdapter(Context context, int layout){
        super(context,layout,null);
    }
    public Context getmContext(){
        return mContext;
    }
    public void setmContext(Context context){
        mContext = context;
    }

    @Override
    protected ForwardingViewHolder view2Holder(View convertView, int itemViewType) {
        ForwardingViewHolder holder = new ForwardingViewHolder();
        // The child views looked up depend on the class of the list entry at index itemViewType;
        // title entries get only the title text view.
        Object dataObject = mDataList.get(itemViewType);

        if(dataObject instanceof MsgCenterForwardingDataObject) {
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.userLogo = (TUrlImageView) convertView.findViewById(R.id.user_item_images);
            if (holder.userLogo != null) {
                // Applies the shared image strategy config before any image is bound; this is
                // skipped when the layout has no logo view.
                holder.userLogo.setStrategyConfig(ImageTool.imageStrategyConfig);
            }
            holder.friendName = (TextView) convertView.findViewById(R.id.friend_name);
            holder.nameRow = (LinearLayout) convertView.findViewById(R.id.name_row);
            holder.mSelected = (TIconFontTextView)convertView.findViewById(R.id.checkbox_icon);
        }else if(dataObject instanceof  MsgCenterForwardingTitleDataObject){
            holder.displayTitleName = (TextView) convertView.findViewById(R.id.title_name);
        }
        holder.mRootView = convertView;
        return holder;
    }

    @Override
    protected void bindViewHolder(ForwardingViewHolder holder, Object dataObject, int position) {
        // Contact rows get their separator and check mark here. Example: for [title, A, B, title,
        // C], A keeps its line because B follows it, B loses it because a title comes next, and C
        // loses it as the last row.
        if(dataObject instanceof MsgCenterForwardingDataObject) {
            // separator is shown only when the next item is not a section title
            if(mDataList.size() > position+1 && !(mDataList.get(position+1) instanceof MsgCenterForwardingTitleDataObject)){
                holder.mRootView.findViewById(R.id.separator_line).setVisibility(View.VISIBLE);
            }else{
                holder.mRootView.findViewById(R.id.separator_line).setVisibility(View.GONE);
            }

            // In multi-choose mode the mark is always visible, showing the checked glyph in the
            // primary color when the entry's isSelected is true and the plain glyph in grey
            // otherwise; outside that mode it is hidden.
            if(isMultiChooseMode){
                holder.mSelected.setVisibility(View.VISIBLE);
                if(((MsgCenterForwardingDataObject) dataObject).isSelected()){
                    holder.mSelected.setText(R.string.mp_chat_checked);
                    holder.mSelected.setTextColor(Env.getApplication().getResources().getColor(R.color.mpchat_base_colorPrimary));
                }else{
                    holder.mSelected.setText(R.string.mp_chat_choice_normal);
                    holder.mSelected.setTextColor(Env.getApplication().getResources().getColor(R.color.colorE2E2E2));
                }
            }else{
                holder.mSelected.setVisibility(View.GONE);
            }

            ((MsgCenterForwardingDataObject) dataObject).bindView(holder);
        }else if(dataObject instanceof  MsgCenterForwardingTitleDataObject){
            ((MsgCenterForwardingTitleDataObject) dataObject).bindView(holder);
        }
    }

    /**
     * Swaps in the given list by reference, so later clearData or deleteItem calls also modify the
     * caller's list.
     */
    public void changeData(List<Object> newData){
        mDataList = newData;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place instead of replacing it; a null list is skipped, but
     * listeners are still notified.
     */
    public void clearData(){
        if(mDataList != null){
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getData(){
        return mDataList;
    }

    /**
     * List.remove(Object) drops only the first entry equal to dataObject and changes nothing if
     * none matches.
     */
    public void deleteItem(Object dataObject){
        mDataList.remove(dataObject);
        notifyDataSetChanged();
    }

    @Override
    protected int mapData2Id(Object dataObject) {
        // An entry that is neither a contact nor a title maps to 0, which is no layout id.
        if(dataObject instanceof MsgCenterForwardingDataObject) {
            return  R.layout.mp_chat_forwarding_adapter_item;
        }else if(dataObject instanceof MsgCenterForwardingTitleDataObject){
            return R.layout.mp_chat_forwarding_title;
        }
        return 0;
    }

    @Override
    protected View inflateByResourceId(int resourceId, ViewGroup parent) {
        // With a null parent, the layout_ attributes on the XML root are not turned into layout
        // params.
        return mInflater.inflate(resourceId, null,false);
    }

    /**
     * Rebinding every row makes all the check marks appear or disappear together.
     */
    public void enterMultiChooseMode(boolean isMulti){
        isMultiChooseMode = isMulti;
        notifyDataSetChanged();
    }

}
