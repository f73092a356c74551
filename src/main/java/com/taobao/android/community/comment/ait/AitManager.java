/*
 * Tracks mention blocks for people and places inside an editable comment and keeps their positions
 * in step with typing. As a TextWatcher, beforeTextChanged and onTextChanged record the kind and
 * range of each edit, and afterTextChanged passes it to handleTextEdit. That method shifts, breaks
 * or removes spans in the MentionRegistry, removes a whole mention on a single backspace at its
 * end, and opens the person picker when an '@' is typed. Picker results come back through
 * onActivityResult, which inserts the mention text through the AitCallback and registers a span
 * for it. restoreMentions and toAitData convert between the stored AitData form and the on-screen
 * text.
 */
package com.taobao.android.community.comment.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.common.AppHolder;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CollectionUtils;

public class AitManager implements TextWatcher {
    /**
     * Groups of spans for the mentions currently in the text; every position update goes through
     * it.
     */
    private MentionRegistry mentionRegistry;
    private AitCallback callback;

    /**
     * Range of the latest edit, saved by onTextChanged so that afterTextChanged, which receives no
     * positions of its own, can use it.
     */
    private int changeStart;
    private int oldLength;
    private int newLength;
    /**
     * Set in beforeTextChanged and true only when the edit removes more characters than it adds,
     * so equal-length replacements take the insertion path.
     */
    private boolean isDeleting;
    /**
     * Where a picker result will be inserted; refreshed after every edit and set directly by
     * showPersonPicker and showLbsPicker.
     */
    private int cursorPosition;
    /**
     * True while the callback edits the text itself, so the watcher skips registry updates that
     * the caller makes by hand.
     */
    private boolean updating = false;

    private WeakReference<Context> contextRef;
    private String currentUserId;
    private boolean forceOpen;
    private String pageName;

    /**
     * Request codes passed when opening the pickers. The host must forward onActivityResult here,
     * and the two values must differ for results to be routed.
     */
    public int requestCodePerson = 11111;
    public int requestCodeLbs = 22222;

    /**
     * Remembered from the last picker opening until its result arrives. True means the mention
     * text carries its own prefix; false means the user already typed the '@'.
     */
    private boolean withPrefix;
    private String userPickUrl = "ihome://m.ihome.com/userpick";
    private String lbsUrl = "https://market.m.taobao.com/app/mtb/ihome-app/pages/lbs-amap?wx_navbar_hidden=true&editable=true";

    /**
     * Cap on person mentions, counted over all spans in person groups and checked before the
     * person picker opens.
     */
    private int maxMentions = 5;

    /**
     * The context is held weakly, so once it is collected the pickers do not open.
     */
    public AitManager(Context context, String currentUserId, boolean forceOpen) {
        this.contextRef = new WeakReference<>(context);
        this.currentUserId = currentUserId;
        this.forceOpen = forceOpen;
        this.mentionRegistry = new MentionRegistry();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setCallback(AitCallback callback) {
        this.callback = callback;
    }

    /**
     * Routes picker results by request code; results without RESULT_OK or without data are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodePerson && resultCode == Activity.RESULT_OK && data != null) {
            String id = data.getStringExtra("userId");
            String name = data.getStringExtra("displayName");
            addPersonMention(id, name);
        } else if (requestCode == requestCodeLbs && resultCode == Activity.RESULT_OK && data != null) {
            LbsItemModel lbsItemModel = new LbsItemModel();

            String displayName = data.getStringExtra("displayName");
            String address = data.getStringExtra("address");
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");
            String poiId = data.getStringExtra("poiId");

            lbsItemModel.displayName = displayName;
            lbsItemModel.address = address;
            lbsItemModel.lat = lat;
            lbsItemModel.lng = lng;
            lbsItemModel.poiId = poiId;

            // A place with no display name is dropped, so no text is inserted and no span is
            // registered.
            if (TextUtils.isEmpty(lbsItemModel.displayName)) {
                return;
            }

            // type 1: location mention
            insertMention(displayName, 1, lbsItemModel, cursorPosition, withPrefix);
        }
    }

    /**
     * Order matters here. The text goes in through the callback with updating set, so the watcher
     * skips it. Existing spans are then shifted by applyInsertion, and only after that is the new
     * span added, so its own insertion does not move it.
     */
    private void insertMention(String insertText, int type, BaseItemModel model, int insertPosition, boolean withPrefix) {
        String insertBlock = insertText + " ";

        // This is the same string resource MentionGroup uses for non-person text, so with
        // withPrefix true the block equals the group's text and the span length fits.
        String aitStr = AppHolder.getContext().getString(2131756937);
        if (withPrefix) {
            insertBlock = aitStr + insertBlock;
        }

        if (callback != null) {
            updating = true;
            callback.onTextInserted(insertBlock, insertPosition, insertBlock.length(), withPrefix);
            updating = false;
        }

        mentionRegistry.applyInsertion(insertPosition, insertBlock);

        // Without a prefix, the span starts one character before insertPosition, where the '@'
        // typed by the user sits.
        int startPos = withPrefix ? insertPosition : insertPosition - 1;
        mentionRegistry.addMention(model, type, startPos);
    }

    /**
     * Builds the person model and inserts it at the saved cursorPosition, adding '@' only if the
     * picker was opened with withPrefix.
     */
    public void addPersonMention(String userId, String displayName) {
        AitItemModel aitItemModel = new AitItemModel();
        aitItemModel.userId = userId;
        aitItemModel.displayName = displayName;
        // type 2: person mention
        insertPersonText(userId, displayName, 2, aitItemModel, cursorPosition, withPrefix);
    }

    /**
     * Drops every tracked mention and puts the insertion point back at 0; the editor text itself
     * is left as it is.
     */
    public void reset() {
        mentionRegistry.clear();

        updating = false;
        cursorPosition = 0;
    }

    // -----------------------------------------------------------------------
    // 查询方法
    // -----------------------------------------------------------------------

    public boolean isInsideMention(int position) {
        return mentionRegistry.isInsideAnyMention(position);
    }

    public MentionGroup.MentionSpan findSpan(int start, int end) {
        return mentionRegistry.findSpanCovering(start, end);
    }

    /**
     * Rebuilds spans from stored data. Each item's getContentName string is replaced by its
     * getUiName string, then a span is registered at every place the UI name occurs. The method
     * returns unchanged when both lists are empty.
     */
    public void restoreMentions(AitData aitData) {
        if (CollectionUtils.isEmpty(aitData.aitItemList) && CollectionUtils.isEmpty(aitData.lbsItemList)) {
            return;
        }

        ArrayList<AitData.AitItem> personItems = aitData.aitItemList;
        ArrayList<AitData.LbsItem> lbsItems = aitData.lbsItemList;

        String ui_content_str = aitData.content;

        for (AitData.AitItem item : personItems) {
            ui_content_str = ui_content_str.replace(item.getContentName(), item.getUiName());
        }
        for (AitData.LbsItem item : lbsItems) {
            ui_content_str = ui_content_str.replace(item.getContentName(), item.getUiName());
        }

        for (AitData.AitItem item : personItems) {

            // Pattern.quote makes the name match literally, and find yields non-overlapping
            // matches; each person id gets one group holding all its spans.
            Pattern iPattern = Pattern.compile(Pattern.quote(item.getUiName()));
            Matcher iMatcher = iPattern.matcher(ui_content_str);

            while (iMatcher.find()) {
                AitItemModel personModel = new AitItemModel(item.userId, item.userName);
                mentionRegistry.addMention(personModel, 2, iMatcher.start());
            }
        }

        // Places are searched with indexOf, stepping one character past each hit, so overlapping
        // occurrences are found too.
        for (AitData.LbsItem item : lbsItems) {
            int lastIndex = 0;
            lastIndex = ui_content_str.indexOf(item.getUiName(), lastIndex);
            while (lastIndex != -1) {
                LbsItemModel lbsModel = new LbsItemModel();

                lbsModel.displayName = item.name;
                lbsModel.address = item.address;
                lbsModel.lat = item.lat;
                lbsModel.lng = item.lng;
                lbsModel.poiId = item.poiId;

                mentionRegistry.addMention(lbsModel, 1, lastIndex);
                System.out.print(lastIndex + "\t");
                lastIndex++;
                lastIndex = ui_content_str.indexOf(item.getUiName(), lastIndex);
            }
        }
    }

    public AitData toAitData(String ui_content_str) {
        AitData aitData = new AitData();

        try {
            if (TextUtils.isEmpty(ui_content_str)) {
                return aitData;
            }
            List<MentionGroup> mentionGroups = mentionRegistry.getGroups();

            HashMap<Integer, MentionGroup> hashDatas = new HashMap<>();
            for (MentionGroup itemGroup : mentionGroups) {
                for (int j = 0; j < itemGroup.spans.size(); j++) {
                    MentionGroup.MentionSpan itemSpan = itemGroup.spans.get(j);
                    if (!itemSpan.broken) {
                        // Keyed by start, so a later group with a span at the same start replaces
                        // the earlier entry.
                        hashDatas.put(itemSpan.start, itemGroup);
                    }
                }

                String replaceStr = itemGroup.model.getAitDataBlockText();
                ui_content_str = ui_content_str.replace(itemGroup.text, replaceStr);
            }

            aitData.content = ui_content_str;

            fillAitItems(aitData, hashDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aitData;
    }

    /**
     * Sorting the entries by start makes the item lists follow the order in which mentions appear
     * in the text. Type 2 goes to the person list and any other type to the place list.
     */
    private void fillAitItems(AitData aitData, HashMap<Integer, MentionGroup> hashDatas) {
        if (aitData == null) {
            return;
        }

        ArrayList<AitData.AitItem> personItems = new ArrayList<>();
        ArrayList<AitData.LbsItem> lbsItems = new ArrayList<>();

        List<Map.Entry<Integer, MentionGroup>> list = null;
        try {
            list = new ArrayList<>(hashDatas.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, MentionGroup>>() {
                @Override
                public int compare(Map.Entry<Integer, MentionGroup> o1, Map.Entry<Integer, MentionGroup> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Map.Entry<Integer, MentionGroup> map : list) {
            if (map.getValue().type == 2) {
                personItems.add(((AitItemModel) map.getValue().model).toAitItem());
            } else {
                lbsItems.add(((LbsItemModel) map.getValue().model).toLBSItem());
            }
        }

        aitData.aitItemList = personItems;
        aitData.lbsItemList = lbsItems;
    }

    /**
     * Same steps as insertMention, but the prefix is a literal '@', matching the text MentionGroup
     * builds for type 2.
     */
    private void insertPersonText(String userId, String displayName, int type, AitItemModel model, int insertPosition, boolean withPrefix) {
        String insertBlock = displayName + " ";

        if (withPrefix) {
            insertBlock = "@" + insertBlock;
        }

        if (callback != null) {
            updating = true;
            callback.onTextInserted(insertBlock, insertPosition, insertBlock.length(), withPrefix);
            updating = false;
        }

        mentionRegistry.applyInsertion(insertPosition, insertBlock);

        // Example: an '@' typed at 5 sets cursorPosition to 6 and opens the picker with withPrefix
        // false. 'Tom ' then goes in at 6, and the span starts at 5, covering '@Tom ' from 5 to 9.
        int startPos = withPrefix ? insertPosition : insertPosition - 1;
        mentionRegistry.addMention(model, type, startPos);
    }

    /**
     * Handles a single-character backspace that removes the last character of an unbroken span.
     * The callback is asked to delete from the span start to deleteEnd, and the registry drops the
     * span and shifts later ones by that length. Example: a span 10..14 and a backspace at 15 give
     * removeStart 10 and removeLength 5. Any other deletion returns false.
     */
    private boolean removeMentionOnDelete(int deleteEnd, int deleteCount) {
        if (deleteCount != 1) {
            return false;
        }

        MentionGroup.MentionSpan span = mentionRegistry.findSpanBeforeCursor(deleteEnd);
        if (span != null) {
            int removeStart = span.start;
            int removeLength = deleteEnd - removeStart;

            if (callback != null) {
                updating = true;
                callback.onMentionDeleted(removeStart, removeLength);
                updating = false;
            }

            mentionRegistry.applyDeletion(deleteEnd, removeLength);
            return true;
        }
        return false;
    }

    /**
     * Applies one edit reported by the watcher to the registry; count is the removed length when
     * deleting and the added length otherwise.
     */
    private void handleTextEdit(Editable s, int start, int count, boolean isDeleting) {
        // The cursor is updated before the updating check so that text inserted by the callback
        // still moves the insertion point.
        cursorPosition = isDeleting ? start : start + count;

        // Edits made through the callback stop here, because their caller updates the registry
        // itself.
        if (updating) {
            return;
        }

        if (isDeleting) {
            int deleteEnd = start + count;
            if (removeMentionOnDelete(deleteEnd, count)) {
                return;
            }

            mentionRegistry.applyDeletion(deleteEnd, count);

            try {
                // If the text from the change point now starts with an '@' at which no span
                // starts, the picker opens with the insertion point just after that '@'. The
                // length check keeps substring from throwing.
                if (s.toString().length() - start >= 0) {
                    String lastChar = s.toString().substring(start);
                    if (lastChar.startsWith("@") && !mentionRegistry.hasSpanStartingAt(start)) {
                        cursorPosition++;
                        triggerPicker(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is done when nothing was added or the reported range runs past the text.
            if (count <= 0 || s.length() < start + count) {
                return;
            }

            CharSequence inserted = s.subSequence(start, start + count);
            if (inserted == null) {
                return;
            }

            // Only a lone typed '@' opens the picker; pasted text that contains '@' does not.
            if (inserted.toString().equals("@")) {
                triggerPicker(false);
            }

            // A replacement first removes the old characters, then inserts the new ones. Example:
            // replacing 2 characters at 3 with 4 deletes with end 5 and length 2, then inserts 4
            // at 3.
            if (oldLength > 0) {
                mentionRegistry.applyDeletion(start + oldLength, oldLength);
            }
            mentionRegistry.applyInsertion(start, inserted.toString());
        }
    }

    /**
     * Opens the person picker unless the cap is reached, in which case a toast is shown. It also
     * stays closed when currentUserId is empty and forceOpen is false.
     */
    private void triggerPicker(boolean withPrefix) {
        this.withPrefix = withPrefix;

        if (mentionRegistry.countPersonMentions() >= maxMentions) {
            ServiceLocator.getUiProvider().showToast(ServiceLocator.getInfoProvider().getApplication(), AppHolder.getContext().getString(2131755181), 0);
            return;
        }

        if (TextUtils.isEmpty(currentUserId) && !forceOpen) {
            return;
        }
        if (contextRef != null && contextRef.get() != null) {
            openUserPicker(contextRef.get());
        }
    }

    public void openUserPicker(Context context) {
        if (TextUtils.isEmpty(userPickUrl)) {
            userPickUrl = "ihome://m.ihome.com/userpick";
        }
        // The result returns to onActivityResult under requestCodePerson.
        ServiceLocator.getStorageProvider().openUrlForResult(context, userPickUrl, new Bundle(), requestCodePerson);
        ServiceLocator.getPageProvider().trackEvent(pageName, "AtUser", null);
    }

    private void triggerLbsPicker(boolean withPrefix) {
        this.withPrefix = withPrefix;

        if (TextUtils.isEmpty(currentUserId) && !forceOpen) {
            return;
        }
        if (contextRef != null && contextRef.get() != null) {
            openLbsPicker(contextRef.get());
        }
    }

    /**
     * Environment index 0 picks the first page address and any other index the second. The address
     * is URL-encoded and passed as the url parameter of the float layer route, with the result
     * returning under requestCodeLbs.
     */
    public void openLbsPicker(Context context) {
        if (TextUtils.isEmpty(userPickUrl)) {
            userPickUrl = "ihome://m.ihome.com/userpick";
        }

        if (EnvironmentSwitcher.getCurrentEnvIndex() == 0) {
            lbsUrl = "https://market.m.taobao.com/app/mtb/ihome-app/pages/lbs-amap?wx_navbar_hidden=true&editable=true";
        } else {
            lbsUrl = "https://market.wapa.taobao.com/app/mtb/ihome-app/pages/lbs-amap?wx_navbar_hidden=true&editable=true";
        }
        String encodedLbsUrl = URLEncoder.encode(lbsUrl);
        String url = "ihome://m.ihome.com/floatLayer?url=" + encodedLbsUrl;
        ServiceLocator.getStorageProvider().openUrlForResult(context, url, new Bundle(), requestCodeLbs);
        ServiceLocator.getPageProvider().trackEvent(pageName, "AtUser", null);
    }

    public void setUserPickUrl(String userPickUrl) {
        this.userPickUrl = userPickUrl;
    }

    public void setMaxMentions(int maxMentions) {
        this.maxMentions = maxMentions;
    }

    // -----------------------------------------------------------------------
    // TextWatcher
    // -----------------------------------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int beforeCount, int afterCount) {
        // The three watcher methods are called in this order for each change, so afterTextChanged
        // reads fields set for the same change.
        isDeleting = beforeCount > afterCount;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int beforeCount, int afterCount) {
        changeStart = start;
        oldLength = beforeCount;
        newLength = afterCount;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            handleTextEdit(s, changeStart, isDeleting ? oldLength : newLength, isDeleting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the person picker from outside the text, so withPrefix is true and the inserted text
     * carries its own '@'.
     */
    public void showPersonPicker(int insertPosition) {
        cursorPosition = insertPosition;
        triggerPicker(true);
    }

    public void showLbsPicker(int insertPosition) {
        cursorPosition = insertPosition;
        triggerLbsPicker(true);
    }

    public enum ContentType {
        PERSON,
        LBS,
    }
}
