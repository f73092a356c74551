/*
 * Keeps each taopai page url as a string constant built from one shared base and a page file name.
 * Many constants are aliases that hold the same string as another constant, so either name opens
 * the same page, and changing the target changes its aliases too. getEditUrl names the image edit
 * page that a scene hands its pictures to.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

/**
 * Page urls of the taopai screens. Each page is opened as an ACTION_VIEW of its url and found
 * through the intent filter of the activity that claims it (see app.support.ActivityMatcher), so a
 * url names a page, not a class. The record page also answers the capture urls the chat opens.
 */
public class RouteUrls {
    /**
     * Every url below is this base plus a file name, so changing it moves all pages together, and
     * the intent filters that claim the pages have to match the new value.
     */
    private static final String BASE = "http://h5.video.example/taopai/";

    // record
    public static final String RECORD = BASE + "ihomerecord.html";
    public static final String FLAT_RECORD = BASE + "flatrecord.html";
    public static final String RECORDED_VIDEO = BASE + "recordedvideo.html";
    public static final String RECORDED_IMAGE = BASE + "recordedimage.html";
    public static final String PREVIEW_PAGE = BASE + "recordpreview.html";
    public static final String TEMPLATE_PREVIEW = BASE + "templatepreview.html";
    public static final String QNA_PAGE = BASE + "qna.html";
    public static final String UPLOAD_MANAGER_PAGE = BASE + "uploadmanager.html";

    // local video and images
    public static final String VIDEO_PICKER = BASE + "videopicker.html";
    /**
     * Holds the same string as VIDEO_PICKER, so the local video page and the picker are one page.
     */
    public static final String LOCAL_VIDEO_PAGE = VIDEO_PICKER;
    public static final String VIDEO_IMPORT = BASE + "videoimport.html";
    public static final String CLIP_LOCAL = BASE + "cliplocal.html";
    /**
     * CLIP_PAGE opens the same page as CLIP_LOCAL, while DEGRADE_CLIP_PAGE is a separate file.
     */
    public static final String CLIP_PAGE = CLIP_LOCAL;
    public static final String DEGRADE_CLIP_PAGE = BASE + "degradeclip.html";
    public static final String ALBUM_PAGE = BASE + "album.html";
    public static final String FLAT_ALBUM = BASE + "flatalbum.html";
    public static final String IMAGE_PICKER = BASE + "imagepicker.html";
    public static final String IMAGE_IMPORT = BASE + "imageimport.html";
    public static final String IMAGE_PREVIEW = BASE + "imagepreview.html";
    public static final String GALLERY_PREVIEW_URL = IMAGE_PREVIEW;
    public static final String CROP_IMAGE = BASE + "cropimage.html";
    public static final String IMAGE_CLIP = BASE + "imageclip.html";

    // image edit, by scene
    public static final String IMAGE_EDIT_OLD = BASE + "imageedit.html";
    /**
     * These three names hold the string of IMAGE_EDIT_OLD, so the default, url-default and
     * gallery-confirm routes all open the one edit page.
     */
    public static final String DEFAULT_IMAGE_EDIT = IMAGE_EDIT_OLD;
    public static final String URL_DEFAULT = IMAGE_EDIT_OLD;
    public static final String GALLERY_CONFIRM_URL = IMAGE_EDIT_OLD;
    public static final String CONFIGURED_IMAGE_EDIT = BASE + "imageeditconfigured.html";
    public static final String DEGRADE_EDIT_URL = BASE + "degradeimageedit.html";
    /**
     * URL_DEGRADE follows DEGRADE_EDIT_URL, both fitting room names below follow FITTING_ROOM_URL,
     * and URL_PUZZLE follows PUZZLE_URL.
     */
    public static final String URL_DEGRADE = DEGRADE_EDIT_URL;
    public static final String FITTING_ROOM_URL = BASE + "fittingroom.html";
    public static final String FITTING_ROOM_IMAGE_EDIT = FITTING_ROOM_URL;
    public static final String URL_ONION_FITTING_ROOM = FITTING_ROOM_URL;
    public static final String PUZZLE_URL = BASE + "puzzle.html";
    public static final String URL_PUZZLE = PUZZLE_URL;

    // video edit and publish
    public static final String VIDEO_PREVIEW = BASE + "videopreview.html";
    public static final String VIDEO_EDIT = BASE + "videoedit.html";
    public static final String EDIT = BASE + "edit.html";
    public static final String TEMPLATE_LOCAL = BASE + "templatelocal.html";
    public static final String TEMPLATE_LOCAL_SINGLE = BASE + "templatelocalsingle.html";
    public static final String TEMPLATE_EDIT = BASE + "templateedit.html";
    public static final String VIDEO_COVER = BASE + "videocover.html";
    /**
     * SELECT_COVER is the VIDEO_COVER page under a second name.
     */
    public static final String SELECT_COVER = VIDEO_COVER;
    public static final String SELECT_TAGS = BASE + "selecttags.html";
    public static final String QN_BIND_GOODS = BASE + "bindgoods.html";
    public static final String RELATED_GOODS = BASE + "relatedgoods.html";
    public static final String LOCATION_SEARCH = BASE + "locationsearch.html";
    public static final String MERGE = BASE + "merge.html";

    // music
    public static final String MUSIC_CHOOSE = BASE + "musicchoose.html";
    /**
     * MUSIC_CHOOSE_URL repeats MUSIC_CHOOSE, while MUSIC_SELECT and SELECT_MUSIC are distinct
     * files and so distinct pages.
     */
    public static final String MUSIC_CHOOSE_URL = MUSIC_CHOOSE;
    public static final String MUSIC_SELECT = BASE + "musicselect.html";
    public static final String SELECT_MUSIC = BASE + "selectmusic.html";
    public static final String MUSIC_CATEGORY = BASE + "musiccategory.html";
    public static final String MUSIC_DETAIL = BASE + "musicdetail.html";

    /** The image edit page that a scene's gallery and preview hand their pictures to. */
    public static String getEditUrl(String bizScene, Context context) {
        // Neither the scene nor the context is read: every call answers DEFAULT_IMAGE_EDIT, which
        // is the IMAGE_EDIT_OLD page.
        return DEFAULT_IMAGE_EDIT;
    }
}
