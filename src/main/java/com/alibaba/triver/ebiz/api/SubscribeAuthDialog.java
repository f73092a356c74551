/*
 * Builds and shows a bottom-anchored dialog that cannot be dismissed by back or outside taps,
 * asking the user to grant subscription resources for one app domain. A caller sets the model and
 * the confirm and cancel listeners through the setters and then calls show(). show() reads the
 * model to fill in the logo, the name, one toggle row per resource and an optional keep-selection
 * row. Each toggle writes its choice straight back into the same model object, so the model holds
 * the user's choices when a listener fires. With no model set, show() skips the UI and reports
 * confirm at once.
 */
package com.alibaba.triver.ebiz.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.ebiz.R;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

class SubscribeAuthDialog {
    private Context context;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Null means there is nothing to show, and show() then confirms directly. Its resource
     * statuses and keep flag are changed in place while the dialog is open.
     */
    private SubscribeDomainItemModel domainItem;

    SubscribeAuthDialog(Context context) {
        this.context = context;
    }

    void setDomainItem(SubscribeDomainItemModel domainItem) {
        this.domainItem = domainItem;
    }

    void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * The model must be set before this call because it is read while the views are built. The
     * listener fields are read only when a button is clicked.
     */
    void show() {
        // 无资源有订阅可以跳过弹窗直接订阅
        if (domainItem == null) {
            // The confirm listener receives a null View on this path, so it cannot rely on its
            // argument.
            if (confirmListener != null) {
                confirmListener.onClick(null);
            }
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.SubscribeDialog).create();
        View contentView = View.inflate(context, R.layout.subscribe_dialog, null);
        contentView.findViewById(R.id.subscribe_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closed
                // whatever the listener does next.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        // This view's background and enabled state follow the resource toggles below. It is
        // disabled once no resource is accepted and enabled again as soon as one is accepted.
        final View cancelButton = contentView.findViewById(R.id.subscribe_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
        if (darkModeProxy != null && darkModeProxy.isDarkModeEnable(context)) {
            darkModeProxy.enableAutoDark(dialog);
        }

        Drawable authGrantBg = null;
        Resources res = context.getResources();
        // This is the fallback used when there is no IAuthUIProxy or it returns no drawable. In
        // those cases the view keeps its layout background at first, and this drawable is applied
        // only after a resource is toggled back to accept.
        final Drawable bgDrawable = res.getDrawable(R.drawable.svg_confirm_button_de); //默认
        IAuthUIProxy authUIProxy = RVProxy.get(IAuthUIProxy.class);
        if(authUIProxy != null) {
            Drawable drawable = authUIProxy.getAuthGrantBgDrawable(context);
            if (drawable != null) {
                authGrantBg = drawable;
                cancelButton.setBackgroundDrawable(drawable);
            } else {
                authGrantBg = bgDrawable;
            }
        }else {
            authGrantBg = bgDrawable;
        }

        //图标
        TUrlImageView logoImage = (TUrlImageView) contentView.findViewById(R.id.subscribe_logo);
        logoImage.addFeature(new RoundFeature());
        logoImage.setImageUrl(domainItem.getAppLogo());

        TextView nameTv = (TextView) contentView.findViewById(R.id.subscribe_name);
        nameTv.setText(domainItem.getAppName() + " " + domainItem.getDomainName());

        contentView.findViewById(R.id.subscribe_open).setVisibility(View.INVISIBLE);
        ViewGroup resourceGroup = contentView.findViewById(R.id.subscribe_resources);
        if (domainItem.getResourceItems() != null) {
            for (final SubscribeResouceItemModel model : domainItem.getResourceItems()) {
                final ViewGroup item = (ViewGroup) View.inflate(context, R.layout.subscribe_dialog_item, null);
                TextView desc = (TextView) item.findViewById(R.id.subscribe_item_name);
                desc.setText(model.getDesc());
                final ImageView statusIcon = (ImageView) item.findViewById(R.id.subscribe_item_icon);
                final Drawable finalAuthGrantBg = authGrantBg;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap flips this resource between accept and reject. Because the check
                        // is case-insensitive and only matches accept, any other status, including
                        // null, counts as reject and becomes accept.
                        if ("accept".equalsIgnoreCase(model.getStatus())) {
                            statusIcon.setImageResource(R.drawable.svg_unchecked);
                            model.setStatus("reject");
                            boolean containsAccept = false;
                            // After a reject, all resources are scanned. For example, with three
                            // items where two are already rejected, rejecting the third leaves
                            // none accepted, so the view gets the greyed background and is
                            // disabled.
                            for (SubscribeResouceItemModel m : domainItem.getResourceItems()) {
                                if ("accept".equalsIgnoreCase(m.getStatus())) {
                                    containsAccept = true;
                                    break;
                                }
                            }
                            if (!containsAccept) {
                                cancelButton.setBackgroundResource(R.drawable.svg_back_button_de);
                                cancelButton.setEnabled(false);
                            }
                        } else {
                            statusIcon.setImageResource(R.drawable.svg_checked);
                            model.setStatus("accept");
                            cancelButton.setBackgroundDrawable(finalAuthGrantBg);
                            cancelButton.setEnabled(true);
                        }
                    }
                });
                // Every resource starts checked and accepted whatever status it arrived with,
                // which keeps the view enabled when the dialog opens.
                statusIcon.setImageResource(R.drawable.svg_checked);
                model.setStatus("accept");
                // Each row is 143dp wide, converted by CommonUtils to pixels for the current
                // density.
                resourceGroup.addView(item, new ViewGroup.LayoutParams(CommonUtils.dpToPx(143), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        final ViewGroup keepGroup = contentView.findViewById(R.id.subscribe_keep);
        keepGroup.setVisibility(View.VISIBLE);
        // The keep row's icon starts in whatever state the layout defines. Each tap sets
        // keepSelection to the opposite of the model's current value and swaps the icon to match.
        if (domainItem.isShowKeepSelection()) {
            ViewGroup item = (ViewGroup) View.inflate(context, R.layout.subscribe_dialog_item, null);
            TextView desc = (TextView) item.findViewById(R.id.subscribe_item_name);
            desc.setText(R.string.subscribe_keep);
            final ImageView statusIcon = item.findViewById(R.id.subscribe_item_icon);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (domainItem.isKeepSelection()) {
                        statusIcon.setImageResource(R.drawable.svg_unchecked);
                        domainItem.setKeepSelection(false);
                    } else {
                        statusIcon.setImageResource(R.drawable.svg_checked);
                        domainItem.setKeepSelection(true);
                    }
                }
            });
            keepGroup.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // A zero height collapses the area while its visibility stays VISIBLE.
            keepGroup.getLayoutParams().height = 0;
        }

        try {
            ScrollView container = (ScrollView)contentView.findViewById(R.id.subscribe_scroll_view);
            // measure(0,0) passes UNSPECIFIED specs, which yields the height the scroll view would
            // need to show all its content.
            container.measure(0,0);
            int contentViewHeight = container.getMeasuredHeight();
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Caps the scroll area at 60% of the screen height minus 52dp. For example, a
            // 2000px-tall screen at density 3 gives 1200 - 156 = 1044px, so taller content scrolls
            // inside 1044px.
            int maxContentHeight = (int)((dm.heightPixels * 0.6) - DisplayUtils2.dpToPx(context, 52f));
            if (contentViewHeight > maxContentHeight) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = maxContentHeight;
                container.setLayoutParams(params);
            }
        } catch (Exception e) {
            // A failure while measuring only leaves the height uncapped. The dialog is still
            // shown.
            RVLogger.e("SubscribeAuthDialog",e);
        }

        // Back key and outside taps cannot close the dialog, so it closes only through the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            // Content is set only after show() because AlertDialog installs its own layout when
            // first shown, and that layout would replace a view set earlier.
            dialog.getWindow().setContentView(contentView);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
