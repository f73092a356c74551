/*
 * Builds a bottom-anchored dialog with a comment edit text, @-mention support, an optional image
 * area, a tips overlay and a send button. The constructor inflates and wires the view through
 * createView, registers a local receiver for "UserPick" intents that add mentions, and sets up the
 * dialog window. The typed text is mirrored into mText by a text watcher and handed with the image
 * view to the DismissListener, while the send button hands the edit text's AitData to the
 * SendListener. Styling from CommentReplyStyle applies only once setCommentReplyStyle is called.
 * release(Context) tears down the dialog, receiver, handler and views, so it belongs after all
 * other use.
 */
package com.taobao.android.community.comment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.f;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.AitManager;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.style.CommentReplyStyle;
import com.taobao.android.community.comment.view.CommentEditText;
import com.taobao.android.community.common.AppHolder;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import app.support.DensityUtils;
import app.support.PixelUtils;

/**
 * @Descprition 回复的操作
 */
@Keep
public class CommentReplyComponent implements Serializable {

    /**
     * Stays null until setCommentReplyStyle, and while null applyStyle changes nothing.
     */
    private CommentReplyStyle commentReplyStyle = null;

    private boolean isAutoDismiss = true;

    /**
     * Mention data taken from the edit text in the dismiss listener; reset clears it, and
     * createView would load it in preference to mText.
     */
    private AitData aitData;
    /**
     * Last known text, written by setText, the text watcher and reset; getText and the dismiss
     * listener report it, and it is null until one of those runs.
     */
    private String mText;
    /**
     * Handed to the DismissListener with the text; initImge puts it into imgContainer, and reset
     * and release clear it.
     */
    private View imgView;
    private static CommentBizComponent.ImgResultProvider imgEvent;

    private SendListener onSendListener;

    private DismissListener onDismissListenerRef;

    private WeakReference<Context> contextWeakReference;

    private RecyclerView recyclerView;

    /**
     * Strong reference to the dialog; commentDialogRef points at the same dialog, and dismiss and
     * isShowing go through that weak reference instead.
     */
    private Dialog commentDialog;

    private CommentBizComponent commentBizComponent;

    /**
     * Bound to the Looper of the constructing thread, so construction needs a thread with a
     * Looper; it runs the delayed tips hide, and dismiss and release drop its pending callbacks.
     */
    private Handler handler = new Handler();

    private View rootView;

    private AitManager mAitManager;

    private CommentEditText editText;

    private TextView commentSend;

    private View tipsView;

    private View tipsView_bk;

    private String mHint;

    /**
     * Remembers a tips request; only createView reads it.
     */
    private boolean showImgTips;

    /**
     * Image count; with CommentConfig.imgSendEnabled a nonzero count enables sending even with no
     * text. reset sets it back to 0.
     */
    private int imgNum;

    /**
     * Guards show against a second call; the dismiss listener, dismiss and reset clear it. The
     * public isShowing() asks the dialog rather than reading this flag.
     */
    private boolean isShowing;

    f callMethodContext = new f();

    private String pageName;

    /**
     * Receives local "UserPick" broadcasts. Both extras must be non-empty, so an intent with
     * userId "42" and an empty displayName is ignored. Any exception, such as mAitManager being
     * null after a failed createView, is printed rather than thrown.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String displayName;
            String id;
            try {
                id = intent.getStringExtra("userId");
                displayName = intent.getStringExtra("displayName");
                if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(id)) {
                    return;
                }
                mAitManager.addPersonMention(id, displayName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private WeakReference<Dialog> commentDialogRef;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Delegates to the shared static setting, so the provider applies to all instances.
     */
    public static void setImgEvent(CommentBizComponent.ImgResultProvider imgResultProvider) {
        CommentConfig.setImgEvent(imgResultProvider);
    }

    public CommentReplyComponent(Context context) {
        rootView = createView(context);
        // LocalBroadcastManager ignores unregistering a receiver it does not hold, so on a new
        // instance this only guards against a double registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("UserPick"));
        commentDialog = new Dialog(context, com.taobao.android.community.common.R.style.common_DailogStyle);
        commentDialogRef = new WeakReference<Dialog>(commentDialog);
        Window window = commentDialog.getWindow();
        // Reads isAutoDismiss at construction, when it is always true; setAutoDismiss afterwards
        // applies the new value to the dialog.
        commentDialog.setCanceledOnTouchOutside(isAutoDismiss);//默认让输入框自己隐藏
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A minimum width far past any screen width, together with the screen-width layout, makes
        // the content fill the window horizontally.
        rootView.setMinimumWidth(10000);
        window.setLayout(DensityUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);

        // rootView is null when inflation failed in createView; otherwise it is detached from any
        // parent before becoming the dialog content.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        commentDialog.setContentView(rootView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.taobao.android.community.common.R.style.SlideInBottomOutBottom);

        // Order on dismiss: the flag is cleared, the listener gets the text and image view, then
        // the mention data is saved from the edit text.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                if (null != onDismissListenerRef) {
                    onDismissListenerRef.dismissed(getText(), imgView);
                }
                if (null != editText) {
                    aitData = editText.getAitData();
                }
            }
        });
    }

    public void setOnSendListener(SendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.onDismissListenerRef = listener;
    }

    public interface SendListener {
        void onSend(AitData aitData);
    }


    public interface DismissListener {

        void dismissed(String text, View imgView);
    }

    public void setCommentReplyStyle(CommentReplyStyle commentReplyStyle) {
        // Re-applies style to the views made at construction; a null style leaves them as they
        // are.
        this.commentReplyStyle = commentReplyStyle;
        applyStyle(rootView, editText, commentSend);
    }

    /**
     * The hint is kept in mHint and set on the edit text now; reset clears mHint but leaves the
     * hint shown on the edit text.
     */
    public void setHint(String hint) {
        this.mHint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setText(String text) {
        // Stores the value and puts it into the edit text, with the cursor at its end.
        this.mText = text;
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
        }
    }

    public String getText() {
        return mText;
    }

    public View getImgView() {
        return imgView;
    }

    public View getImgIcon() {
        return imgIcon;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The context argument is not used. The flag is set only after show() returns, so a failed
     * show, whose exception is printed, leaves it false and a later call retries.
     */
    public void show(@NonNull Context mContext) {
        try {
            if (isShowing) {
                return;
            }
            commentDialog.show();
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides closing the dialog, cancels the pending tips-hide runnable so it cannot run after
     * the dialog is gone.
     */
    public void dismiss() {
        try {
            if (commentDialogRef != null && commentDialogRef.get() != null) {
                commentDialogRef.get().dismiss();
            }

            isShowing = false;
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the dialog's own state; returns false once release has dropped the reference.
     */
    public boolean isShowing() {
        try {
            if (commentDialogRef != null && commentDialogRef.get() != null) {
                return commentDialogRef.get().isShowing();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Changes whether a touch outside the dialog cancels it, from now on.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        if (commentDialog != null) {
            commentDialog.setCanceledOnTouchOutside(autoDismiss);
        }
    }

    /**
     * Clears text, hint field, image, count, flag, mention data and the AitManager state. If
     * editText is null, as after release, the setText call throws and only mText is cleared before
     * the exception is printed.
     */
    public void reset() {
        try {
            mText = "";
            editText.setText(mText);
            mHint = "";
            imgView = null;
            imgContainer.removeAllViews();
            imgNum = 0;
            isShowing = false;
            aitData = null;
            if (mAitManager != null) {
                mAitManager.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates with the application context rather than the given one, then wires images, tips,
     * the edit text, listeners and the @ icon. Any failure is printed and the partly wired view,
     * or null if inflation failed, is returned.
     */
    private View createView(Context context) {
        View root = null;
        try {
            root = LayoutInflater.from(AppHolder.getApplication()).inflate(com.taobao.android.community.comment.R.layout.comment_reply_dialog, null);
            // Runs first because it assigns imgIcon and imgContainer, which later listeners use.
            initImge(root, context);
            tipsView = root.findViewById(com.taobao.android.community.comment.R.id.comment_imgTips);
            tipsView_bk = root.findViewById(com.taobao.android.community.comment.R.id.comment_imgTips_bk);
            tipsView_bk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The tips set before the view was made show now, as showImgTips() shows them later.
            if (showImgTips) {
                showImgTips();
            } else {
                tipsView.setVisibility(View.GONE);
                tipsView_bk.setVisibility(View.GONE);
            }
            //初始化@辅助类
            editText = root.findViewById(com.taobao.android.community.comment.R.id.comment_editText);
            // The AitManager is created once and reused; its arguments are passed as given.
            if (mAitManager == null) {
                mAitManager = new AitManager(context, "123", false);
            }
            editText.replaceAitManager(mAitManager, true);
            // Runs during construction, before setPageName can be called, and setPageName only
            // stores the field, so the edit text gets the field's initial value.
            editText.setPageName(pageName);
            commentSend = root.findViewById(com.taobao.android.community.comment.R.id.comment_send);
            // During construction both aitData and mText still hold their initial values, so the
            // text branch is the one taken.
            if (aitData != null) {
                editText.setAitData(aitData);
            } else {
                editText.setText(mText);
                if (!TextUtils.isEmpty(mText)) {
                    try {
                        editText.setSelection(mText.length());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(mHint)) {
                editText.setHint(mHint);
            }
            // onTextChanged re-checks the send button on each edit; afterTextChanged copies the
            // text into mText so getText and the dismiss listener see what was typed.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    commentSend.setEnabled(isEnableSend());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mText = s == null ? "" : s.toString();
                }
            });
            // Catches the back key before the input method handles it, so one back press closes
            // the dialog instead of only hiding the keyboard.
            editText.setOnKeyPreImeListener(new CommentEditText.KeyPreImeListener() {
                @Override
                public void onPreImeKey(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        int[] loc = new int[2];
                        imgIcon.getLocationOnScreen(loc);
                    }
                }
            });
            // Sets the initial enabled state, before any text change fires the watcher.
            commentSend.setEnabled(isEnableSend());
            // The tap only hands over the current AitData; it neither closes the dialog nor clears
            // the text.
            commentSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSendListener) {
                        onSendListener.onSend(editText.getAitData());
                    }
                }
            });

            // At construction commentReplyStyle is still null, so this call has no effect there;
            // setCommentReplyStyle re-applies it.
            applyStyle(root, editText, commentSend);
            // Makes the edit text focusable and requests focus so it is ready for input when the
            // dialog opens.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            atIcon = root.findViewById(com.taobao.android.community.comment.R.id.comment_at);
            atIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.startChoosePerson();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return root;
    }

    private View atIcon;

    private FrameLayout imgContainer;

    /**
     * A tap on the image container closes the dialog. An existing imgView has its old parent
     * emptied before being added here, since a view can have only one parent.
     */
    private void initImge(View root, final Context context) {
        imgContainer = root.findViewById(com.taobao.android.community.comment.R.id.comment_imgContainer);
        imgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgContainer.removeAllViews();
        if (imgView != null) {
            if (imgView.getParent() != null) {
                ((ViewGroup) imgView.getParent()).removeAllViews();
            }
            imgContainer.addView(imgView);
        }
        imgIcon = root.findViewById(com.taobao.android.community.comment.R.id.comment_img);
        // The icon's visibility follows CommentConfig.imgIconEnabled as read at creation; later
        // flag changes do not update it.
        if (!CommentConfig.imgIconEnabled) {
            imgIcon.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
        }

        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both tips views, including the backdrop that the delayed runnable leaves
                // in place.
                tipsView.setVisibility(View.GONE);
                tipsView_bk.setVisibility(View.GONE);
                CommentConfig.getImgEvent();
                CommentBizComponent component = commentBizComponent;
                View currentImgView = imgView;
                new Object() {};
            }
        });

    }

    private View imgIcon;

    /**
     * A positive value overrides the style's textMaxLength, but takes effect only the next time
     * applyStyle runs, through setCommentReplyStyle.
     */
    public void setCommentFontLimit(int size) {
        this.commentSize = size;
    }

    /**
     * Only acts when a style is set. Dp values pass through PixelUtils.dpToPx. Color.parseColor
     * throws on a malformed colour string, and the exception is caught, so the steps after it are
     * skipped.
     */
    private void applyStyle(View root, CommentEditText commentEditText, TextView commentSend) {
        try {
            int bgRadius;
            if (commentReplyStyle != null) {
                root.setPadding(PixelUtils.dpToPx(commentReplyStyle.paddingLeft), PixelUtils.dpToPx(commentReplyStyle.paddingTop), PixelUtils.dpToPx(commentReplyStyle.paddingRight), PixelUtils.dpToPx(commentReplyStyle.paddingBottom));
                commentEditText.setPadding(PixelUtils.dpToPx(commentReplyStyle.inputPaddingLeft), PixelUtils.dpToPx(commentReplyStyle.inputPaddingTop), PixelUtils.dpToPx(commentReplyStyle.inputPaddingRight), PixelUtils.dpToPx(commentReplyStyle.inputPaddingBottom));
                if (!TextUtils.isEmpty(commentReplyStyle.hintTextColor)) {
                    commentEditText.setHintTextColor(Color.parseColor(commentReplyStyle.hintTextColor));
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentEditText.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMargins(PixelUtils.dpToPx(commentReplyStyle.inputMarginLeft), PixelUtils.dpToPx(commentReplyStyle.inputMarginTop), PixelUtils.dpToPx(commentReplyStyle.inputMarginRight), PixelUtils.dpToPx(commentReplyStyle.inputMarginBottom));
                }

                // Button colours change only when both the enabled and disabled colours are given.
                if (!TextUtils.isEmpty(commentReplyStyle.disableButtonTextColor) && !TextUtils.isEmpty(commentReplyStyle.enabledButtonTextColor)) {
                    commentSend.setTextColor(getColorStateList(Color.parseColor(commentReplyStyle.enabledButtonTextColor), Color.parseColor(commentReplyStyle.disableButtonTextColor)));
                }

                // A size of zero or less keeps the button's text size from the layout.
                if (commentReplyStyle.buttonTextSize > 0) {
                    commentSend.setTextSize(commentReplyStyle.buttonTextSize);
                }

                if (!TextUtils.isEmpty(commentReplyStyle.inputTextColor)) {
                    commentEditText.setTextColor(Color.parseColor(commentReplyStyle.inputTextColor));
                }

                commentSend.setPadding(PixelUtils.dpToPx(commentReplyStyle.buttonPaddingLeft), PixelUtils.dpToPx(commentReplyStyle.buttonPaddingTop), PixelUtils.dpToPx(commentReplyStyle.buttonPaddingRight), PixelUtils.dpToPx(commentReplyStyle.buttonPaddingBottom));

                if (!TextUtils.isEmpty(commentReplyStyle.inputBackgroundColor)) {
                    bgRadius = PixelUtils.dpToPx(commentReplyStyle.inputBackgroundRadius);
                    // setBackground exists from API 16; older versions fall back to
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        commentEditText.setBackground(getSelectorDrawable(Color.parseColor(commentReplyStyle.inputBackgroundColor), bgRadius));

                    } else {
                        commentEditText.setBackgroundDrawable(getSelectorDrawable(Color.parseColor(commentReplyStyle.inputBackgroundColor), bgRadius));
                    }
                }

                if (commentReplyStyle.inputTextSize > 0) {
                    commentEditText.setTextSize(commentReplyStyle.inputTextSize);
                }

                final int limit;
                // A limit of zero or less adds no filter.
                if ((limit = getTextLimitLength()) > 0) {
                    InputFilter[] filters = new InputFilter[1];
                    InputFilter filter = new InputFilter.LengthFilter(limit) {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
                            // 计算剩余长度
                            int keep = limit - (dest.length() - (dend - dstart));
                            if (keep <= 0) {
                                ServiceLocator.getUiProvider().showToast(AppHolder.getApplication(),
                                        AppHolder.getApplication().getString(R.string.aitdialog_input_max_20, limit), 1);
                                return "";
                            } else {
                                return super.filter(source, start, end, dest, dstart, dend);
                            }
                        }
                    };
                    filters[0] = filter;
                    // setFilters replaces all filters on the edit text with this single one.
                    commentEditText.setFilters(filters);
                }

                View atIcon = root.findViewById(com.taobao.android.community.comment.R.id.comment_at);
                // Only hides the @ icon; a later style with showAit true does not show it again.
                if (!commentReplyStyle.showAit) {
                    atIcon.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int commentSize = -1;

    /**
     * A positive commentSize wins; otherwise the style decides, e.g. commentSize -1 and
     * textMaxLength 140 give 140. Called only when the style is non-null.
     */
    private int getTextLimitLength() {
        if (commentSize > 0) {
            return commentSize;
        }
        return commentReplyStyle.textMaxLength;
    }

    /**
     * A single solid colour with rounded corners and no state-dependent drawables.
     */
    private Drawable getSelectorDrawable(int normal, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(normal);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    private ColorStateList getColorStateList(int enableColor, int disableColor) {
        // A ColorStateList picks the first matching entry, so the enabled entry must come first;
        // the empty set matches every other state and supplies the disabled colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{}
        };
        int[] colors = new int[]{
                enableColor,
                disableColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * For example, with imgSendEnabled true, empty text and imgNum 1, sending is enabled; with
     * imgSendEnabled false it is not.
     */
    public boolean isEnableSend() {
        if (CommentConfig.imgSendEnabled) {
            return !TextUtils.isEmpty(editText.getText()) || imgNum != 0;
        } else {
            return !TextUtils.isEmpty(editText.getText());
        }
    }

    /**
     * Shows the tips on the current view. After 1500 ms only tipsView is hidden; tipsView_bk stays
     * until the image icon is tapped or the dialog closes.
     */
    public void showImgTips() {
        showImgTips = true;
        if (tipsView != null && tipsView_bk != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView_bk.setVisibility(View.VISIBLE);
            // Each call posts another runnable; dismiss and release remove any still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tipsView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Only clears the flag read by createView; tips already showing stay visible.
     */
    public void hideImgTips() {
        showImgTips = false;
    }

    /**
     * Goes through commentSend's click listener, so the SendListener gets the same AitData as it
     * would from a tap.
     */
    public void onSendClick() {
        commentSend.performClick();
    }

    /**
     * Stored here and read only by the image icon's click listener.
     */
    public void setCommentBizComponent(CommentBizComponent component) {
        this.commentBizComponent = component;
    }

    public CommentEditText getEditText() {
        return editText;
    }

    /**
     * Cancels the dialog, drops listeners, unregisters the receiver and clears the handler before
     * releasing the view references; after this most methods meet null fields and rely on their
     * catch blocks.
     */
    public void release(Context context) {
        if (commentDialog != null) {
            commentDialog.cancel();
            commentDialog = null;
        }
        commentDialogRef = null;
        this.onSendListener = null;
        this.onDismissListenerRef = null;
        // LocalBroadcastManager.getInstance keys on the application context, so any context from
        // the same app reaches the receiver registered in the constructor.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        imgIcon = null;
        imgContainer = null;
        imgView = null;
        editText.setOnKeyPreImeListener(null);
        editText = null;
        commentSend = null;
        atIcon = null;
        rootView = null;
        tipsView_bk = null;
        tipsView = null;
        if (callMethodContext != null) {
            // When its field is set, it is cast to WVUCWebView, hidden, emptied of child views and
            // destroyed, and then both references are cleared.
            if (callMethodContext.a != null) {
                ((WVUCWebView) callMethodContext.a).setVisibility(View.GONE);
                ((WVUCWebView) callMethodContext.a).removeAllViews();
                ((WVUCWebView) callMethodContext.a).coreDestroy();
                callMethodContext.a = null;
            }
            callMethodContext = null;
        }
    }

}
