/*
 * Request that wraps one WWMessage and writes that message's concrete class name into the bundle.
 * The receiving side uses the name to recreate the same message type by reflection and lets it
 * read its own fields. It reports type 2 and is valid only when the wrapped message passes its own
 * argument check.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public class SendMessageReq extends BaseReq implements WWConstants{

    private static final String TAG = "SendMessageReq";
    
    private static final String OBJECT_IDENTIFY = "object_identify";
    
    private WWMessage mMessage;
    
    public SendMessageReq() {
        
    }
    
    public SendMessageReq(WWMessage message) {
        mMessage = message;
    }
    
    public SendMessageReq(Bundle data) {
        super();
        fromBundle(data);
    }
    
    
    @Override
    public void fromBundle(Bundle data) {
        super.fromBundle(data);
        // If the class name is missing or unknown, forName throws, the catch below swallows the
        // exception, and mMessage stays unset.
        String objectClsName = data.getString(OBJECT_IDENTIFY);
        try {
            // The class is loaded without initialization and is instantiated only if it is a
            // WWMessage subtype, which requires a public no-argument constructor.
            Class<?> messageClass = Class.forName(objectClsName, false,
                    SendMessageReq.class.getClassLoader());
            if (WWMessage.class.isAssignableFrom(messageClass)) {
                mMessage = (WWMessage) messageClass.newInstance();
                mMessage.fromBundle(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toBundle(Bundle data) {
        // The check runs before anything is written, so a failed call leaves data untouched.
        if (mMessage == null) {
            throw new IllegalArgumentException("message is null");
        }
        
        super.toBundle(data);
        
        data.putString(OBJECT_IDENTIFY, mMessage.getClass().getName());
        mMessage.toBundle(data);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected boolean checkArgs() {
        if (mMessage == null) {
            return false;
        } else {
            return mMessage.checkArgs();
        }
    }
}
