/*
 * A message holding a link and its accompanying text. Both are copied to and from a Bundle under
 * fixed keys, after the base fields. checkArgs requires each to be present and within length.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public class WWLinkMessage extends WWMessage
{
    private static final String TAG = "WWLinkMessage";

    private static final String LINK_MESSAGE_LINK = "link_message_link";
    private static final String LINK_MESSAGE_TEXT = "link_message_text"; 
    private static final int TYPE = 6;
    
    private String mLink;
    private String mText;
    
    
    public WWLinkMessage() {
        mType = TYPE;
    }
    
    @Override
    public void fromBundle(Bundle data)
    {
        // The keys must stay identical to those in toBundle, or a round trip loses the values.
        super.fromBundle(data);
        mLink = data.getString(LINK_MESSAGE_LINK);
        mText = data.getString(LINK_MESSAGE_TEXT);
    }
    
    public void setLink(String link) 
    {
        mLink = link;
    }
    
    public void setText(String text)
    {
        mText = text;
    }
    
    
    @Override
    public void toBundle(Bundle data)
    {
        super.toBundle(data);
        data.putString(LINK_MESSAGE_LINK, mLink);
        data.putString(LINK_MESSAGE_TEXT, mText);
    }
    
    @Override
    protected boolean checkArgs()
    {
        // Both fields must have 1 to 10240 characters inclusive, so a length of 10240 passes and
        // 10241 fails. A null or empty value rejects the whole message.
        if (mLink == null || mLink.length() == 0 || mLink.length() > 10240) {
            return false;
        }
        if (mText == null || mText.length() == 0 || mText.length() > 10240) {
            return false;
        }
        
        return true;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }
}
