/*
 * Reads its Page model from the fragment arguments, asks the runtime's PageContainerFactory for a
 * PageContainer when the view is built, adds that container's view to a full-size frame and opens
 * the page path. Hiding and showing the fragment notify the registered disappear and appear
 * listeners with the page index. The fragment owns its container and releases it through destroy,
 * both on onDestroy and before building a replacement.
 */
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.pha.core.PhaRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a PHA tab (argument key_page_model): shows the page view that the runtime's
 * PageContainerFactory builds for it, opened at the page's path. Without a factory the page stays
 * an empty frame.
 */
public class PageFragment extends Fragment implements PHAPage {

    /**
     * Stays -1 until setPageIndex is called; listeners receive whatever value it holds.
     */
    private int mPageIndex = -1;
    private PHAContainerModel.Page mPageModel;
    private PageContainer mPageContainer;
    private final List<PageAppearListener> mAppearListeners = new ArrayList<>();
    private final List<PageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A model already set through updatePageModel is kept. The arguments only fill the model
        // when it is still null.
        if (getArguments() != null && mPageModel == null) {
            mPageModel = (PHAContainerModel.Page)getArguments().getSerializable("key_page_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ContainerComponents components = PhaRuntime.getInstance().getPhaContainer();
        PageContainerFactory factory = components == null ? null : components.getPageContainerFactory();
        if (factory != null && mPageModel != null) {
            // The old container is released before a new one is made. When the view is built
            // again, for example on return from the back stack, the previous container is
            // therefore not left alive.
            destroy();
            mPageContainer = factory.createPageContainer(mPageModel);
        }
        // When no factory is available, a container left from an earlier view build is reused as
        // it is.
        if (mPageContainer != null) {
            // Passes the package name, two nulls and the runtime's debug mode. Only a non-null
            // view is attached, filling the frame.
            View pageView = mPageContainer.createPageView(getContext(), getContext().getPackageName(), null, null,
                PhaRuntime.getInstance().getDebugMode());
            if (pageView != null) {
                root.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The page is opened only after its view has been created and attached to the root.
            mPageContainer.openPage(getContext(), mPageModel.pagePath);
        }
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The platform calls this on hide and show transactions, not on the first add. Listeners
        // run in the order they were registered.
        if (hidden) {
            for (PageDisappearListener listener : mDisappearListeners) {
                listener.onPageDisappear(mPageIndex);
            }
        } else {
            for (PageAppearListener listener : mAppearListeners) {
                listener.onPageAppear(mPageIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    @Override
    public PageContainer getWebView() {
        return mPageContainer;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page model) {
        mPageModel = model;
    }

    @Override
    public void registerPageAppearListener(PageAppearListener listener) {
        // Listeners are never removed. Registering the same one twice makes it run twice per
        // event.
        mAppearListeners.add(listener);
    }

    @Override
    public void registerPageDisappearListener(PageDisappearListener listener) {
        mDisappearListeners.add(listener);
    }

    @Override
    public void destroy() {
        // The field is cleared after onDestroy, so a second call does nothing.
        if (mPageContainer != null) {
            mPageContainer.onDestroy();
            mPageContainer = null;
        }
    }
}
