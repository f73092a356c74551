/*
 * Message of type 5 that combines a title, image path, text and link with a list of sub-messages,
 * each holding its own image, text and link. The top-level fields are stored in the bundle under
 * separate keys. The sub-message list is flattened into one JSON array string and parsed back into
 * ImageMessage objects on the receiving side. checkArgs covers only the top-level fields and
 * whether the list is empty; the contents of the sub-messages are not inspected.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文消息
 * <p>
 * 支持发送类似{@code "(IMAGE). TEXT. LINK, (IMAGE). TEXT. LINK, ..."}
 */
public class WWCompoundMessage extends WWMessage {

    private static final int TYPE = 5;
    
    private static final String TAG = "WWCompoundMessage";

    private static final String COMPOUND_MESSAGE_TITLE = "compound_message_title";
    private static final String COMPOUND_MESSAGE_IMAGE = "compound_message_image";
    private static final String COMPOUND_MESSAGE_LINK = "compound_message_link";
    private static final String COMPOUND_MESSAGE_TEXT = "compound_message_text";
    private static final String COMPOUND_MESSAGE_FLOW = "compound_message_flow";

    private String mTitle;
    private String mImagePath;
    private String mText;
    private String mLink;
    private List<ImageMessage> mImageMessages;

    public WWCompoundMessage() {
        mType = TYPE;
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 图片路径
     */
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    /**
     * 主要文字内容
     */
    public void setText(String text) {
        mText = text;
    }

    /**
     * 链接
     */
    public void setLink(String link) {
        mLink = link;
    }

    /**
     * 子消息列表，不能为空
     */
    public void setImageMessages(List<ImageMessage> lists) {
        mImageMessages = lists;
    }
    
    @Override
    protected int getSupportVersion() {
        return 270;
    }
    
    @Override
    protected boolean checkArgs() {
        // Each top-level string must be non-null with a length from 1 to 10240. For example, a
        // 10241-character link fails, as does a null or empty sub-message list.
        return  mImagePath != null
                && (mImagePath.length() != 0)
                && (mImagePath.length() <= 10240)
                && mLink != null
                && (mLink.length() != 0)
                && (mLink.length() <= 10240) 
                && mText != null
                && (mText.length() != 0)
                && (mText.length() <= 10240) 
                && mTitle != null
                && (mTitle.length() != 0)
                && (mTitle.length() <= 10240) 
                && (mImageMessages != null && mImageMessages.size() != 0) ;
                
    }
    
    @Override
    public void fromBundle(Bundle data) {
        super.fromBundle(data);

        mImagePath = data.getString(COMPOUND_MESSAGE_IMAGE);
        mLink = data.getString(COMPOUND_MESSAGE_LINK);
        mText = data.getString(COMPOUND_MESSAGE_TEXT);
        mTitle = data.getString(COMPOUND_MESSAGE_TITLE);
        // A fresh list is created before parsing, so a parse failure leaves a possibly partial
        // list rather than null.
        mImageMessages = new ArrayList<ImageMessage>();
        String str = data.getString(COMPOUND_MESSAGE_FLOW);
        
        try {
            // Malformed JSON throws a JSONException that the catch swallows, keeping any
            // sub-messages added before the failure.
            JSONArray array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);

                ImageMessage message = new ImageMessage();

                // Each key is optional; an absent key leaves that sub-message field null.
                if (obj.has("image")) {
                    message.setImagePath(obj.getString("image"));
                }

                if (obj.has("text")) {
                    message.setText(obj.getString("text"));
                }

                if (obj.has("link")) {
                    message.setLink(obj.getString("link"));
                }

                mImageMessages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toBundle(Bundle data) {
        super.toBundle(data);

        data.putString(COMPOUND_MESSAGE_IMAGE, mImagePath);
        data.putString(COMPOUND_MESSAGE_LINK, mLink);
        data.putString(COMPOUND_MESSAGE_TEXT, mText);
        data.putString(COMPOUND_MESSAGE_TITLE, mTitle);

        JSONArray array = new JSONArray();

        // mImageMessages must be non-null here; calling toBundle on a message that has not passed
        // checkArgs can throw.
        int size = mImageMessages.size();
        for (int i = 0; i < size; i++) {
            ImageMessage message = mImageMessages.get(i);
            JSONObject object = new JSONObject();

            try {
                // JSONObject.put with a null value removes the key, so null sub-message fields are
                // left out and read back as null through the has checks in fromBundle.
                object.put("image", message.getImagePath());
                object.put("text", message.getText());
                object.put("link", message.getLink());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(object);
        }

        // For example, one sub-message with image p, text t and link l is stored as a one-element
        // array holding an object with keys image, text and link.
        data.putString(COMPOUND_MESSAGE_FLOW, array.toString());
    }

    /**
     * 子消息
     */
    public static class ImageMessage {

        private String mImagePath;
        private String mText;
        private String mLink;

        /**
         * The getters are protected so that only this package reads them, while the public setters
         * let callers build the list.
         */
        protected String getImagePath() {
            return mImagePath;
        }

        public void setImagePath(String path) {
            mImagePath = path;
        }

        protected String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        protected String getLink() {
            return mLink;
        }

        public void setLink(String link) {
            mLink = link;
        }
    }

}
