/*
 * A search-result shortcut card that shows one PageDirectEntry as a cover image and a line of
 * text, and opens the entry's clickUrl when its go button is tapped. updateInfomation must be
 * called with each entry. It stores the entry for the click handler and hides the card for an
 * unusable entry. For a usable one it logs an exposure event, picks one of two covers by
 * directionType, and bolds the title inside the formatted text.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.search.entry.PageDirectEntry;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果页面直达view
 */
public class TpHomePageDirectView extends FrameLayout {

    private TUrlImageView iv_cover;
    private TUrlImageView iv_cover_round;
    private TTextView tv_name;
    private PageDirectEntry directEntry;
    private ImageView rl_page_go;
    /**
     * The context from construction, used for navigation and for loading the format strings.
     */
    private Context context;

    public TpHomePageDirectView(@NonNull Context context) {
        this(context, null);
    }

    public TpHomePageDirectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TpHomePageDirectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Inflated with this as parent and attached, so rootView is this FrameLayout itself.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_directprice_container, this);

        iv_cover = rootView.findViewById(R.id.iv_cover);
        iv_cover_round = rootView.findViewById(R.id.iv_cover_round);
        tv_name = rootView.findViewById(R.id.tv_name);
        rl_page_go = rootView.findViewById(R.id.rl_page_go);

        rl_page_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // directEntry is null until updateInfomation runs, and stays null or incomplete if
                // the last entry was. In that case a tap neither navigates nor logs.
                if (directEntry != null && !TextUtils.isEmpty(directEntry.clickUrl)) {
                    Nav.from(context).toUri(directEntry.clickUrl);
                    Map<String, String> paramMap = new HashMap<>();
                    // The click event carries the title under content, like the exposure event.
                    paramMap.put("content", directEntry.title);
                    EventTrackUtils.trackClickEvent("Page_searchresults", "clickPageShortcut", paramMap);
                }
            }
        });
    }

    public void updateInfomation(PageDirectEntry directNotice) {
        // The entry is stored before validation, so a rejected entry also replaces the one the
        // click handler uses.
        this.directEntry = directNotice;
        // A sourceId of 0 or an empty title hides the whole card and skips the exposure event.
        if (directNotice == null || directNotice.sourceId == 0
                || TextUtils.isEmpty(directNotice.title)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("content", directNotice.title);
        // Logged on each call with a valid entry, so repeated updates with the same entry log
        // repeated exposures.
        EventTrackUtils.trackOriginalEvent("Page_searchresults", "exposePageShortcut", paramMap);
        // category and brand use the round cover and find_category. Any other directionType, null
        // included, takes the other cover and find_page.
        if (TextUtils.equals(directNotice.directionType, "category")
                || TextUtils.equals(directNotice.directionType, "brand")) {
            iv_cover_round.setVisibility(VISIBLE);
            iv_cover.setVisibility(GONE);
            iv_cover_round.setImageUrl(directNotice.imgUrl);
            // The title is formatted into the string resource, so the visible text depends on that
            // resource holding a string placeholder.
            tv_name.setText(String.format(context.getString(R.string.find_category), directNotice.title));
        } else {
            iv_cover_round.setVisibility(GONE);
            iv_cover.setVisibility(VISIBLE);
            iv_cover.setImageUrl(directNotice.imgUrl);
            tv_name.setText(String.format(context.getString(R.string.find_page), directNotice.title));
        }
        SpannableString spannableString = new SpannableString(tv_name.getText().toString());
        // If the formatted text lacks the title, the plain text set above stays and nothing is
        // bolded.
        if (!tv_name.getText().toString().contains(directNotice.title)) {
            return;
        }
        // Pattern.quote makes dots, brackets and similar characters in the title match literally.
        // Every occurrence is bolded, so a title of Sofa appearing twice gets two spans.
        Pattern p = Pattern.compile(Pattern.quote("" + directNotice.title));
        Matcher matcher = p.matcher(tv_name.getText().toString());
        while (matcher.find()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Setting the spannable keeps the same characters and adds the bold spans.
        tv_name.setText(spannableString);
    }
}
