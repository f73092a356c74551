/*
 * Lays out a named row with a subtitle, an optional info icon and an optional service icon, and
 * styles both texts from the model. createView caches the views and precomputes pixel sizes from
 * the screen width; bindData fills the texts, toggles the icons, caps the name's width to leave
 * room for them and then calls applyStyle. Tapping the info icon posts an ActionEvent3 carrying
 * the bound item and its d() value. Every size comes from createView, so it must run before
 * bindData.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemRowView extends BaseComponent2 implements View.OnClickListener {
    private int fullWidth;
    private int gap;
    protected ImageView infoIcon;
    private int iconWidth;
    protected TextView nameView;
    protected ImageView serviceIcon;
    private int screenWidth;
    protected TextView subtitleView;
    private int textOffset;

    public ItemRowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        this.view = View.inflate(this.context, 2131493870, null);
        this.nameView = (TextView) this.view.findViewById(2131366639);
        this.subtitleView = (TextView) this.view.findViewById(2131366429);
        this.serviceIcon = (ImageView) this.view.findViewById(2131364097);
        this.infoIcon = (ImageView) this.view.findViewById(2131364107);
        this.infoIcon.setOnClickListener(this);
        this.screenWidth = LayoutUtils.getScreenWidth(this.context);
        // On a 1080 px wide screen this gives (int) 648.0 = 648.
        this.fullWidth = ((int) (((double) this.screenWidth) * 0.6));
        this.gap = LayoutUtils.dpToPx(this.context, 12.0F);
        this.iconWidth = LayoutUtils.dpToPx(this.context, 21.0F);
        this.textOffset = LayoutUtils.dpToPx(this.context, 26.0F);
        int v0 = LayoutUtils.dpToPx(this.context, 16.0F);
        // Left padding is 6% of the screen width, truncated (64 px on a 1080 px screen); top and
        // bottom both get 16 dp.
        this.subtitleView.setPadding(((int) (((double) this.screenWidth) * 0.06)), v0, 0, v0);
        return this.view;
    }

    @Override
    protected void bindData() {
        int maxWidthNoService;
        int maxWidthService;
        com.taobao.wireless.trade.mbuy.sdk.co.basic.o nameRow = (com.taobao.wireless.trade.mbuy.sdk.co.basic.o) this.component;
        this.nameView.setText(nameRow.b());
        String content = nameRow.t();
        this.subtitleView.setText(content);
        // the name's max width shrinks by the space taken by the visible icons
        if (TextUtils.isEmpty(nameRow.d())) {
            this.infoIcon.setVisibility(View.GONE);
            maxWidthNoService = this.screenWidth - this.gap;
            maxWidthService = maxWidthNoService;
        } else {
            this.infoIcon.setVisibility(View.VISIBLE);
            // The info icon only narrows the cap used when the subtitle is empty, since
            // maxWidthNoService is overwritten in both branches below.
            maxWidthNoService = this.screenWidth - this.gap - this.textOffset;
            maxWidthService = maxWidthNoService;
        }

        String url = nameRow.e();
        if (TextUtils.isEmpty(url)) {
            this.serviceIcon.setVisibility(View.GONE);
            maxWidthNoService = this.fullWidth - this.gap;
            maxWidthService -= this.gap;
        } else {
            // Only the serviceContract kind resizes the icon to 70 by 21 dp before loading; other
            // kinds keep the layout's size.
            if (TextUtils.equals(nameRow.m(), "serviceContract")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.serviceIcon.getLayoutParams();
                params.height = LayoutUtils.dpToPx(this.context, 21.0F);
                params.width = LayoutUtils.dpToPx(this.context, 70.0F);
                this.serviceIcon.setLayoutParams(params);
            }

            // The image is requested at twice the icon's layout width and height.
            ImageLoader4.loadImage(url, this.serviceIcon.getLayoutParams().width*2, this.serviceIcon.getLayoutParams().height*2, this.serviceIcon);
            this.serviceIcon.setVisibility(View.VISIBLE);
            // If dpToPx turns 12, 21 and 26 dp into 36, 63 and 78 px on a 1080 px screen with both
            // icons shown, a present subtitle gives 648 - 36 - 63 = 549 and an empty one gives
            // 1080 - 36 - 78 - 36 - 63 = 867.
            maxWidthNoService = this.fullWidth - this.gap - this.iconWidth;
            maxWidthService -= (this.gap + this.iconWidth);
        }

        // An empty subtitle lets the name use the wider screen-based cap; otherwise the 60% cap
        // applies.
        if (TextUtils.isEmpty(content)) {
            this.nameView.setMaxWidth(maxWidthService);
        } else {
            this.nameView.setMaxWidth(maxWidthNoService);
        }

        this.applyStyle(nameRow);
    }

    /**
     * Starts from the default color resource, a white background (-1 is 0xFFFFFFFF) and a plain
     * typeface style, then overrides each part only where the style object supplies it. Color
     * strings that Color.parseColor rejects are ignored and the default stays.
     */
    private void applyStyle(com.taobao.wireless.trade.mbuy.sdk.co.basic.o nameRow) {
        com.taobao.wireless.trade.mbuy.sdk.co.basic.y nameStyle = nameRow.c();
        com.taobao.wireless.trade.mbuy.sdk.co.basic.y subtitleStyle = nameRow.u();
        int nameColor = this.context.getResources().getColor(2131099830);
        // Paint flags start from the view's current flags and bits are only ever added, except
        // that the subtitle's strike-through bit is cleared first.
        int namePaintFlags = this.nameView.getPaintFlags();
        int subTitleColor = this.context.getResources().getColor(2131099830);
        int subtitlePaintFlags = this.subtitleView.getPaintFlags() & ~0x10;
        int background = -1;
        int subtitleTextStyle = 0;
        int nameTextStyle = 0;

        if (nameStyle != null) {
            String colorStr = nameStyle.a();
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    nameColor = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
            }

            colorStr = nameStyle.e();
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    background = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
            }

            if (nameStyle.d()) {
                // 0x10 is Paint.STRIKE_THRU_TEXT_FLAG; the 0x1 and 0x2 below are Typeface.BOLD and
                // Typeface.ITALIC, so both together give BOLD_ITALIC.
                namePaintFlags |= 0x10;
            }

            if (nameStyle.b()) {
                nameTextStyle |= 0x1;
            }

            if (nameStyle.c()) {
                nameTextStyle |= 0x2;
            }
        }

        if (subtitleStyle != null) {
            String colorStr = subtitleStyle.a();
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    subTitleColor = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
            }

            if (subtitleStyle.d()) {
                subtitlePaintFlags |= 0x10;
            }

            if (subtitleStyle.b()) {
                subtitleTextStyle |= 0x1;
            }

            if (subtitleStyle.c()) {
                subtitleTextStyle |= 0x2;
            }
        }

        // Applied on every bind, so a row without a background color goes back to white instead of
        // keeping an earlier binding's color.
        this.view.setBackgroundColor(background);
        this.nameView.setTextColor(nameColor);
        this.nameView.setPaintFlags(namePaintFlags);
        this.nameView.setTypeface(this.nameView.getTypeface(), nameTextStyle);
        // With no subtitle style the subtitle copies the name's color, paint flags and typeface
        // style, strike-through included.
        if (subtitleStyle == null) {
            this.subtitleView.setTextColor(nameColor);
            this.subtitleView.setPaintFlags(namePaintFlags);
            this.subtitleView.setTypeface(this.subtitleView.getTypeface(), nameTextStyle);
        } else {
            this.subtitleView.setTextColor(subTitleColor);
            this.subtitleView.setPaintFlags(subtitlePaintFlags);
            this.subtitleView.setTypeface(this.subtitleView.getTypeface(), subtitleTextStyle);
        }
    }

    @Override
    public void onClick(View view) {
        com.taobao.wireless.trade.mbuy.sdk.co.basic.o item = (com.taobao.wireless.trade.mbuy.sdk.co.basic.o) this.component;
        // The component is read at click time, so the event describes whatever item is bound then.
        ActionEvent3 ev = new ActionEvent3(this.context, item, item.d());
        com.taobao.android.trade.event.f.a(this.context).a(ev);
    }
}
