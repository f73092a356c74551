/*
 * An image message that carries raw image bytes, a file path, or both, plus an optional MIME type.
 * toBundle writes these into a Bundle under their own keys after the base class fields, and
 * fromBundle reads the same keys back. checkArgs accepts the message only when there is some image
 * source and each source is within its size limit.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWImageMessage extends WWMessage
{
    private static final String TAG = "WWImageMessage";

    private static final String IMAGE_MESSAGE_DATA = "image_message_data";
    private static final String IMAGE_MESSAGE_PATH = "image_message_path";
    private static final String IMAGE_MESSAGE_MIME = "image_message_mime";
    
    private static final int TYPE = 2;
    
    private String mMimeType;
    private String mImagePath;
    private byte[] mImageData;

    public void setMimeType(String mimeType)
    {
        mMimeType = mimeType;
    }
    
    public void setImagePath(String imagePath)
    {
        mImagePath = imagePath;
    }
    
    public void setImageData(byte[] imageData) 
    {
        mImageData = imageData;
    }
    
    /**
     * Replaces mImageData with the bitmap compressed as JPEG at quality 85. If compression throws,
     * for example on a null bitmap, the trace is printed and mImageData keeps its previous value.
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
    
    public WWImageMessage() {
        // Tags the instance with type 2 so the base class can tell the message kinds apart.
        mType = TYPE;
    }
    
    @Override
    public void fromBundle(Bundle data)
    {
        // The base fields are read first, then the three image keys, which must match the strings
        // toBundle writes.
        super.fromBundle(data);
        mImageData = data.getByteArray(IMAGE_MESSAGE_DATA);
        mImagePath = data.getString(IMAGE_MESSAGE_PATH);
        mMimeType = data.getString(IMAGE_MESSAGE_MIME);
    }

    @Override
    public void toBundle(Bundle data)
    {
        super.toBundle(data);
        data.putByteArray(IMAGE_MESSAGE_DATA, mImageData);
        data.putString(IMAGE_MESSAGE_PATH, mImagePath);
        data.putString(IMAGE_MESSAGE_MIME, mMimeType);
    }
    
    @Override
    protected boolean checkArgs()
    {
        // At least one source must be non-empty, so null bytes together with an empty path gives
        // false.
        if ((mImageData == null || mImageData.length == 0)
                && (mImagePath == null || mImagePath.length() == 0))
            return false;
        // Paths over 10240 characters and data over 10240 * 1024 = 10,485,760 bytes are rejected.
        // A message may set both sources.
        if (mImagePath != null && mImagePath.length() > 10240)
            return false;
        if (mImageData != null && mImageData.length > 10240 * 1024)
            return false; // 10M
        return true;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }

}
