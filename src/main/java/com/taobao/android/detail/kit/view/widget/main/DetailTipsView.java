/*
 * Shows a tip banner made of an optional logo image and optional HTML text inside an inflated
 * layout that this view wraps. The constructors only inflate and attach the layout; setDataObject
 * then finds the child views, picks which of the logo and text to show, and wires a tap to post a
 * LinkEvent. setTipText relies on setDataObject having run first, because the text view is only
 * looked up there.
 */
package com.taobao.android.detail.kit.view.widget.main;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.HtmlTextFormatter;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.detail.domain.base.TipDO;

import app.support.DeviceInfo2;

/**
 * 消息Tips展示区域
 */
public class DetailTipsView extends LinearLayout {

    private Context mContext;

    private View mContainer;
    private AliImageView mTipLogo;
    private TextView mTipTxt;
    private String mTipLogUrl;
    private AliImageView mBackground;

    public DetailTipsView(Context context) {
        super(context);
        init();
    }

    public DetailTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DetailTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mContext = getContext();
        // Inflating with a null parent means the layout's own root LayoutParams are dropped, and
        // addView then applies this LinearLayout's defaults.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.detail_tips_view, null);
        addView(mContainer);
    }
    
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The inflated child covers this view, so it has to be coloured as well or the new colour
        // would stay hidden behind it.
        mContainer.setBackgroundColor(color);
    }

    public void setDataObject(final TipDO tipDO, final Context context) {

        if (tipDO == null ) {
            return;
        }
        // If both the logo and the text are empty, the call returns before touching any child
        // view, so an earlier tip stays on screen.
        boolean hasLogo = !TextUtils.isEmpty(tipDO.logo);
        boolean hasTxt = !TextUtils.isEmpty(tipDO.txt);
        
        if(!hasLogo && !hasTxt) {
            return;
        }

        int defTipsHeight = (int) (48 * DeviceInfo2.screen_density);

        int tipsHeight = 0;
        if (tipDO.css != null) {
            try {
                // A missing key or a non-numeric value throws here; the exception is swallowed and
                // the height stays 0, so the 48 dp default is used.
                tipsHeight = Integer.parseInt(tipDO.css.get("height"));
            } catch (Exception e) {
                //ignore
            }
        }

        if (tipsHeight > 0) {
            // The height is halved by integer division before density scaling, e.g. "97" becomes
            // 48, and at density 2 that gives 96 px. This height is only applied in the logo-only
            // branch.
            tipsHeight = (int) ((tipsHeight / 2) * DeviceInfo2.screen_density);
        } else {
            tipsHeight = defTipsHeight;
        }

        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read when the tap happens, and the event is posted with the context
                // passed in here rather than mContext.
                if (!TextUtils.isEmpty(tipDO.url)) {
                    EventCenter.post(context, new LinkEvent(tipDO.url));
                }

            }
        });

        mContainer.setVisibility(View.VISIBLE);

        mTipLogo = (AliImageView) mContainer.findViewById(R.id.notify_logo);
        mTipLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mTipTxt = (TextView) mContainer.findViewById(R.id.notify_txt);
        // Both children are made visible again because an earlier call may have hidden one of
        // them.
        mTipLogo.setVisibility(View.VISIBLE);
        mTipTxt.setVisibility(View.VISIBLE);

        mTipLogUrl = tipDO.logo;
        
        if (hasLogo && hasTxt) {
            if (DetailImageLoader.getInstance(mContext) != null) {
                DetailImageLoader.getInstance(mContext).loadImage(mTipLogo, mTipLogUrl);
            }
            mTipTxt.setText(Html.fromHtml(HtmlTextFormatter.format(tipDO.txt)));
        } else if (hasLogo) {
            // 只有logo，logo居中缩放
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    tipsHeight);
            lp.setMargins(DeviceInfo2.SIZE_8, 0, DeviceInfo2.SIZE_8, 0);
            mTipLogo.setLayoutParams(lp);

            if (DetailImageLoader.getInstance(mContext) != null) {
                DetailImageLoader.getInstance(mContext).loadImage(mTipLogo, mTipLogUrl);
            }
            mTipTxt.setVisibility(View.GONE);
        } else {
            // 只有文案
            mTipLogo.setVisibility(View.GONE);
            mTipTxt.setText(Html.fromHtml(HtmlTextFormatter.format(tipDO.txt)));
        }

    }
    
    /**
     * This throws if setDataObject has not yet reached its view lookup, since mTipTxt is still
     * null until then.
     */
    public void setTipText(SpannableStringBuilder tipTxt){
        mTipTxt.setText(tipTxt);
    }

    public void setBackgroundImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The background view is looked up once and cached for later calls.
        if (mBackground == null) {
            mBackground = (AliImageView) mContainer.findViewById(R.id.detail_instalment_bak_layout);
        }
        mBackground.setVisibility(View.VISIBLE);
        DetailImageLoader.getInstance(mContext).loadImage(mBackground, url);

    }
}
