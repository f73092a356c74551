/*
 * Supplies the rows of the text card's field list. Each row shows the field name followed by a
 * colon, the value in an optional colour, and a placeholder string chosen by the length of the
 * name. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TextCardListAdapter extends BaseAdapter{

    List<TextCardListItem> items;

    /**
     * Names at least this long are cut to their first four characters before the placeholder is
     * chosen.
     */
    public static final int MAX_DESC_NUMS = 4;
    public static class ViewHolder {
        public TextView tipsTv;
        public TextView contentTv;
        public TextView placeHolderTv;
    }

    public TextCardListAdapter(List<TextCardListItem> items){
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated and its holder built only when there is no view to reuse. A
        // reused view brings its holder back through getTag.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_official_text_card_item, null);
            holder = new ViewHolder();
            holder.tipsTv = (TextView) convertView.findViewById(R.id.official_text_card_list_item_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.official_text_card_list_item_content);
            holder.placeHolderTv = (TextView) convertView.findViewById(R.id.official_text_card_list_item_placeholder_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TextCardListItem item = items.get(position);
        //描述信息
        String content = "" + item.value;
        holder.contentTv.setText(content);
        // With no colour given, the text colour is left as it was, which may be the colour of a
        // reused row.
        if (!TextUtils.isEmpty(item.color)) {
            holder.contentTv.setTextColor(Color.parseColor(item.color));
        }

        //占位符
        String placeholderDesc = item.name;
        // Example: the name "abcdef" is cut to "abcd" (length 4) and selects placeHolderFonts[3];
        // the name "ab" selects placeHolderFonts[1]. An empty or null name sets the placeholder to
        // "".
        if (!TextUtils.isEmpty(item.name)) {
            if (item.name.length() >= MAX_DESC_NUMS) {
                placeholderDesc = item.name.substring(0, 4);
            }
            if (placeholderDesc.length() > 0 && placeholderDesc.length() <= 4) {
                String placeholderText = placeHolderFonts[placeholderDesc.length() - 1];
                holder.placeHolderTv.setText(placeholderText);
            }
        } else {
            holder.placeHolderTv.setText("");
        }

        holder.tipsTv.setText(item.name + ":");


        return convertView;
    }

    /**
     * Indexed by name length minus one, for names of one to four characters.
     */
    public String[] placeHolderFonts = new String[] {"爱晶东", "晶晶", "晶", ""};
}
