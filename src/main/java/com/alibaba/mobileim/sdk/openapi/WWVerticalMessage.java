/*
 * A message of type 4 that combines a title, link, text and an image. The image is given as raw
 * bytes, a file path, or a bitmap compressed to JPEG. toBundle and fromBundle move all five fields
 * through a Bundle under separate keys after the base fields. checkArgs combines the image rules
 * of the image message with the required-text rules of the link message. The message passes only
 * if the image source is valid and title, link and text are each 1 to 10240 characters.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWVerticalMessage extends WWMessage
{
    private static final String TAG = "WWVerticalMessage";

    private static final String VERTICAL_MESSAGE_DATA = "vertical_message_data";
    private static final String VERTICAL_MESSAGE_IMAGE = "vertical_message_image";
    private static final String VERTICAL_MESSAGE_LINK = "vertical_message_link";
    private static final String VERTICAL_MESSAGE_TEXT = "vertical_message_text"; 
    private static final String VERTICAL_MESSAGE_TITLE = "vertical_message_title";
    
    private static final int TYPE = 4;
    

    private String mTitle;
    private String mLink;
    private String mText;
    private String mImagePath;
    private byte[] mImageData;

    public void setTitle(String title) 
    {
        mTitle = title;
    }
    
    public void setImagePath(String imagePath) 
    {
        // Stored under the key VERTICAL_MESSAGE_IMAGE, while raw bytes go under
        // VERTICAL_MESSAGE_DATA.
        mImagePath = imagePath;
    }
    
    public void setLink(String link) 
    {
        mLink = link;
    }
    
    public void setImageData(byte[] imageData) 
    {
        mImageData = imageData;
    }
    
    /**
     * Compresses to JPEG at quality 85 into mImageData. On any exception the trace is printed and
     * the previous bytes stay.
     */
    public void setImageBitmap(Bitmap bitmap) 
    {
        ByteArrayOutputStream baos = null;
        try 
        {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mImageData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {baos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
    
    public void setText(String text)
    {
        mText = text;
    }
    
    @Override
    public void fromBundle(Bundle data)
    {
        // Base fields first, then each field by key. The keys are the same as in toBundle, so
        // write order there does not matter.
        super.fromBundle(data);
        mImageData = data.getByteArray(VERTICAL_MESSAGE_DATA);
        mTitle = data.getString(VERTICAL_MESSAGE_TITLE);
        mLink = data.getString(VERTICAL_MESSAGE_LINK);
        mImagePath = data.getString(VERTICAL_MESSAGE_IMAGE);
        mText = data.getString(VERTICAL_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle data)
    {
        super.toBundle(data);
        data.putString(VERTICAL_MESSAGE_IMAGE, mImagePath);
        data.putString(VERTICAL_MESSAGE_LINK, mLink);
        data.putString(VERTICAL_MESSAGE_TEXT, mText);
        data.putString(VERTICAL_MESSAGE_TITLE, mTitle);
        data.putByteArray(VERTICAL_MESSAGE_DATA, mImageData);
    }
    
    public WWVerticalMessage() {
        mType = TYPE;
    }
    
    @Override
    protected boolean checkArgs()
    {
        // The image check comes first: bytes or path must be non-empty, the path at most 10240
        // characters, and the bytes at most 10,485,760.
        if ((mImageData == null || mImageData.length == 0)
                && (mImagePath == null || mImagePath.length() == 0))
            return false;
        if (mImagePath != null && mImagePath.length() > 10240)
            return false;
        if (mImageData != null && mImageData.length > 10240 * 1024)
            return false; // 10M
        
        // After the image passes, link, text and title are each required with 1 to 10240
        // characters. A missing title alone makes the message invalid.
        if (mLink == null || mLink.length() == 0 || mLink.length() > 10240) {
            return false;
        }
        if (mText == null || mText.length() == 0 || mText.length() > 10240) {
            return false;
        }
        if (mTitle == null || mTitle.length() == 0
                || mTitle.length() > 10240) {
            return false;
        }

        return true;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }
}
