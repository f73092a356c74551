/*
 * Fragment that shows one piece of detail text and closes its activity on any tap. newInstance
 * packs the four values into arguments, onCreate reads them back and creates the presenter, and
 * onViewCreated either hands the text to the presenter for display or finishes the activity when
 * there is no text. Tapping the text, or any touch-down on the root view, finishes the activity.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.uikit.view.PatchedTextView;

public class ChatTextDetailFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = "ChatTextDetailFragment";

    public final static String ARG_DETAIL_CONTENT = "key_text_detail_content";
    public final static String ARG_DETAIL_PAGE_NAME = "key_text_detail_pagename"; // deatil页的page name 用于从聊天页带过来
    public final static String ARG_IDENTIFIER = "key_identifier"; // 聊天页的会话发送者
    public final static String ARG_BIZ_TYPE = "key_biz_type"; // 聊天页的bizType


    private String mDetailContent;
    private String mDetailPageName;
    private String mIdentifier;
    private String mBizType;
    private PatchedTextView textView;
    /**
     * Left null when the fragment has no arguments.
     */
    private ChatTextDetailPresenter chatTextDetailPresenter;

    /**
     * Arguments, rather than constructor fields, keep these values when the system recreates the
     * fragment.
     */
    public static ChatTextDetailFragment newInstance(String identifier, String bizType, String detailContent, String pageName) {
        ChatTextDetailFragment fragment = new ChatTextDetailFragment();

        Bundle args = new Bundle();
        args.putString(ARG_DETAIL_CONTENT, detailContent);
        args.putString(ARG_DETAIL_PAGE_NAME, pageName);
        args.putString(ARG_IDENTIFIER, identifier);
        args.putString(ARG_BIZ_TYPE, bizType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDetailContent = getArguments().getString(ARG_DETAIL_CONTENT);
            mDetailPageName = getArguments().getString(ARG_DETAIL_PAGE_NAME);
            mIdentifier = getArguments().getString(ARG_IDENTIFIER);
            mBizType = getArguments().getString(ARG_BIZ_TYPE);
            // The presenter is created only when arguments exist, together with the fields that
            // onViewCreated reads.
            chatTextDetailPresenter = new ChatTextDetailPresenter(this, mIdentifier, mBizType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(2131493411, container, false);

        textView = (PatchedTextView) rootView.findViewById(R.id.message_menu_item_detail_content);
        // The root listener closes the screen on a touch outside the text, and the click listener
        // on the text handles taps on the text itself.
        rootView.setOnTouchListener(this);
        textView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty or missing content closes the screen at once instead of showing a blank page.
        if (TextUtils.isEmpty(mDetailContent)) {
            getActivity().finish();
        } else {
            chatTextDetailPresenter.showText(textView, mDetailContent);
        }
    }

    @Override
    public void onClick(View view) {
        if(getActivity() != null) {
                getActivity().finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN finishes the activity and consumes the touch; other actions return
        // false and pass on.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
