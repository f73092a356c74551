/*
 * Comment input that keeps person and location mentions in step with an AitManager. The manager's
 * callback inserts the picked text and colors it, and a TextWatcher forwards every edit to the
 * manager. Selection changes push the caret out of a mention or widen a range to cover one.
 * setAitData rebuilds highlighted text from stored AitData and restores the manager's mentions,
 * and getAitData turns the current text back into AitData. The pickers open only when a user id is
 * present; otherwise a login receiver retries the pick after a successful login.
 */
package com.taobao.android.community.comment.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.AitCallback;
import com.taobao.android.community.comment.ait.AitManager;
import com.taobao.android.community.comment.ait.MentionGroup;
import com.taobao.android.community.comment.ait.model.AitData;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CollectionUtils;

@SuppressLint("AppCompatCustomView")
public class CommentEditText extends EditText {

    /**
     * Color for mention text, both for inserted mentions and for text restored by setAitData.
     */
    private static final String DEF_COLOR_KEY_HIGH = "#236099";

    /**
     * Created in init, so it is non-null unless replaceAitManager is given null. The text watcher
     * reads this field on each edit.
     */
    private AitManager aitManager;

    private KeyPreImeListener onKeyPreImeListener;

    public KeyPreImeListener getOnKeyPreImeListener() {
        return onKeyPreImeListener;
    }

    public void setOnKeyPreImeListener(KeyPreImeListener onKeyPreImeListener) {
        this.onKeyPreImeListener = onKeyPreImeListener;
    }


    public CommentEditText(Context context) {
        super(context);
        init(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/lbs.ttf"));
        // Each view starts with its own manager; setPageName later passes a page name to it.
        aitManager = new AitManager(context, "123", false);
        innerAitManagerInit(aitManager);
    }

    private void innerAitManagerInit(AitManager aitManager) {
        // The callback writes straight into this view's Editable, so picks made through the
        // manager change the text without any call from the host.
        aitManager.setCallback(new AitCallback() {

            @Override
            public void onTextInserted(String aitText, int start, int len, boolean append_space) {
                try {
                    CommentEditText.this.getEditableText().insert(start, aitText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(DEF_COLOR_KEY_HIGH));
                    // The span starts one character before the insert point when no space is
                    // appended. Example: start 5, len 4 colors 4–8 without a space and 5–9 with
                    // one. With start 0 and no space, setSpan rejects -1; the exception is caught
                    // and the text stays inserted but uncolored.
                    if (!append_space) {
                        start--;
                    }
                    CommentEditText.this.getEditableText().setSpan(foregroundColorSpan, start, len+start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMentionDeleted(int start, int len) {
                // Replaces the range from start to start+len-1, removing len-1 characters.
                // Example: start 3, len 5 removes indices 3 to 6. This path has no try/catch.
                CommentEditText.this.getEditableText().replace(start, len + start-1, "");
            }

        });
        // Added on every call of this method, so a caller re-running it must remove the watcher
        // first, as replaceAitManager does.
        addTextChangedListener(textWatcher);
    }

    public void setPageName(String pageName) {
        // Stored here and also passed to the current manager; a manager swapped in later does not
        // receive it from this method.
        this.pageName = pageName;
        if (aitManager!=null) {
            aitManager.setPageName(pageName);
        }
    }

    /**
     * 替换manager
     * @param freezeText 为true时重新绑定回调与文字监听
     */
    public void replaceAitManager(AitManager aitManager, boolean freezeText){
        // With freezeText false, the new manager gets no callback from this view. The existing
        // watcher still forwards edits to it because it reads the field. With true, the watcher is
        // removed and added once again, and the callback is attached to the new manager.
        this.aitManager = aitManager;
        if (freezeText) {
            removeTextChangedListener(textWatcher);
            innerAitManagerInit(aitManager);
        }
    }

    public AitManager getAitManager() {
        return aitManager;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        String string = "onKeyPreIme:" + keyCode;
        // The listener is told after super has handled the key; its outcome does not change the
        // returned value.
        boolean consume = super.onKeyPreIme(keyCode, event);
        if (this.onKeyPreImeListener != null) {
            this.onKeyPreImeListener.onPreImeKey(keyCode, event);
        }

        return consume;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            // A caret inside a mention is moved to the end of the whole text, not the end of the
            // mention. The resulting setSelection call re-enters this method.
            if (aitManager != null && selStart == selEnd) {
                // check if cursor is inside a mention
                if (aitManager.isInsideMention(selStart)) {
                    setSelection(getEditableText().length());
                }
            } else if (aitManager != null && selStart < selEnd) { // check if the selection includes a mention
                // A range overlapping a mention is widened to run from the mention's start to one
                // past its end.
                MentionGroup.MentionSpan span = aitManager.findSpan(selStart, selEnd);
                if (span != null) {
                    setSelection(span.start, span.end + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host activity must forward its results here so the manager can read a picker's result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (aitManager!=null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void insertAitMember(String userName, String userId) {
        if (aitManager!=null) {
            aitManager.addPersonMention(userName, userId);
        }
    }

    /**
     * Builds AitData from the current plain text; the manager supplies the item lists.
     */
    public AitData getAitData() {
        if (aitManager==null) {
            return null;
        }
        return aitManager.toAitData(getEditableText().toString());
    }

    public void setAitChooserUrl(String aitChooserUrl) {
        aitManager.setUserPickUrl(aitChooserUrl);
    }

    public void setMaxAitCount(int count) {
        aitManager.setMaxMentions(count);
    }

    /**
     * A null data or list throws inside the try and is only printed. When there are no items, the
     * early return skips restoreMentions.
     */
    public void setAitData(AitData data) {
        try {
            String item = data.content;
            ArrayList<String> items = null;
            if (CollectionUtils.isEmpty(data.aitItemList) && CollectionUtils.isEmpty(data.lbsItemList)) {
                setText(item);
                return;
            } else {
                items = new ArrayList<String>();
                for (AitData.AitItem aitItem : data.aitItemList) {
                    item = item.replace(aitItem.getContentName(), aitItem.getUiName());
                    items.add(aitItem.getUiName());
                }

                for (AitData.LbsItem lbsItem : data.lbsItemList) {
                    item = item.replace(lbsItem.getContentName(), lbsItem.getUiName());
                    items.add(lbsItem.getUiName());
                }

                // Each setText here also passes through the text watcher to the manager before
                // restoreMentions runs.
                setText(item);
                ArrayList<AitData.BaseItem> baseItems = new ArrayList<>();
                baseItems.addAll(data.aitItemList);
                baseItems.addAll(data.lbsItemList);
                setSpecifiedText(this, baseItems);
                // item is the swapped text just shown, so its length puts the caret at the end.
                setSelection(item.length());
            }

            aitManager.restoreMentions(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the text back from the view and colors every case-insensitive literal match of each UI
     * name. It then sets the text again with LinkMovementMethod.
     */
    private void setSpecifiedText(final TextView textview, final ArrayList<AitData.BaseItem> aitItems) {
        String str = textview.getText().toString();
        SpannableStringBuilder styledText = new SpannableStringBuilder(str);
        //set ait link
        for (int i = 0; i < aitItems.size(); i++) {
            String uiName = aitItems.get(i).getUiName();
            Pattern p = Pattern.compile("(?i)" + Pattern.quote(uiName));
            Matcher m = p.matcher(textview.getText().toString());
            while (m.find()) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(DEF_COLOR_KEY_HIGH)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textview.setText(styledText);
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String pageName;

    /**
     * Pending-login receiver for the person picker; null when none is registered.
     */
    private BroadcastReceiver personLoginReceiver;

    /**
     * Pending-login receiver for the location picker, kept apart so both picks can wait for login
     * at once.
     */
    private BroadcastReceiver lbsLoginReceiver;

    /**
     * When no user is logged in, a receiver is registered that unregisters itself on cancel or
     * success and retries after success. At most one such receiver is registered at a time.
     * When logged in, the picker opens at the caret.
     */
    public void startChoosePerson() {
        // An empty user id from the config provider counts as logged out.
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
            if (personLoginReceiver == null) {
                personLoginReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                            ServiceLocator.getConfigProvider().unregisterReceiver(this);
                            personLoginReceiver = null;
                        } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                            ServiceLocator.getConfigProvider().unregisterReceiver(this);
                            personLoginReceiver = null;
                            startChoosePerson();
                        }
                    }
                };
                ServiceLocator.getConfigProvider().registerReceiver(personLoginReceiver);
            }
            ServiceLocator.getConfigProvider().isLoggedIn();
        } else {
            // The picker is anchored at the selection start, which is -1 when the view has no
            // selection.
            aitManager.showPersonPicker(getSelectionStart());
        }
    }

    /**
     * Same flow as startChoosePerson, using lbsLoginReceiver and the location picker.
     */
    public void startChoseLbs() {
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
            if (lbsLoginReceiver == null) {
                lbsLoginReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                            ServiceLocator.getConfigProvider().unregisterReceiver(this);
                            lbsLoginReceiver = null;
                        } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                            ServiceLocator.getConfigProvider().unregisterReceiver(this);
                            lbsLoginReceiver = null;
                            startChoseLbs();
                        }
                    }
                };
                ServiceLocator.getConfigProvider().registerReceiver(lbsLoginReceiver);
            }
            ServiceLocator.getConfigProvider().isLoggedIn();
        } else {
            aitManager.showLbsPicker(getSelectionStart());
        }
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when init
     * adds it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            aitManager.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            aitManager.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            aitManager.afterTextChanged(s);
        }
    };

    public interface KeyPreImeListener{
        void onPreImeKey(int event, KeyEvent keyEvent);
    }
}
