/*
 * Message of type 3 that pairs one image with text and a link. The image is given as a path, as
 * raw bytes, or as a Bitmap compressed to JPEG bytes. All four fields travel in the bundle under
 * their own keys and are read back unchanged. checkArgs requires at least one non-empty image
 * source, limits the path to 10240 characters and the bytes to 10 MiB, and requires text and a
 * link of 1 to 10240 characters each.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图文消息
 * <p>
 * 支持发送单张图片和一段文字组合的图文数据,图片可以是路径或者binary byte[] 
 */
public class WWHorizontalMessage extends WWMessage {

    private static final String TAG = "WWHorizontalMessage";

    private static final int TYPE = 3;

    private static final String HORIZONTAL_MESSAGE_IMAGE = "horizotal_message_image";
    private static final String HORIZONTAL_MESSAGE_LINK = "horizotal_message_link";
    private static final String HORIZONTAL_MESSAGE_TEXT = "horizotal_message_text";
    private static final String HORIZONTAL_MESSAGE_DATA = "horizotal_message_data";
    
    
    private byte[] mImageData;
    private String mImagePath;
    private String mText;
    private String mLink;


    public WWHorizontalMessage() {
        mType = TYPE;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
    
    public void setImageData(byte[] imageData) {
        mImageData = imageData;
    }
    
    /**
     * 设置图文消息中的图片，压缩为JPEG。
     * 效率比较低，建议传byte[] 格式。
     */
    public void setImageBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            // The JPEG quality is 85 out of 100. If compression throws, for example on a null
            // bitmap, mImageData keeps its previous value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            mImageData = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * 往图片里添加链接
     */
    public void setLink(String link) {
        mLink = link;
    }
    
    @Override
    public void fromBundle(Bundle data) {
        super.fromBundle(data);
        mImageData = data.getByteArray(HORIZONTAL_MESSAGE_DATA);
        mImagePath = data.getString(HORIZONTAL_MESSAGE_IMAGE);
        mLink= data.getString(HORIZONTAL_MESSAGE_LINK);
        mText = data.getString(HORIZONTAL_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle data) {
        super.toBundle(data);
        data.putString(HORIZONTAL_MESSAGE_LINK, mLink);      
        data.putString(HORIZONTAL_MESSAGE_TEXT, mText);            
        data.putString(HORIZONTAL_MESSAGE_IMAGE, mImagePath);
        // Both image forms are written even when only one is set; the unset one is stored as null
        // and reads back as null.
        data.putByteArray(HORIZONTAL_MESSAGE_DATA, mImageData);
        
    }

    @Override
    protected boolean checkArgs() {
        // Either source is enough: empty bytes with a non-empty path pass this step, as do
        // non-empty bytes with a null path.
        if (mImageData == null || mImageData.length == 0) {
            if (mImagePath == null || mImagePath.length() == 0) {
                return false;
            }
        }
        
        if (mImagePath != null &&  mImagePath.length() >10240) {
            return false;
        }
        
        // 10*1024*1024 is 10,485,760 bytes, and a message that uses only a path skips this limit.
        if (mImageData != null &&  mImageData.length >10*1024*1024) {
            return false;
        }
        
        return mLink != null
                && (mLink.length() != 0)
                && (mLink.length() <= 10240) 
                && mText != null
                && (mText.length() != 0)
                && (mText.length() <= 10240);
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }
    
}
