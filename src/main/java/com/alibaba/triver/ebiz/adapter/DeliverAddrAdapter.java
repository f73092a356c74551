package com.alibaba.triver.ebiz.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.triver.ebiz.model.DeliverAddrInfo;

/**
 * The user's saved delivery addresses: receiver and phone over the address; the one in use is marked.
 */
public class DeliverAddrAdapter extends TextListAdapter<DeliverAddrInfo> {

    public interface OnAddressItemClickListener {
        void onItemClick(DeliverAddrInfo deliverAddrInfo, int pos);
    }

    private final OnAddressItemClickListener listener;
    private String homeAddressId;

    public DeliverAddrAdapter(Context context, OnAddressItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /** The id of the address in use, marked in the list. */
    public void setHomeAddressId(String homeAddressId) {
        this.homeAddressId = homeAddressId;
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getTitle(DeliverAddrInfo item) {
        String title = (item.fullName == null ? "" : item.fullName) + "  " + (item.mobile == null ? "" : item.mobile);
        return !TextUtils.isEmpty(homeAddressId) && homeAddressId.equals(item.deliverId) ? "[当前] " + title : title;
    }

    @Override
    protected CharSequence getSubtitle(DeliverAddrInfo item) {
        return item.addressDetail;
    }

    @Override
    protected void onItemClick(DeliverAddrInfo item, int position) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
