/*
 * Shows a panorama in one gallery slot. getViewHolder builds a screen-wide RelativeLayout, and
 * reRenderViewHolder clears it, wires a tracked click listener and calls addPanoramaView, which
 * adds either a full-screen or an inline GL panorama view built from the bound
 * PanoramaSubItemModel. The appear, resume, pause, disappear and destroy callbacks start or stop
 * whichever panorama view was created last. bindModel and setParentModelUtils must run before
 * reRenderViewHolder, because it reads both. The static handlePanoramaClick reports exposure and
 * decides from global DetailStructure flags whether the panorama may be enabled.
 */
package com.taobao.android.detail.kit.subitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.detail.kit.container.ContainerViewHolder;
import com.taobao.android.detail.kit.container.MultiMediaViewModel;
import com.taobao.android.detail.kit.container.SubItemViewModel;
import com.taobao.android.detail.kit.container.biz.GalleryViewModel;
import com.taobao.android.detail.kit.view.widget.panorama.BaseGLPanoramaView;
import com.taobao.android.detail.kit.view.widget.panorama.FullScreenGLPanoramaView;
import com.taobao.android.detail.kit.view.widget.panorama.GLPanoramaView;
import com.taobao.android.detail.sdk.structure.DetailStructure;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;
import com.taobao.android.detail.sdk.vmodel.main.PanoramaSubItemModel;

import java.util.HashMap;

import app.support.ActionTracker;
import app.support.DeviceInfo;

public class PanoramaViewModel implements SubItemViewModel {
    public static final String TAG = "PanoramaViewModel";
    MultiMediaViewModel.ParentModelUtils parentUtils;
    private PanoramaSubItemModel mainModel;
    /**
     * Holds the view created last by addPanoramaView and stays null until then, so every lifecycle
     * callback checks it before calling onStart or onStop.
     */
    private BaseGLPanoramaView panoramaView;
    private RelativeLayout container;
    /**
     * Makes onCreate do its work once per create/destroy cycle; onDestroy clears it again.
     */
    private boolean dataFilled = false;
    boolean enablePanorama = false;
    private Context context;

    @Override
    public void willAppear() {

    }

    @Override
    public void willDisappear() {

    }

    public PanoramaViewModel(Context context) {
        this.context = context;
    }

    @Override
    public ContainerViewHolder getViewHolder() {
        // The container is reused across calls, but its layout params are reset each time: screen
        // width wide, filling the parent's height.
        if (container == null) {
            container = new RelativeLayout(context);
        }

        int width = DeviceInfo.screen_width;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        // A new holder is built on every call, even when the container is reused, and bound back
        // to this view model.
        ContainerViewHolder viewHolder = new ContainerViewHolder(container) {};
        viewHolder.bindViewModel(this);
        return viewHolder;
    }

    @Override
    public void reRenderViewHolder(ContainerViewHolder viewHolder) {
        // The cast requires the holder's content view to be a RelativeLayout, as getViewHolder
        // creates it.
        container = (RelativeLayout)viewHolder.getContentView();

        if (container != null) {
            // Only full-screen panorama children get onStop before removal; inline GLPanoramaView
            // children are removed without being stopped.
            for (int i = 0, len = container.getChildCount(); i < len; i++) {
                View v = container.getChildAt(i);
                if (v != null && v instanceof FullScreenGLPanoramaView) {
                    FullScreenGLPanoramaView view = (FullScreenGLPanoramaView)v;
                    view.onStop();
                }
            }
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Container clicks go through the parent's listener for this slot's index, and the
        // callback adds gallery click tracking.
        container.setOnClickListener(parentUtils.createClickListener(mainModel.getIndex(), new GalleryViewModel.ClickCallback() {

            @Override
            public void onClicked() {
                ActionTracker.trackGalleryClick(context, mainModel.getIndex());
            }
        }));

        addPanoramaView();
    }

    public void addPanoramaView() {
        // With no base URL nothing is added, and panoramaView keeps whatever view it held before.
        if (TextUtils.isEmpty(mainModel.basePanoramaUrl)) {
            return;
        }

        // In popup mode both the panorama and its holder view forward clicks to the parent with
        // the item node.
        if (mainModel.itemNode.isPopupMode) {
            FullScreenGLPanoramaView view = new FullScreenGLPanoramaView(context);
            view.setPanoramaViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentUtils.handleClick(mainModel.itemNode);
                }
            });
            view.setHolderViewOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentUtils.handleClick(mainModel.itemNode);
                }
            });
            view.setSeeHDBtnText("查看原图" + mainModel.originalSizeText);
            panoramaView = view;
        } else {
            GLPanoramaView view = new GLPanoramaView(context);
            view.setDrawTags(true);
            view.setNeedCountRotate(true);
            // the cover image is only shown on the first render
            if (mainModel.needShowCover) {
                view.setCoverImageUrl(mainModel.coverImageUrl);
                // The flag is cleared on the model itself, so later re-renders of the same model
                // skip the cover.
                mainModel.needShowCover = false;
            }
            panoramaView = view;
        }

        // Both view types share this setup: count model, target URL, then base URL, then loading,
        // after which the view fills the container.
        panoramaView.setInitialCountModel(mainModel);
        panoramaView.setTargetPanoramaUrl(mainModel.targetPanoramaUrl)
                .setBasePanoramaUrl(mainModel.basePanoramaUrl)
                .loadPanorama();

        container.addView(panoramaView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAppeared() {
        ActionTracker.trackPanoramaAppear(context);
        if (panoramaView != null) {
            panoramaView.onStart();
        }
    }

    @Override
    public void onDisappeared() {
        if (panoramaView != null) {
            panoramaView.onStop();
        }
    }

    @Override
    public void onCreate() {
        if (dataFilled) {
            return;
        }
        String message = "[GalleryViewHolder fillData] enablePanorama:" + enablePanorama;
        dataFilled = true;
    }

    /**
     * Reports the panorama exposure and returns whether the panorama can be shown for the model.
     */
    public static boolean handlePanoramaClick(Context context, SubItemModel model) {
        // The cast requires a PanoramaSubItemModel; any other subtype throws ClassCastException.
        PanoramaSubItemModel vModel = (PanoramaSubItemModel)model;
        HashMap<String, Boolean> result = new HashMap<>();
        result.put("result_key", false);
        boolean enablePanorama = false;

        // Empty base URL returns false with no tracking. If the URL is present and supported but
        // not enabled, exposure is tracked and false is returned. Only when both flags are true is
        // true returned.
        if (!TextUtils.isEmpty(vModel.basePanoramaUrl)) {
            if (DetailStructure.panoramaEnabled && DetailStructure.panoramaSupported) {
                enablePanorama = true;
            }

            if (DetailStructure.panoramaSupported) {
                ActionTracker.trackPanoramaExposure(context, vModel.itemNode.itemId, vModel.itemNode.sellerId);
            }
        }

        return enablePanorama;
    }

    @Override
    public void onDestroy() {
        if (panoramaView != null) {
            panoramaView.onStop();
        }
        dataFilled = false;
    }

    @Override
    public void onPause(boolean isAutoPlaying, boolean smoothToTop) {
        // Both pause arguments are ignored; pausing only stops the panorama, just like
        // onDisappeared.
        if (panoramaView != null) {
            panoramaView.onStop();
        }
    }

    @Override
    public void onResume() {
        if (panoramaView != null) {
            panoramaView.onStart();
        }
    }

    @Override
    public void bindModel(SubItemModel model) {
        // The cast requires a PanoramaSubItemModel, whose fields addPanoramaView and the click
        // callbacks read later.
        this.mainModel = (PanoramaSubItemModel)model;
    }

    @Override
    public void setParentModelUtils(MultiMediaViewModel.ParentModelUtils utils) {
        this.parentUtils = utils;
    }
}
