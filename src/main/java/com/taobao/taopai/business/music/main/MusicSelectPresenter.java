/*
 * Coordinates the music selection page. It creates a tab presenter and a search presenter, places
 * their views inside a MusicSelectView, forwards lifecycle calls to both, and handles clicks
 * coming from the view. It tracks an action type and a like-changed flag, and onBackClick reports
 * both as the activity result. The constructor builds every child before showUsingMusicState
 * touches the view.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.search.MusicSearchPresenter;
import com.taobao.taopai.business.music.tab.MusicTabListener;
import com.taobao.taopai.business.music.tab.MusicTabPresenter;
import com.taobao.taopai.business.ut.PageTracker;

import app.support.RequestSender;
import app.support.SingletonMusicPlayer;

public class MusicSelectPresenter extends PagePresenter implements MusicSelectView.ViewCallback,
        MusicSearchPresenter.SearchPageListener, MusicTabListener {
    private final TaopaiParams taopaiParams;
    private MusicSelectView musicSelectView;
    private MusicTabPresenter tabPresenter;
    private MusicSearchPresenter searchPresenter;
    private boolean likeChanged;
    /**
     * Stays "none" until onCancelUsingMusic sets "clear". Any value other than "none" makes
     * onBackClick return RESULT_OK.
     */
    private String actionType = "none";
    private PageTracker utTracker;

    public MusicSelectPresenter(Context context, TaopaiParams params, Intent intent) {
        super(context);
        taopaiParams = params;
        // showUsingMusicState must run after this, because it uses musicSelectView.
        initPresenters(intent);
        showUsingMusicState();
    }

    private void initPresenters(Intent intent) {
        RequestSender.configure(context, taopaiParams.bizLine, taopaiParams.bizScene);
        utTracker = new PageTracker("Page_VideoMusic", "a211fk.10471557");
        tabPresenter = new MusicTabPresenter(context, taopaiParams, intent);
        searchPresenter = new MusicSearchPresenter(context, taopaiParams, this);
        // The view is built last because it embeds the views of both child presenters.
        musicSelectView = new MusicSelectView(context, tabPresenter.getView(), searchPresenter.getView(), this);
    }

    @Override
    public View getView() {
        return musicSelectView;
    }

    @Override
    public void onDismiss() {
        musicSelectView.showMusicSearchButton();
        if (!TextUtils.isEmpty(taopaiParams.mUsingMusicName) && actionType == "none") {
            musicSelectView.showUsingMusic();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tabPresenter.onCreate();
        searchPresenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabPresenter.onDestroy();
        searchPresenter.onDestroy();
        // Releases the shared player when the page is destroyed; onPause only clears its listener.
        SingletonMusicPlayer.getInstance().release();
    }

    @Override
    public void switchToRecommend() {
        tabPresenter.switchToRecommend();
    }

    @Override
    public void switchToLike() {
        tabPresenter.switchToLike();
    }

    @Override
    public void onBackClick() {
        // The flag never goes from true back to false here. It becomes true if it was already set,
        // or if either child presenter reports hasContent.
        this.likeChanged = likeChanged || tabPresenter.hasContent() || searchPresenter.hasContent();
        // The result code is RESULT_CANCELED while the action type is still "none" and RESULT_OK
        // otherwise. Both extras are sent either way.
        Intent intent = new Intent();
        intent.putExtra("action_type", actionType);
        intent.putExtra("like_change", likeChanged);
        ((Activity) context).setResult(actionType == "none" ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    @Override
    public void onSearchClick() {
        searchPresenter.show();
        // Both the bar and the home page stay hidden while the search page is open, until
        // onDismiss shows them again.
        musicSelectView.hideUsingMusic();
        musicSelectView.hideMusicSearchButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        tabPresenter.onPause();
        searchPresenter.onPause();
        // Removes the shared player's listener while the page is paused.
        SingletonMusicPlayer.getInstance().setListener(null);
        utTracker.onActivityPause((Activity) context);
    }

    @Override
    public void onResume() {
        super.onResume();
        tabPresenter.onResume();
        searchPresenter.onResume();
        utTracker.onActivityResume((Activity) context, taopaiParams);
    }

    @Override
    public void onCancelUsingMusic() {
        // Makes onBackClick return RESULT_OK with "clear", and stops onDismiss from showing the
        // bar again.
        actionType = "clear";
        musicSelectView.hideUsingMusic();
    }

    public void setLikeChanged(boolean likeChanged) {
        // Overwrites the flag rather than OR-ing it; onBackClick later combines it with the child
        // presenters' state.
        this.likeChanged = likeChanged;
    }

    private void showUsingMusicState() {
        // With a name, only the label text is set and the bar keeps its default visibility; with
        // no name the bar is hidden.
        if (!TextUtils.isEmpty(taopaiParams.mUsingMusicName)) {
            musicSelectView.setUsingMusic(taopaiParams.mUsingMusicName);
        } else {
            musicSelectView.hideUsingMusic();
        }
    }
}
