/*
 * Adapts a list of pasters into a RecyclerView of image cells, loading each paster's image URL
 * into its cell. Taps are passed to an AdapterView.OnItemClickListener with a null parent view and
 * with the adapter position used as both the position and the id, so listeners must not rely on
 * the parent.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taobao.taopai.business.image.edit.entities.Paster;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageUtils2;

public class PasterAdapter extends RecyclerView.Adapter<PasterAdapter.PasterViewHolder> {

    /**
     * The one-argument constructor keeps this empty list, and since the shown code has no setter,
     * that adapter always reports zero items.
     */
    private List<Paster> pasters = new ArrayList<>();
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    public PasterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later changes to it show up
     * here only after the adapter is notified.
     */
    public PasterAdapter(Context context, List<Paster> pasters) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pasters = pasters;

    }

    public PasterViewHolder inflatePasterHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(2131494078, parent, false);
        return new PasterViewHolder(view);


    }

    public void bindPaster(PasterViewHolder holder, int position) {
        Paster paster = pasters.get(position);
        ImageUtils2.displayPath(holder.pasterImage, paster.getImgUrl());
    }

    @Override
    public int getItemCount() {
        return pasters.size();
    }


    @Override
    public PasterAdapter.PasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflatePasterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PasterAdapter.PasterViewHolder holder, int position) {
        bindPaster(holder, position);
    }

    /**
     * Throws for an out-of-range position, including -1 from a click on a cell whose position is
     * no longer known.
     */
    public Paster getPaster(int position) {
        return pasters.get(position);
    }


    public class PasterViewHolder extends RecyclerView.ViewHolder {

        ImageView pasterImage;


        public PasterViewHolder(View itemView) {
            super(itemView);
            pasterImage = (ImageView) itemView.findViewById(R.id.frag_paster_iv_item);
            // The position is read at click time, so it follows moves. It can be
            // RecyclerView.NO_POSITION (-1) while an item removal is still pending.
            pasterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }


    }
}
