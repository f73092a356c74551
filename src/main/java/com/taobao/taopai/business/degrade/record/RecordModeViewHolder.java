/*
 * Holds either a mode TextView or a spacer for RecordModeAdapter.
 */
package com.taobao.taopai.business.degrade.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecordModeViewHolder extends RecyclerView.ViewHolder
{
    public RecordModeViewHolder(View itemView)
    {
        super(itemView);
    }
}
