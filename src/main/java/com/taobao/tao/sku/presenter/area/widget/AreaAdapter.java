/*
 * Backs one level of the area picker list. Each row shows an item's text. A row whose query
 * matches either the last-selected id or the current id gets the highlight color and shows its
 * marker view. When neither id matches, a row whose query is "root" shows and highlights its title
 * line, and every other row is drawn in black. The owning controller sets both ids and then calls
 * notifyDataSetChanged. Row views are recycled through a ViewHolder stored in each view's tag.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;

import java.util.List;

import tb.MapEncoder;

public class AreaAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Query value that marks the top entry, whose title line is shown when it is not matched by an
     * id.
     */
    private final String root = "root";
    private Context mContext;
    private List<AreaNewItemVO> mInfos = null;
    /**
     * An empty id never matches, because getView checks it with isEmpty before comparing.
     */
    private String currentAreaId = "";
    private String lastSelectedAreaId = "";
    /**
     * Reassigned on every getView call, so it only describes the row being bound during that call.
     */
    private ViewHolder holder;

    public AreaAdapter(Context context, List<AreaNewItemVO> infos) {
        this.mInfos = infos;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and the controller's onItemClick bails out on a null
        // item.
        if (!mInfos.isEmpty() && position < mInfos.size()) {
            return mInfos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.sku_area_item, null);
            holder = new ViewHolder();
            holder.contentText = (TextView) view.findViewById(R.id.contentText);
            // The holder names differ from the view ids: bottomLine is bound to selectedIcon and
            // titleText to topline.
            holder.bottomLine = (TextView) view.findViewById(R.id.selectedIcon);
            holder.titleText = (TextView) view.findViewById(R.id.topline);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        AreaNewItemVO item = mInfos.get(position);
        
        // A recycled view may arrive with its title visible, so non-root rows hide it first.
        if(!root.equals(item.query)){
        	holder.titleText.setVisibility(View.GONE);
        }

        // A row matching either id is highlighted. For example, with last-selected "A" and current
        // "B", row A takes this branch and row B takes the next one.
        if (!TextUtils.isEmpty(lastSelectedAreaId) && lastSelectedAreaId.equals(item.query)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setTextColor(MapEncoder.getHighlightedColor(mContext));
            holder.contentText.setTextColor(MapEncoder.getHighlightedColor(mContext));
        }else if (!TextUtils.isEmpty(currentAreaId) && currentAreaId.equals(item.query)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setTextColor(MapEncoder.getHighlightedColor(mContext));
            holder.contentText.setTextColor(MapEncoder.getHighlightedColor(mContext));
        } else {
            if (root.equals(item.query)) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(MapEncoder.getHighlightedColor(mContext));
                holder.contentText.setTextColor(MapEncoder.getHighlightedColor(mContext));
            } else {
            	// Non-matching, non-root rows are reset to black because a recycled view may still
            	// carry the highlight color.
            	holder.contentText.setTextColor(mContext.getResources().getColor(R.color.black));

            }
            holder.bottomLine.setVisibility(View.GONE);
        }
        holder.contentText.setText(item.text);
        return view;
    }

    /**
     * Takes effect only on the next bind, so callers follow it with notifyDataSetChanged.
     */
    public void setCurrentAreaId(String currentAreaId) {
        this.currentAreaId = currentAreaId;
    }
    
    public void setLastSelectedAreaId(String lastSelectedId){
    	this.lastSelectedAreaId = lastSelectedId;
    }

    class ViewHolder {
        TextView contentText;
        TextView titleText;
        TextView bottomLine;
    }
}
