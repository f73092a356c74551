/*
 * Runs the music search page. It builds a MusicSearchView from the views of a
 * MusicSearchListPresenter (results) and a MusicCategoryPresenter (categories). It then handles
 * that view's search, clear, cancel and scroll-to-bottom callbacks. show() opens the page with an
 * empty query and a cleared list. onSearch sends non-empty text to the list presenter and reports
 * every handled submission. onCancel hides the page and tells the SearchPageListener to dismiss.
 * The last handled query is kept so that submitting the same text again does nothing. Resume and
 * pause are forwarded to the list presenter.
 */
package com.taobao.taopai.business.music.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.music.type.MusicCategoryPresenter;
import com.taobao.taopai.business.ut.PageTracker;

import app.support.MusicReporter;

public class MusicSearchPresenter extends PagePresenter implements MusicSearchView.SearchCallback {

    private MusicSearchView searchView;
    private MusicSearchListPresenter listPresenter;
    private MusicCategoryPresenter typePresenter;
    private SearchPageListener callback;
    private TaopaiParams params;
    private PageTracker tracker;
    /**
     * Last text handled by onSearch; show() and onClear reset it to null so the next submission is
     * handled even if it repeats earlier text.
     */
    private String query;

    public MusicSearchPresenter(Context context, TaopaiParams params, SearchPageListener callback) {
        super(context);
        init(params, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        listPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listPresenter.onPause();
        searchView.hideKeyBoard();
    }

    private void init(TaopaiParams params, SearchPageListener callback) {
        this.params = params;
        listPresenter = new MusicSearchListPresenter(context, params);
        typePresenter = new MusicCategoryPresenter(context, params, true, "VideoMusicSearch");
        this.callback = callback;
        // Both child presenters must exist before this line because the view is built from their
        // views; this presenter is the callback for input events and for scroll-to-bottom paging.
        searchView = new MusicSearchView(context, typePresenter.getView(), (MusicListView) listPresenter
                .getView(), this);
        // Starts hidden; only show() makes it visible.
        searchView.setVisibility(View.GONE);
        tracker = new PageTracker("Page_VideoMusicSearch", "a211fk" +
                ".musicsearch");
    }

    /**
     * True when a like changed in the search results, as tracked by the list presenter.
     */
    public boolean hasContent() {
        return listPresenter.isLikeChanged();
    }

    // loading more
    @Override
    public void onScrollToBottom() {
        listPresenter.loadNextPage();
    }

    @Override
    public View getView() {
        return searchView;
    }


    /**
     * showKeyBoard also empties the input field, and the query and list are reset here, so no
     * earlier search remains on screen.
     */
    public void show() {
        searchView.setVisibility(View.VISIBLE);
        searchView.showKeyBoard();
        query = null;
        listPresenter.clearList();
        tracker.onActivityResume((Activity) context, params);
    }

    @Override
    public void onClear() {
        searchView.showKeyBoard();
        query = null;
        listPresenter.clearList();
        tracker.onActivityPause((Activity) context);
    }
    @Override
    public void onCancel() {
        searchView.setVisibility(View.GONE);
        searchView.hideKeyBoard();
        callback.onDismiss();
    }

    @Override
    public void onSearch(String query) {
        // Example: submitting "rain" twice in a row is ignored the second time; after show() or
        // onClear sets query to null, "rain" runs again. A null stored query and an empty
        // submission are not equal, so an empty submission still clears the list.
        if (TextUtils.equals(query, this.query)) {
            return;
        }
        this.query = query;
        // Empty text only clears the list: no loading state, no request, but the search is still
        // reported below.
        if (TextUtils.isEmpty(query)) {
            listPresenter.clearList();
        } else {
            searchView.showLoading();
            listPresenter.search(query);
        }
        MusicReporter.reportSearch("Page_VideoMusicSearch", query, params);
    }

    public interface SearchPageListener {
        void onDismiss();
    }
}
