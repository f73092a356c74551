/*
 * Hosts one child card in a FrameLayout it builds itself and swaps that card to match the house
 * data. onViewCreated subscribes to the cached house and to a network fetch. Each result is posted
 * to the main thread and passed to showHouse, which picks the not-set, billboard or empty-scene
 * card. The shown and shownHouse fields decide whether a later result replaces the card. The
 * parent's visibility callbacks, together with the design-update broadcast, decide whether a
 * refresh runs now or waits in refreshPending.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.TPHDesignsInfoWVPlugin;
import com.taobao.tphome.tphome_myhouse.utils.TPHMyHouseDataSource;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * The my-house entrance card: shows the cached house at once, then the one the server answers.
 * A house that is not set (or not legal) shows the choose card, a house with programs the
 * billboard, and one without any program its first empty scene. A design update from the web page
 * reloads the house, at once when the page shows, else when it shows next.
 */
public class TPHMyHouseEntranceFragment extends SupportFragment {

    /**
     * Every result and error is posted through this handler, so showHouse runs on the main thread
     * whatever thread the Single delivers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TPHMyHouse shownHouse;
    /**
     * Becomes true once any card, the choose card included, has been placed. After that, cached
     * results are ignored.
     */
    private boolean shown;
    /**
     * Starts true, so a broadcast that arrives before any visibility callback refreshes at once.
     */
    private boolean parentVisible = true;
    /**
     * Set when a design update arrives while the parent is hidden; onParentSupportVisible consumes
     * it.
     */
    private boolean refreshPending;
    private Disposable cacheDisposable;
    private Disposable netDisposable;

    private final BroadcastReceiver designUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (parentVisible) {
                requestRefreshMyHouse();
            } else {
                refreshPending = true;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // showHouse targets this container id with its child fragment transactions.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(R.id.fl_my_house_entrance_content);
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for each view and unregistered in onDestroyView, so broadcasts arrive only
        // while the view exists.
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(designUpdateReceiver,
                new IntentFilter(TPHDesignsInfoWVPlugin.ACTION_MY_HOUSE_DESIGN_UPDATE));
        // The cache and network requests start together, and whichever answers first shows. A
        // cached result that arrives after any card has shown is dropped.
        cacheDisposable = subscribe(TPHMyHouseDataSource.getInstance().getCachedHouse(), true);
        requestRefreshMyHouse();
    }

    @Override
    public void onDestroyView() {
        // Disposing both subscriptions stops results for a view that no longer exists. showHouse
        // still checks isAdded and getView for results that were already posted.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(designUpdateReceiver);
        dispose(cacheDisposable);
        dispose(netDisposable);
        super.onDestroyView();
    }

    /**
     * Also called by the receiver and by onParentSupportVisible. Any fetch still in flight is
     * disposed first, so only the newest network answer reaches showHouse.
     */
    public void requestRefreshMyHouse() {
        refreshPending = false;
        dispose(netDisposable);
        netDisposable = subscribe(TPHMyHouseDataSource.getInstance().getHouseFromNet(), false);
    }

    public void onParentSupportVisible() {
        parentVisible = true;
        if (refreshPending) {
            requestRefreshMyHouse();
        }
    }

    public void onParentSupportInvisible() {
        parentVisible = false;
    }

    /**
     * fromCache decides how a result is treated. A cached house shows only if nothing has shown
     * yet, while a network house always goes to showHouse. Errors count only from the network, and
     * only before anything has shown.
     */
    private Disposable subscribe(Single<TPHMyHouse> source, final boolean fromCache) {
        return source.subscribe(new Consumer<TPHMyHouse>() {
            @Override
            public void accept(final TPHMyHouse house) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A late cached copy never replaces what the server answered.
                        if (!fromCache || !shown) {
                            showHouse(house);
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a house, nothing cached and nothing from the server, the choose card shows.
                        if (!fromCache && !shown) {
                            showHouse(null);
                        }
                    }
                });
            }
        });
    }

    private void showHouse(TPHMyHouse house) {
        if (!isAdded() || getView() == null) {
            return;
        }
        // A house equal to the one on screen keeps the current card, so a network answer that
        // matches the cache does not rebuild it. A null house always rebuilds the choose card.
        if (shown && house != null && house.equals(shownHouse)) {
            return;
        }
        shown = true;
        shownHouse = house;
        Fragment card;
        String tag;
        // A null or not-legal house gets the choose card. Otherwise any scene with a program
        // selects the billboard; if none has one, the empty-scene card opens with the house id and
        // the scene at index 0.
        if (house == null || !house.isLegalHouse()) {
            card = TPHMyHouseNotSetFragment.newInstance();
            tag = TPHMyHouseNotSetFragment.TAG;
        } else if (hasProgram(house)) {
            card = TPHMyHouseBillboardFragment.newInstance(house);
            tag = TPHMyHouseBillboardFragment.TAG;
        } else {
            card = TPHMyHouseEmptySceneFragment.newInstance(house.getId(), house.getScene(0));
            tag = "TPHMyHouseEmptySceneFragment";
        }
        // commitAllowingStateLoss lets a late result replace the card even after the state was
        // saved, where commit would throw; the swap can then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_my_house_entrance_content, card, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Null scenes are skipped, and an empty scene list gives false.
     */
    private static boolean hasProgram(TPHMyHouse house) {
        for (TPHMyHouse.Scene scene : house.getSceneList()) {
            if (scene != null && scene.hasProgram()) {
                return true;
            }
        }
        return false;
    }

    private static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
