/*
 * Builds the popup menu for phone-number (type 0) and email (type 2) spans and runs the chosen
 * action through system intents started from the application context. getSpanMenuList tags each
 * MessageMenuItem with an itemId, and onMenuItemSpanClick switches on those same ids, so the two
 * methods must stay in step: 11 sends an SMS, 8 opens the dialer, 9 adds a contact, 7 copies the
 * text and 10 writes a mail. Any other text type returns null, which the caller reads as "no
 * menu".
 */
package com.taobao.message.chat.message.text.spanclick;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;

import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MessageSpanClickServiceImpl implements IMessageSpanClickService{

    @Override
    public List<MessageMenuItem> getSpanMenuList(String clickContent, int textType) {
        List<MessageMenuItem> menuNameList = null;
        if (textType == 0) {
            menuNameList = new ArrayList<>();
            //sms menu title
            String smsString = Env.getApplication().getResources().getString(2131757268);
            //dial menu title: 呼叫电话
            String callString = Env.getApplication().getResources().getString(2131757266);
            //add phone to phone book menu title: 加入电话本
            String addcontactString = Env.getApplication().getResources().getString(2131757267);

            //copy menu title: 复制文字
            String copyContentString = String.format(Env.getApplication().getResources().getString(2131757265), clickContent);

            MessageMenuItem smsitem = new MessageMenuItem();
            smsitem.itemId = 11;
            smsitem.itemName = smsString;
            // For example "13912345678" starts with 1 and has 11 characters, so the SMS entry is
            // offered; a landline like "057112345678" has no SMS entry.
            if(isMobilePhoneNum(clickContent)){
                menuNameList.add(smsitem);
            }
            MessageMenuItem calltem = new MessageMenuItem();
            calltem.itemId = 8;
            calltem.itemName = callString;
            menuNameList.add(calltem);

            MessageMenuItem copyToPhoneItem = new MessageMenuItem();
            copyToPhoneItem.itemId = 9;
            copyToPhoneItem.itemName = addcontactString;
            menuNameList.add(copyToPhoneItem);
            MessageMenuItem copyContentItem = new MessageMenuItem();
            copyContentItem.itemId = 7;
            copyContentItem.itemName = copyContentString;
            menuNameList.add(copyContentItem);
        }else if (textType == 2) {
            //mail menu title: 发送邮件
            String mailtitle = Env.getApplication().getResources().getString(2131757240);
            //copy menu title: 复制文字
            String copyContentString1 = String.format(Env.getApplication().getResources().getString(2131757239), clickContent);
            menuNameList = new ArrayList<>();
            MessageMenuItem mailMenu = new MessageMenuItem();
            mailMenu.itemId = 10;
            mailMenu.itemName = mailtitle;
            menuNameList.add(mailMenu);

            MessageMenuItem copyContentItem1 = new MessageMenuItem();
            copyContentItem1.itemId = 7;
            copyContentItem1.itemName = copyContentString1;
            menuNameList.add(copyContentItem1);

        }
        // Stays null for any type other than 0 and 2.
        return menuNameList;
    }
    /**
     * Only the first character and the length are checked; the other characters are not tested for
     * digits.
     */
    private boolean isMobilePhoneNum(String phone){
        return phone.startsWith("1") && phone.length() == 11;
    }
    @Override
    public void onMenuItemSpanClick(MessageMenuItem messageMenuItem, String clickContent) {
        // An id with no case here falls through and does nothing.
        switch (messageMenuItem.itemId) {
            case 11:
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + clickContent));
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Env.getApplication().startActivity(intent);
                return;
            case 8:
                Intent mapIntent = new Intent();
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapIntent.setAction(Intent.ACTION_DIAL);
                mapIntent.setData(Uri.parse("tel:"+clickContent));
                Env.getApplication().startActivity(mapIntent);
                return;
            case 9:
                // Opens the contacts insert screen with the clicked text prefilled as the phone
                // number.
                Intent addIntent = new Intent(Intents.Insert.ACTION);
                addIntent.setType("vnd.android.cursor.item/person");
                addIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                addIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                addIntent.putExtra(Intents.Insert.PHONE, clickContent);
                addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the insert, the exception is logged and the menu action just
                // ends.
                try {
                    Env.getApplication().startActivity(addIntent);
                } catch (ActivityNotFoundException e) {
                    MessageLog.e("MessageSpanClickServiceImpl", e.toString());
                }
                return;
            case 7:
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                // A null clipboard service skips the copy without any message.
                if(cmb != null){
                    try {
                        // The clip label comes from a string resource; a SecurityException from
                        // the clipboard is logged and not rethrown.
                        ClipData mClipData = ClipData.newPlainText(Env.getApplication().getResources().getString(2131757264), clickContent);
                        // Set it as primary clip
                        cmb.setPrimaryClip(mClipData);
                    }catch (SecurityException se){
                        MessageLog.e("MessageSpanClickServiceImpl",se.toString());
                    }
                }
                return;
            case 10:
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+clickContent));
                // Wrapping the mailto intent in a chooser lets the user pick which mail app sends
                // it.
                Intent mailIntent1 = Intent.createChooser(mailIntent, Env.getApplication().getResources().getString(2131757241));
                if(mailIntent1 != null){
                    mailIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Env.getApplication().startActivity(mailIntent1);
                }else{
                    MessageLog.e("MessageSpanClickServiceImpl","intent is null");
                }
                return;
        }
    }
}
