/*
 * A plain text message of type 1 whose single string travels through a Bundle under one key.
 * checkArgs only accepts text of 1 to 10240 characters.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public class WWTextMessage extends WWMessage
{
    private static final String TAG = "WWTextMessage";
    
    private static final String TEXT_MESSAGE_TEXT = "text_message_text"; 
    
    private static final int TYPE = 1;
    
    private String mContent;
    
    public WWTextMessage()
    {
        mType = TYPE;
    }
    
    @Override
    public void fromBundle(Bundle data)
    {
        super.fromBundle(data);
        mContent = data.getString(TEXT_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle data)
    {
        super.toBundle(data);
        data.putString(TEXT_MESSAGE_TEXT, mContent);
    }
    
    @Override
    protected boolean checkArgs()
    {
        // Null, empty and over-long content all fail. For example, 10241 characters returns false.
        if (mContent == null || mContent.length() == 0 || mContent.length() > 10240) {
            return false;
        }
        
        return true;
    }
    
    public void setText(String text) 
    {
        mContent = text;
    }
    
    @Override
    protected int getSupportVersion() {
        return 270;
    }
}
