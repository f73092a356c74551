/*
 * Builds a horizontal search bar that holds a search icon, a single line of placeholder text and a
 * scan icon. Each constructor stores the context and runs init, which prepares data, builds the
 * child views and then attaches the click listeners. A tap on the bar opens the search page, and a
 * tap on the scan icon opens the scan page; each tap also records a click event. After the first
 * draw the view posts one exposure report for both entries.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.R;
import com.ut.mini.UTPageHitHelper;

public class SearchEntranceView extends LinearLayout{

    /**
     * When this hook is non-null, each method passes its signature string and arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private ImageView searchIcon;
    private TextView text;
    private ImageView scanIcon;
    /**
     * Kept so that children can be created in initView and so that the click handlers can navigate
     * with Nav.
     */
    private Context mContext;
    private static final String SCAN_URL = "ihome://m.ihome.com/scancode";
    private static final String SEARCH_URL = "ihome://m.ihome.com/searchHome";

    public SearchEntranceView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public SearchEntranceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("init.()V",new Object[]{this});
            return;
        }
        // initView must run before initEvent, because initEvent attaches a listener to scanIcon,
        // which stays null until initView creates it. initData has no body beyond its hook check.
        initData();
        initView();
        initEvent();
    }


    private void initView(){
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initView.()V",new Object[]{this});
            return;
        }
        setBackgroundResource(R.drawable.ihome_search_entrance_bg);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        searchIcon = new ImageView(mContext);
        // All sizes derive from a 30 dp box. For example, if dpToPx(30) gives 90 px, then
        // iconWidth is 45, padingVer is 22 and padingHor (below) is 11, using integer division.
        int EntranceHeight = DisplayUtil2.dpToPx(30);
        int EntranceWidth = DisplayUtil2.dpToPx(30);
        int iconWidth = EntranceWidth/2;
        int padingVer = iconWidth /2;
        LayoutParams iconLP = new LayoutParams(EntranceWidth,EntranceHeight);
        // The icons have weight 0 and keep their fixed box, while the text has weight 1 and takes
        // the remaining width.
        iconLP.weight = 0;
        // Left padding of iconWidth and no right padding push the search glyph into the inner half
        // of its box.
        searchIcon.setPadding(iconWidth,padingVer,0,padingVer);
        searchIcon.setLayoutParams(iconLP);
        searchIcon.setImageResource(R.drawable.ihome_search_search_icon);

        text = new TextView(mContext);
        LayoutParams textLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,EntranceHeight);
        textLP.weight = 1;
        // The placeholder comes from the remote config namespace "Search" and falls back to the
        // given default text when the key is absent.
        String placeHolder = OrangeConfig.getInstance().getConfig("Search","searchBarPlaceholderText","点击输入搜索词");
        text.setText(placeHolder);
        text.setSingleLine();
        int textSize = 12;
        text.setTextColor(Color.parseColor("#B8B8B8"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        int padingHor = iconWidth/4;
        text.setPadding(padingHor,padingVer,padingHor,padingVer);
        text.setLayoutParams(textLP);

        LayoutParams scanLP = new LayoutParams(EntranceWidth,EntranceHeight);
        scanIcon = new ImageView(mContext);
        scanIcon.setLayoutParams(scanLP);
        scanIcon.setImageResource(R.drawable.ihome_search_scan_icon);
        // This mirrors the search icon's padding, so the scan glyph sits in the inner half of its
        // box, toward the text.
        scanIcon.setPadding(0,padingVer,iconWidth,padingVer);

        // The order of the addView calls sets the left-to-right order in the bar.
        addView(searchIcon);
        addView(text);
        addView(scanIcon);

    }

    /**
     * Because dispatchDraw runs on every redraw, this flag limits the exposure report to the first
     * draw of this instance.
     */
    private boolean hasReported = false;
    @Override
    public void dispatchDraw(Canvas canvas) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V",new Object[]{this,canvas});
            return;
        }
        // report the exposure once, shortly after the first draw
        if(!hasReported){
            hasReported = true;
            postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if($ipChange!=null && $ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("run.()V",new Object[]{this});
                        return;
                    }
                    // The page name is read when the runnable runs, 50 ms after posting, not at
                    // draw time.
                    String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                    EventTrackUtils.trackOriginalEvent(pageName,"wholesearch",null);
                    // One exposure event is sent for each entry, using the same names as the click
                    // events in initEvent.
                    EventTrackUtils.trackOriginalEvent(pageName,"wholetwodimensional",null);
                }
            },50);
        }
        // super.dispatchDraw always runs, so the children are drawn whether or not a report was
        // posted.
        super.dispatchDraw(canvas);
    }

    private void initEvent(){
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initEvent.()V",new Object[]{this});
            return;
        }

        // The listener sits on the bar itself. The scan icon has its own listener below, so its
        // taps go to the scan page instead.
        setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if($ipChange!=null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,view});
                    return;
                }
                Nav.from(mContext).toUri(SEARCH_URL);
                String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                EventTrackUtils.trackClickEvent(pageName,"wholesearch",null);
            }
        });

        scanIcon.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if($ipChange!=null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,view});
                    return;
                }
                Nav.from(mContext).toUri(SCAN_URL);
                String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                EventTrackUtils.trackClickEvent(pageName,"wholetwodimensional",null);
            }
        });
    }

    private void initData(){
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initData.()V",new Object[]{this});
            return;
        }
    }
}
