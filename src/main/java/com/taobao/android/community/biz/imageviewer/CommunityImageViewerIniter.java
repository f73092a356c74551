/*
 * Implements IComponentInit with an init that passes four entries to a_2.a().a. The tag and vote
 * view constructors go under their identifier constants, and a photo browser action handler and
 * data parser go under the "CommunityImageViewer" key with their own names.
 */
package com.taobao.android.community.biz.imageviewer;

import com.taobao.android.community.biz.imageviewer.dinamic.view.CommunityTagViewConstructor;
import com.taobao.android.community.biz.imageviewer.dinamic.view.CommunityVoteViewConstructor;
import com.taobao.android.community.core.IComponentInit;
import com.taobao.android.dinamic.a_2;

import app.support.PhotoBrowserActionHandler;
import app.support.PhotoBrowserDataParser;

/**
 * 图片预览业务的init
 * 包括注册labelview、vote到labelview、actionhandler、data parser
 *
 */
public class CommunityImageViewerIniter implements IComponentInit{
    @Override
    public void init() {
        // An exception stops the calls that remain and is only printed, so init never throws an
        // Exception.
        try {
            a_2.a().a(CommunityTagViewConstructor.VIEW_IDENTIFIER_COMUNITY_TAG, new CommunityTagViewConstructor());
            a_2.a().a(CommunityVoteViewConstructor.VIEW_IDENTIFIER, new CommunityVoteViewConstructor());
            a_2.a().a("CommunityImageViewer", "communityPhotoBrowserAction", new PhotoBrowserActionHandler());
            a_2.a().a("CommunityImageViewer", "communityPhotoBrowserDataParser", new PhotoBrowserDataParser());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
