// Stand-in for the uikit TBMaterialDialog: a material dialog with content, a custom view or a list of items, and positive/negative buttons, built over the support AlertDialog.
package com.taobao.uikit.extend.component.unify.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

public class TBMaterialDialog {
    public interface SingleButtonCallback {
        void onClick(TBMaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(TBMaterialDialog dialog, View itemView, int position, TBSimpleListItem text);
    }

    private final AlertDialog mDialog;

    private TBMaterialDialog(final Builder builder) {
        AlertDialog.Builder ab = new AlertDialog.Builder(builder.context);
        if (builder.title != null) {
            ab.setTitle(builder.title);
        }
        if (builder.content != null) {
            ab.setMessage(builder.content);
        }
        if (builder.customView != null) {
            ab.setView(builder.customView);
        }
        if (builder.items != null) {
            CharSequence[] names = new CharSequence[builder.items.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = builder.items[i].getText();
            }
            ab.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.itemsCallback != null) {
                        // The list callback gets null for the item's view in this stub, while the
                        // library hands it the tapped row's view.
                        builder.itemsCallback.onSelection(TBMaterialDialog.this, null, which, builder.items[which]);
                    }
                }
            });
        }
        ab.setCancelable(builder.cancelable);
        mDialog = ab.create();
        if (builder.positiveText != null) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(TBMaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.onNegative != null) {
                        builder.onNegative.onClick(TBMaterialDialog.this, DialogAction.NEGATIVE);
                    }
                }
            });
        }
    }

    public TBMaterialDialog show() {
        mDialog.show();
        return this;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void cancel() {
        mDialog.cancel();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public View getCustomView() {
        return mDialog.findViewById(android.R.id.custom);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        View customView;
        boolean cancelable = true;
        Theme theme = Theme.LIGHT;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        TBSimpleListItem[] items;
        ListCallback itemsCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder title(int resId) { return title(context.getText(resId)); }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder content(int resId) { return content(context.getText(resId)); }

        public Builder positiveText(CharSequence text) { positiveText = text; return this; }

        public Builder positiveText(int resId) { return positiveText(context.getText(resId)); }

        /** The positive button's style; the AlertDialog has one. */
        public Builder positiveType(com.taobao.uikit.extend.component.unify.TBButtonType type) { return this; }

        /**
         * The button style is ignored in this stub, as it is for the positive button, while the
         * library uses it to style the negative button.
         */
        public Builder negativeType(com.taobao.uikit.extend.component.unify.TBButtonType type) { return this; }

        public Builder negativeText(CharSequence text) { negativeText = text; return this; }

        public Builder negativeText(int resId) { return negativeText(context.getText(resId)); }

        /**
         * This stub ignores wrapInScrollView and sets the view as it is, while the library puts
         * the custom view inside a ScrollView when the flag is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) { customView = view; return this; }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder items(TBSimpleListItem[] items) { this.items = items; return this; }

        public Builder itemsCallback(ListCallback callback) { itemsCallback = callback; return this; }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        /**
         * This stub stores the theme but never reads it, so the dialog always takes the context's
         * AlertDialog style, while the library switches between its light and dark looks.
         */
        public Builder theme(Theme theme) { this.theme = theme; return this; }

        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }

        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }

        public TBMaterialDialog build() {
            return new TBMaterialDialog(this);
        }

        public TBMaterialDialog show() {
            return build().show();
        }
    }
}
