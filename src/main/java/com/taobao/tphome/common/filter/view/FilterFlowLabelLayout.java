/*
 * Shows a filter's sub-options as a horizontally scrolling row of tappable labels and reports taps
 * to a listener. setFilterData rebuilds the row from a CommonFilterEntry. It creates each label
 * through the installed LabelViewProvider, or the default one, and tags the label with its
 * sub-entry. A tap goes to onTextViewClick, which passes the parent's property and the chosen
 * sub-entry to the listener, then moves the selected state to the tapped label. A provider must be
 * set before setFilterData to shape the labels, while the listener is read at tap time.
 */
package com.taobao.tphome.common.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DensityUtils;
import com.taobao.tphome.common.filter.DefaultLabelViewProvider;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

import java.util.HashMap;
import java.util.Map;

import tb.LabelViewProvider;
import tb.OnFiltersClickListener;

public class FilterFlowLabelLayout extends HorizontalScrollView{
    private Context context;

    /**
     * The scroll view's only child; it holds every label and is emptied on each setFilterData.
     */
    private LinearLayout rootView;

    private OnFiltersClickListener linstener;

    private CommonFilterEntry filterEntry;

    private String filterMode;

    private LabelViewProvider labelViewProvider;

    private LabelViewProvider defaultLabelViewProvider;

    public FilterFlowLabelLayout(Context context) {
        this(context,null);
    }

    public FilterFlowLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. Padding is 16dp on the left, 11dp top and bottom, and none on
     * the right.
     */
    public void init(Context context){
        this.context = context;
        defaultLabelViewProvider = new DefaultLabelViewProvider();
        if(rootView == null){
            rootView = new LinearLayout(context);
        }
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setPadding(DensityUtils.dp2px(16),DensityUtils.dp2px(11),0,DensityUtils.dp2px(11));
        addView(rootView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        setHorizontalScrollBarEnabled(false);
    }

    public void setFilterData(final CommonFilterEntry filterEntry, final CommonFilterEntry selectedFilterEntry){
        // Clearing happens before the emptiness check, so an empty entry leaves no old labels
        // behind the hidden view.
        rootView.removeAllViews();
        if(filterEntry != null && filterEntry.subdata != null && filterEntry.subdata.size() > 0){
            filterMode = filterEntry.filterTypeStyle;
            this.filterEntry = filterEntry;
            this.setVisibility(VISIBLE);
        }else {
            this.setVisibility(GONE);
            return;
        }

        for (int i=0;i<filterEntry.subdata.size();i++){
            final CommonFilterEntry subentry = filterEntry.subdata.get(i);
            // Property is the key for both selection matching and the listener map, so entries
            // lacking it are not shown.
            if(subentry == null || TextUtils.isEmpty(subentry.name) || TextUtils.isEmpty(subentry.property)){
                continue;
            }
            // Once the default is chosen, it stays in use until setLabelViewProvider replaces it.
            if(labelViewProvider == null){
                labelViewProvider = defaultLabelViewProvider;
            }
            View textView = labelViewProvider.createLabelView(context,subentry.name,subentry.extra);
            // With no selected entry, labels keep whatever selected state the provider gave them.
            if(selectedFilterEntry != null ){
                if(subentry.property.equals(selectedFilterEntry.property)){
                    textView.setSelected(true);
                }else{
                    textView.setSelected(false);
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the field at tap time, not the method parameter.
                    onTextViewClick(subentry,FilterFlowLabelLayout.this.filterEntry);
                }
            });
            // The tag lets onTextViewClick find the tapped label by object identity.
            textView.setTag(subentry);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // i is the index in subdata, so with three valid sub-entries the second and third
            // labels each get a 10dp gap.
            if(i!=0){
                layoutParams.leftMargin = DensityUtils.dp2px(10);
            }
            rootView.addView(textView,layoutParams);
        }
    }

    /**
     * Takes effect on the next setFilterData; labels already built are unchanged.
     */
    public void setLabelViewProvider(LabelViewProvider provider){
        this.labelViewProvider = provider;
    }

    public void setOnFilterClickListener(OnFiltersClickListener listener){
        this.linstener = listener;
    }

    public void onTextViewClick(CommonFilterEntry commonFilterEntry,CommonFilterEntry filterEntry){
        if(linstener != null){
            Map<String,CommonFilterEntry> map = new HashMap<>();
            // The map holds one pair, with the parent's property as key and the tapped sub-entry
            // as value.
            map.put(filterEntry.property,commonFilterEntry);
            linstener.onFiltersClick(map);
        }
        // The listener is notified before the selection moves. Every label is cleared, then only
        // the one whose tag is the same object (==) is selected.
        for(int i=0;i<rootView.getChildCount();i++){
            rootView.getChildAt(i).setSelected(false);
            if((CommonFilterEntry) rootView.getChildAt(i).getTag() == commonFilterEntry){
                rootView.getChildAt(i).setSelected(true);
            }
        }
    }
}
