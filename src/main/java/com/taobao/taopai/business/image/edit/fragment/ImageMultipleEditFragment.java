/*
 * Hosts a multi-page image editor: a ViewPager shows one PageItem per input image, and bottom
 * panels (filter, sticker, crop, pen, mosaic, tag) act on whichever page onPageSelected made
 * current through the mCurrent* fields. Panel fragments are swapped inside bottom_operation_bar by
 * hide/show transactions. The pen and mosaic panels report their visibility back through
 * onHiddenChanged, which switches the drawing mode and locks paging. Drafts come in through
 * onBitmapLoaded and the restore callbacks, and go out through onClickSaveDraft. The done button
 * checks aspect ratios, renders every page through ImageSynthesizer, optionally uploads the
 * results, and returns them as JSON in the activity result.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.BizRouter;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftDocumentBuilder;
import com.taobao.taopai.business.draft.DraftExecutor;
import com.taobao.taopai.business.image.edit.adapter.ImageEditPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterGroupPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog2;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.DisplayUtils2;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.StickerStats;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.business.ut.UtTracker;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ClickForLabelCallback;
import app.support.DisplayOptions2;
import app.support.GraffitiFeature;
import app.support.ImageConfigManager;
import app.support.ImageSaver;
import app.support.ImageSynthesizer;
import app.support.ImageUtils2;
import app.support.InfoReporter;
import app.support.ItemState;
import app.support.Logger5;
import app.support.MosaicEditor;
import io.reactivex.functions.BiConsumer;
import app.support.TrackRestorer;
import app.support.VideoRatio;

/**
 * Implements the pager, click, bitmap-load, panel-visibility, draft-restore and image-tap
 * callbacks itself, so most events from the adapter, the page views and the panels come back into
 * methods of this one fragment.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ImageEditPagerAdapter.OnBitmapLoadListener, BaseFragment.OnResultListener, TrackRestorer,ClickForLabelCallback {
    /**
     * Used both as the log tag and as the back-stack name when the tag editor is pushed.
     */
    public static final String TAG = "ImageMultipleEditFragment";
    /* 确认返回对话框 */
    public static final int REQUEST_CODE_FINISH = 1;
    /* 有照片不可调整 */
    public static final int REQUEST_CODE_NO_MORE = 2;
    /**
     * One entry per image, in the order received in the arguments; the list index doubles as the
     * pager position and as the draft slot number.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Renders a page with all its effects, both for the crop source bitmap and for the final
     * export; created in onViewCreated after the pager is set up.
     */
    private ImageSynthesizer mEffectManager;
    private CompatViewPager mViewPager;
    private ImageEditPagerAdapter mAdapter;
    private View mPlaceHolderView;
    private ProgressDialog2 mProgressDialog;
    private DraftDocumentBuilder mDraftHelper;
    private TaopaiParams params;
    private SessionBootstrap bootstrap;
    private EditSession session;
    private DraftExecutor draftExecutor;
    /**
     * Panel fragments are built once with this fragment and reused; each show method adds a panel
     * only if it is not yet added, then flips visibility with hide/show.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private BottomAdsorbWhiteFragment mBottomAdsorbWhiteFragment = new BottomAdsorbWhiteFragment();
    /**
     * mCurrentPosition, mCurrentPageItem, mCurrentFeatureGPUImageView, mCurrentLabelGroup and
     * mCurrentTagMananger are refreshed together in onPageSelected, and every panel callback acts
     * through them.
     */
    private int mCurrentPosition = 0;
    /**
     * Mirrors whether mBottomBar is visible; it starts true, so a first request to expand does
     * nothing.
     */
    private boolean mIsExpand = true;
    private View mBottomBar;
    private Config mConfig = ImageConfigManager.getInstance().getConfig();
    FeatureGPUImageView mCurrentFeatureGPUImageView;
    LabelGroup mCurrentLabelGroup;
    /**
     * A single tag editor is shared by all pages; it is pointed at the current page's TagManager
     * each time it opens.
     */
    private TagEditFragment tagEditFragment = new TagEditFragment();
    private TagManager mCurrentTagMananger;
    /**
     * Image area recorded by the last syncLabelLayout to run; addGuideTag adds nothing until it is
     * set.
     */
    private Rect gpuImageRect;
    private PageItem mCurrentPageItem;
    /**
     * Tapping the image view turns off editing on its sticker children and returns the bottom bar
     * to the compact panel.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView) v, false);
            showBottomAdsorbFragment();
        }
    };
    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };
    /**
     * Hides the bottom bar while a sticker is pressed and shows it again on release; returning
     * false leaves the event to the sticker's own handling.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
            }

            return false;
        }
    };
    /**
     * Opens the shared tag editor for a tag action on the current page, unless the editor is
     * already showing.
     */
    private LabelGroup.LabelCallback mLabelGroupCallback = new LabelGroup.LabelCallback() {
        @Override
        public void onLabelAction(int index, String  text, int x, int y,boolean goodMode) {
            if (tagEditFragment!=null&&!tagEditFragment.isShow()){
                Context context = getContext();
                if (context==null){
                    return ;
                }
                Bundle bundle = new Bundle();
                // Coordinates of -1, index 0 and empty text are treated as absent and left out of
                // the arguments, so the editor receives only the values that were given.
                if (x != -1 && y != -1){
                    bundle.putInt("x",x);
                    bundle.putInt("y",y);
                }
                if (index != 0){
                    bundle.putInt("index",index);
                }
                if (!text.equals("")){
                    bundle.putString("text",text);
                }
                // The editor gets the same TaopaiParams under the key this fragment reads its own
                // params from.
                bundle.putSerializable("pissaro_taopai_param",params);
                tagEditFragment.setArguments(bundle);
                tagEditFragment.setTagManager(mCurrentTagMananger);
                tagEditFragment.setGoodMode(goodMode);
                if (context==null){
                    return ;
                }
                // The editor is laid over the whole activity content and placed on the back stack,
                // so back pops it; commitAllowingStateLoss lets this run even after state was
                // saved, and a Throwable here is caught.
                try {
                    ((FragmentActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .add(android.R.id.content, tagEditFragment)
                            .addToBackStack(TAG)
                            .commitAllowingStateLoss();
                    tagEditFragment.show(true);
                } catch (Throwable t) {
                    t.toString();
                }
            }
        }
    };

    /**
     * Arguments are expected to hold the TaopaiParams under pissaro_taopai_param and either
     * IMAGE_PATH for one image or PREVIEW_CHECKED for a list of images.
     */
    public static ImageMultipleEditFragment newInstance(Bundle bundle) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The early return skips redundant visibility changes when the requested state already
     * matches.
     */
    private void showOrHideOperateArea(boolean expand) {
        if (mIsExpand == expand) {
            return;
        }

        mIsExpand = expand;
        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the pages do not
            // shift when it hides.
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getActivity() == null) {
            return;
        }

        // 提前预加载一下标记接口数据
        if (tagEditFragment != null){
            tagEditFragment.preFetchTagData(params);
        }

        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        // The host activity must implement ObjectLocator; it supplies the shared SessionBootstrap
        // and EditSession.
        ObjectLocator<?> locator = (ObjectLocator<?>) getActivity();
        bootstrap = locator.locate(null,SessionBootstrap.class);
        session = locator.locate(null,EditSession.class);
        // Each query parameter of params.uri is copied into the session, e.g. a uri ending in
        // ?a=1&b=2 gives the map {a=1, b=2}; for a repeated key getQueryParameter keeps the first
        // value.
        if (!TextUtils.isEmpty(params.uri)) {
            Uri uri = Uri.parse(params.uri);
            Map<String,String> src = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                src.put(key,uri.getQueryParameter(key));
            }
            session.setQueryParams(src);
        }
        // The multi-function bar and the crop screen receive this fragment's own argument Bundle.
        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());

        setupActionbar();
        setHasOptionsMenu(true);
        // setupViewPager ends by selecting page 0, which fills the mCurrent* fields used by every
        // panel callback wired in setupFragments.
        setupFragments();
        setupViewPager(view);

        view.findViewById(R.id.done_button).setOnClickListener(this);
        mPlaceHolderView = view.findViewById(R.id.view_place_holder);
        // The white background is used only for the onion business type outside dark mode; the
        // same test picks the bar variant and the page background elsewhere.
        if (params.isOnionBizType() && !DeviceUtil.isDarkMode()){
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        }else {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black));
        }

        mProgressDialog = new ProgressDialog2(getContext());

        mEffectManager = new ImageSynthesizer(getContext());
        mEffectManager.setKeepOriginal(params.isOpenDraftAutoSave());
        mBottomBar = view.findViewById(R.id.bottom_operation_bar);

        // 提前做一些下载
        FragmentActivity act = getActivity();
        // Filter resource prefetch starts as soon as the view exists, before the filter panel is
        // ever shown.
        BeautyFilterComponent beautyFilterComponent = getComponent();
        mBottomMultipleBarFragment.getFilterFragment()
                .prefetchFilterRes(act, beautyFilterComponent);
    }

    /**
     * Shows the draft load error when a context is still attached, then finishes the activity if
     * there is one; used wherever a draft's image file cannot be found or its restore fails.
     */
    public void showDraftErrorToastAndExit() {
        Context c = getContext();
        if (null != c) {
            ToastUtil.show(c, getString(R.string.tp_draft_load_error ));
        }
        Activity act = getActivity();
        if (null != act) {
            act.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < mPageItems.size(); i++) {
            mPageItems.get(i).findGpuImageView().onResume();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Recolours the toolbar title and navigation icon white; SRC_ATOP keeps the icon's shape but
     * replaces its colour.
     */
    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Wires every panel callback once; all of them act on the mCurrent* fields, so they affect
     * whichever page is shown at the time of the click.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();

        // Both bar variants route their buttons through bottomDeal with the same type codes.
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onTypeSelected(int position) {
                bottomDeal(position);
            }
        });

        mBottomAdsorbWhiteFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onTypeSelected(int position) {
                bottomDeal(position);
            }
        });
        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });

        // Edit panel items open the crop screen or swap the pen or mosaic panel in place of the
        // multi-function bar.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelItemClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                }
            }
        });

        // Next keeps the strokes and closes the pen panel; back closes it and clears the graffiti
        // redo history.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.ColorBottomClickListener() {
            @Override
            public void onNextClick() {
                hidePenFragment();
                mCurrentFeatureGPUImageView.getGraffitiFeature();
            }

            @Override
            public void onBackClick() {
                hidePenFragment();
                GraffitiFeature f = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (f != null) {
                   f.clearRedo();
                }
            }
        });
        // Registering this fragment lets onHiddenChanged switch the page into or out of graffiti
        // mode as the pen panel is shown or hidden.
        mBottomPenFragment.setOnHiddenChangedListener(this);
        // Undo and colour changes go to the graffiti feature of the current page; a page without
        // one is skipped.
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onUndo() {
                GraffitiFeature f = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (f != null) {
                    f.undo();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature f = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (f != null) {
                    f.setColor(color);
                }
            }
        });

        // The mosaic panel mirrors the pen panel: next closes it, back clears the mosaic redo
        // history before closing.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.ColorBottomClickListener() {
            @Override
            public void onNextClick() {
                mCurrentFeatureGPUImageView.getMosaicFeature();
                hideMosaicFragment();
            }

            @Override
            public void onBackClick() {
                MosaicEditor mosaicEditor = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicEditor!=null){
                    mosaicEditor.clearRedo();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        // Undo and brush size go to the current page's mosaic editor, if it has one.
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onUndo() {
                MosaicEditor f = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (f != null) {
                    f.undo();
                }
            }

            @Override
            public void onSizeSelected(int size) {
                MosaicEditor f = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (f != null) {
                    f.setStrokeWidth(size);
                }
            }
        });
        // Picking a filter stores the resource and its list position on the current image and
        // marks it set, then applies it to the view, so switching back to the page restores the
        // panel selection from the image.
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterSelected(FilterRes1 filterRes1, int position) {
                mCurrentPageItem.image.setFilterRes(filterRes1);
                mCurrentPageItem.image.setFilterPos(position);
                mCurrentPageItem.image.setFilterSet(true);
                mCurrentFeatureGPUImageView.setFilter(filterRes1);
                StickerStats.trackFilterSelected(params, filterRes1.tid);
            }
        });

        // Sticker picks and crop results come back through the listener fields declared further
        // down.
        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);
        mImageCropFragment.setCallback(onCropCallback);
    }

    /**
     * Maps bar button codes: 1 opens the filter page, 2 and 3 open the multi-function bar with
     * that show flag, 4 and 5 start a normal or goods tag at the label group's centre, 6 opens
     * crop; any other code does nothing.
     */
    private void bottomDeal(int type) {
        switch (type) {
            case 1:
                showMultipleBarFragment();
                setFilter();
                break;
            case 2:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(2);
                break;
            case 3:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(3);
                break;
            case 4:
                // The centre is half the label group's size, e.g. a 1080x1440 group gets a tap at
                // (540, 720).
                mCurrentLabelGroup.performOuterClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                break;
            case 5:
                mCurrentLabelGroup.performOuterGoodClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                break;
            case 6:
                showCropFragment();
                break;
        }
    }

    /**
     * Syncs the filter panel with the current image before showing the filter page; nothing
     * happens without a current page or image.
     */
    private void setFilter() {
        if (mCurrentPageItem == null || mCurrentPageItem.image == null) {
            return;
        }
        // A filter at position 0 has a resource but no stored list index, as after restoreFilter,
        // which sets only the resource; the index is then looked up by the filter's name and saved
        // on the image.
        if (mCurrentPageItem.image.getFilterRes() != null && mCurrentPageItem.image.getFilterPos() == 0) {
            BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
            int pos = filterFragment.getIndexByName(mCurrentPageItem.image.getFilterRes().name);
            if (filterFragment != null && filterFragment.filterBeautyAdapter != null) {
                filterFragment.filterBeautyAdapter.setSelectedPosition(-1);
            }
            mCurrentPageItem.image.setFilterPos(pos);
        }
        // The adapter's selection is updated only when it exists; setSelected below runs either
        // way.
        if(mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null){
            mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setSelectedPosition(mCurrentPageItem.image.getFilterPos());
        }
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.image.getFilterRes(), mCurrentPageItem.image.getFilterPos());
        mBottomMultipleBarFragment.setShowFlag(1);
    }

    /**
     * Receives the cropped bitmap from the crop screen and makes it the current page's image.
     */
    private ImageCropFragment.CropCallback onCropCallback = new ImageCropFragment.CropCallback() {

        @Override
        public void onCropped(Bitmap bitmap, RectF rect) {
            // The view's ratio is width over height, e.g. a 1080x1350 crop gives 0.8.
            mCurrentFeatureGPUImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);
            mCurrentPageItem.image.setWidth(bitmap.getWidth());
            mCurrentPageItem.image.setHeight(bitmap.getHeight());
            // The file name adds the time in milliseconds and this callback's hash code as numbers
            // before turning the sum into a string.
            String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
            String filePath = ImageSaver.saveBitmap(getContext(), bitmap, fileName);
            mCurrentPageItem.image.setPath(filePath);
            // The crop matrix, angle and crop rect are stored in the draft slot at this page's
            // index.
            if (mDraftHelper != null) {
                mDraftHelper.setImageTransform(mPageItems.indexOf(mCurrentPageItem),
                        mImageCropFragment.getCurrentImageMatrix(),
                        (int) mImageCropFragment.getAngle(), rect);
            }
            // The label group is re-fitted after the view has laid out the new image, so tags and
            // stickers cover the new image area; this runs after resetEffect below.
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams1.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams1.width = rect.width();
                    layoutParams1.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams1);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });
            // A crop invalidates earlier edits: mosaic, graffiti, stickers and the filter on this
            // page are all cleared.
            resetEffect();
        }
    };

    /**
     * Shared by all pages, so at most one guide tag is added in this fragment's lifetime.
     */
    private boolean guideTagAdded = false;

    /**
     * Clears every edit on the current page and shows it unfiltered; the image stays flagged as
     * filter-set, now with a null filter at position 0.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().clear();
        mCurrentFeatureGPUImageView.getGraffitiFeature().clear();

        removeAllStickers(mCurrentLabelGroup);

        mCurrentPageItem.image.setFilterRes(null);
        mCurrentPageItem.image.setFilterPos(0);
        mCurrentPageItem.image.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.image.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.image.getFilterRes(), mCurrentPageItem.image.getFilterPos());
    }

    /**
     * Removes sticker views and leaves every other child of the group in place.
     */
    private void removeAllStickers(LabelGroup labelGroup) {
        List<View> list = new ArrayList<>();
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = labelGroup.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                list.add(child);
            }
        }
        // Removal happens in a second loop because removing while indexing would shift the
        // remaining children and skip some.
        for (View view : list) {
            labelGroup.removeView(view);
        }
    }

    /**
     * Shows the compact bottom bar and hides the multi-function bar.
     */
    private void showBottomAdsorbFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only the exit animation is set, so the compact bar appears at once while the hidden
        // panel slides down.
        transaction.setCustomAnimations(0, R.anim.slide_out_to_bottom);

        // The white variant replaces the default one for the onion business type outside dark
        // mode; each variant is added to bottom_operation_bar only once.
        if (params.isOnionBizType() && !DeviceUtil.isDarkMode()){
            if (!mBottomAdsorbWhiteFragment.isAdded()) {
                transaction.add(R.id.bottom_operation_bar, mBottomAdsorbWhiteFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbWhiteFragment);
        }else {
            if (!mBottomAdsorbFragment.isAdded()) {
                transaction.add(R.id.bottom_operation_bar, mBottomAdsorbFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds one PageItem per input image, checks a draft on the first image, attaches the adapter
     * and selects page 0.
     */
    private void setupViewPager(View parent) {
        mViewPager = parent.findViewById(R.id.view_pager);

        // A single IMAGE_PATH wins over the PREVIEW_CHECKED list; with neither, setup stops here
        // and no adapter is attached.
        String imagePath = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            PageItem item = new PageItem();
            MediaImage image = new MediaImage();
            image.setPath(imagePath);
            item.image = image;
            mPageItems.add(item);
        } else {
            ArrayList<MediaImage> images = getArguments().getParcelableArrayList("PREVIEW_CHECKED");

            if (images == null){
                return;
            }

            InfoReporter.getInstance().sendImageInfo(getActivity(),images);

            for (int i = 0; i < images.size(); i++) {
                PageItem item = new PageItem();
                item.image = images.get(i);
                mPageItems.add(item);
            }
        }

        // Only the first image's draft id is checked: the draft's stored first image path replaces
        // the image's path when that file exists, otherwise the error toast shows and the activity
        // finishes.
        if (null != mPageItems && mPageItems.size() > 0) {
            MediaImage image = mPageItems.get(0).image;
            String draftId = image.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {
                if (null == draftExecutor) {
                    draftExecutor = new DraftExecutor(getContext());
                }
                UtTracker.trackDraftOpen(params);
                String d = draftExecutor.getFirstImagePath(0, params.bizScene, draftId);
                if (!TextUtils.isEmpty(d) && new File(d).exists()) {
                    // 防止非法草稿
                    image.setPath(d);
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }

        // Slots are ensured here in case setDraftHelper ran before the items existed;
        // setDraftHelper does the same for the other order.
        if (null != mDraftHelper) {
            // 确保草稿 slot 的构造
            mDraftHelper.ensureSlots(mPageItems.size());
        }

        // Up to two neighbouring pages on each side of the current one stay attached to the pager.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new ImageEditPagerAdapter(getContext(), mPageItems, session, bootstrap);
        mAdapter.setListener(this);
        mViewPager.setAdapter(mAdapter);

        // In full-screen display mode the pager's bottom margin is dropped.
        if(DisplayUtils2.isFullScreen()){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mViewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
        }
        // Selecting page 0 by hand fills the current-page fields, since the pager does not report
        // its initial page through onPageSelected.
        onPageSelected(0);
    }

    /**
     * Slides the multi-function bar in over the compact bar.
     */
    private void showMultipleBarFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
        // The tag lookup keeps a second instance from being added when the fragment manager
        // already holds one under that tag.
        if (!mBottomMultipleBarFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag(BottomMultipleBarFragment.TAG_ADD_NAME) == null) {
            transaction.add(R.id.bottom_operation_bar, mBottomMultipleBarFragment, BottomMultipleBarFragment.TAG_ADD_NAME);
        }

        if (params.isOnionBizType() && !DeviceUtil.isDarkMode()){
            transaction.hide(mBottomAdsorbWhiteFragment).show(mBottomMultipleBarFragment);
        }else {
            transaction.hide(mBottomAdsorbFragment).show(mBottomMultipleBarFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Renders the current page with its effects and hands the bitmap to the crop screen;
     * exceptions from rendering are only printed.
     */
    private void showCropFragment() {
        if (this.getActivity() == null) {
            return;
        }
        try {
            mEffectManager.renderItem(mCurrentPageItem,
                    mCurrentPosition, new ImageSynthesizer.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            mImageCropFragment.setSourceBitmap(bitmap);
                            Bundle bundle = getArguments();
                            // With cut ratios enabled, a non-negative result of
                            // findAspectRatioIndex preselects that ratio; -1 and -2 leave whatever
                            // value the shared argument bundle already holds.
                            if (params.enableCutRatio) {
                                int selectedRatio = mCurrentPageItem.findAspectRatioIndex();
                                if (selectedRatio >= 0) {
                                    bundle.putInt("pissaro_selected_ratio", selectedRatio);
                                }
                            }
                            mImageCropFragment.setArguments(bundle);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            // The crop screen is added over the activity content only if it is not
                            // attached yet.
                            if (!mImageCropFragment.isAdded()) {
                                transaction.add(android.R.id.content, mImageCropFragment)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a stored crop: the current page is rendered, transformed by the matrix, cut to the
     * rect and set as its image. Used by restoreCrop.
     */
    private void cropImage(final Matrix matrix, final RectF matrixRectF) {
        if (this.getActivity() == null) {
            return;
        }
        try {
            mEffectManager.renderItem(mCurrentPageItem, mCurrentPosition, new ImageSynthesizer.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // The matrix is applied with filtering to the whole rendered bitmap.
                    final Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    final RectF cropRectF = new RectF();
                    final Rect rect = new Rect();

                    final float cropSizeW;
                    final float cropSizeH;
                    final float cropOffsetX;
                    final float cropOffsetY;
                    // Entries 0 and 4 of an Android Matrix are the x and y scales and 2 and 5 the
                    // translations; the negated translation times the inverse scale gives the crop
                    // offset. With scale 2 and x translation -100, cropSizeW is 0.5 and
                    // cropOffsetX is 50.
                    float[] floats = new float[9];
                    matrix.getValues(floats);
                    cropSizeW = 1.0f / floats[0];
                    cropSizeH = 1.0f / floats[4];
                    cropOffsetX = -floats[2] * cropSizeW;
                    cropOffsetY = -floats[5] * cropSizeH;
                    // The crop rect is shifted by that offset and rounded to whole pixels before
                    // cutting, e.g. a left edge of 10.4 shifted by 50 becomes 60.
                    Matrix mtx = new Matrix();
                    mtx.postTranslate(cropOffsetX, cropOffsetY);
                    mtx.mapRect(cropRectF, matrixRectF);
                    cropRectF.round(rect);
                    final Bitmap result = Bitmap.createBitmap(bm, rect.left, rect.top, rect.width(), rect.height());

                    // The view update is posted to the UI thread, then the label group is fitted
                    // to the new image area.
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentFeatureGPUImageView.setRatio((float) result.getWidth() / result.getHeight());
                            mCurrentFeatureGPUImageView.setImage(result);
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams1.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams1.width = rect.width();
                            layoutParams1.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams1);
                            mCurrentLabelGroup.updateImageRect(rect);
                        }
                    });
                    // As after an interactive crop, every edit on the page is cleared.
                    resetEffect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pen and mosaic panels replace the multi-function bar in the same container; the matching
     * hide methods bring it back.
     */
    private void showPenFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
        if (!mBottomPenFragment.isAdded()) {
            transaction.add(R.id.bottom_operation_bar, mBottomPenFragment);
        }
        transaction.hide(mBottomMultipleBarFragment).show(mBottomPenFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showMosaicFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
        if (!mBottomMosaicFragment.isAdded()) {
            transaction.add(R.id.bottom_operation_bar, mBottomMosaicFragment);
        }
        transaction.hide(mBottomMultipleBarFragment).show(mBottomMosaicFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hiding the pen or mosaic panel is what triggers onHiddenChanged to leave the drawing mode
     * and unlock the pager.
     */
    private void hidePenFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0);

        transaction.hide(mBottomPenFragment).show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        if (this.getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
        transaction.hide(mBottomMosaicFragment).show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Counts only sticker views in the group, e.g. a group with two stickers and one other child
     * gives 2; compared against the configured sticker limit.
     */
    private int getAddedStickerCount(ViewGroup container) {
        int addCount = 0;
        for (int i = 0, size = container.getChildCount(); i < size; i++) {
            if (container.getChildAt(i) instanceof SinglePointTouchView) {
                addCount++;
            }
        }
        return addCount;
    }

    @Nullable
    final SinglePointTouchView addStickerView(LabelGroup container, Bitmap image) {
        if (image == null) {
            return null;
        }
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        Point point;
        // The centre comes from the layout params' width and height when they exist, as
        // syncLabelLayout sets them explicitly, otherwise from the measured size.
        if (container.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            point = new Point(params.width / 2, params.height / 2);
        } else {
            point = new Point(container.getWidth() / 2, container.getHeight() / 2);
        }
        final SinglePointTouchView stickerView = new SinglePointTouchView(context);
        stickerView.setImageBitmap(image, point);
        stickerView.setEditable(true);
        stickerView.setOnTouchListener(mSingleTouchViewListener);
        container.addStickerView(stickerView);
        // A region detection on the sticker switches it to non-editable.
        stickerView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onRegionDetected() {
                if (stickerView.getEditable()) {
                    stickerView.setEditable(false);
                }
            }
        });

        // Deletion is tracked only for stickers tagged with their Paster.
        stickerView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                if (view.getTag() == null || !(view.getTag() instanceof Paster)) {
                    return;
                }
                Paster paster = (Paster) view.getTag();
                StickerStats.trackPasterDeleted(params, paster.getImgUrl());
            }
        });
        return stickerView;
    }

    /**
     * Shows a 1-based counter, e.g. position 0 of three pages reads 1/3.
     */
    private void updateActionbarTitle(int position) {
        String text = (position + 1) + "/" + mPageItems.size();
        getActionBar().setTitle(text);
    }

    /**
     * These three helpers look up the view, label group or tag manager of the page at a position;
     * a position outside the list throws from List.get.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        PageItem pageItem = mPageItems.get(position);
        FeatureGPUImageView imageView = pageItem.findGpuImageView();
        return imageView;
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        PageItem pageItem = mPageItems.get(position);
        LabelGroup label = pageItem.findLabelGroup();
        return label;
    }

    private TagManager getCurrentTagManager(int position){
        PageItem imageView = mPageItems.get(position);
        TagManager tagManager = imageView.getTagManager();
        return tagManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session!=null){
            session.close();
        }
        mViewPager.clearOnPageChangeListeners();
        if (null != mAdapter) {
            mAdapter.setListener(null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ((AlertDialogFragment) new AlertDialogFragment.Builder()
                    .setMessage(R.string.tp_confirm_abandon_modification)
                    .setNegativeButton(R.string.alibc_continue_edit)
                    .setPositiveButton(R.string.tp_abandon_modification)
                    .setCancelable(false)
                    .setType(1)
                    .create(this, REQUEST_CODE_FINISH))
                    .showAllowingStateLoss(getFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);

        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.image.getFilterRes(), mCurrentPageItem.image.getFilterPos());
        // Each page carries its own expanded flag, which is reapplied to the bottom bar on
        // selection.
        showOrHideOperateArea(mCurrentPageItem.expanded);
    }

    /**
     * Sets editable on every sticker child of the given view, touching only those whose state
     * differs.
     */
    private void setStickerEditable(FeatureGPUImageView fu, boolean editable) {
        int count = fu.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fu.getChildAt(i);
            if ((view != null) && (view instanceof SinglePointTouchView)) {
                SinglePointTouchView singlePointTouchView = (SinglePointTouchView) view;
                if (editable != singlePointTouchView.getEditable()) {
                    singlePointTouchView.setEditable(editable);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onHiddenChanged(Fragment hiddenFragment, boolean hidden) {
        if (hiddenFragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (hiddenFragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }

    @Override
    public void onClick(int x, int y) {
        if (mBottomMultipleBarFragment != null && mBottomMultipleBarFragment.isHidden()){
            if (params.enableImageTag && mCurrentPageItem != null && mCurrentPageItem.expanded) {
                // Equal sizes mean the label group already covers the image view, so the tap is
                // forwarded at once; otherwise the group is re-fitted to the image area in a
                // posted task and the tap is forwarded after that.
                if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth()
                        &&  mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
                    mCurrentLabelGroup.performOuterClick(x,y);
                }else {
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams1.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams1.width = rect.width();
                            layoutParams1.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams1);
                            mCurrentLabelGroup.updateImageRect(rect);
                            mCurrentLabelGroup.performOuterClick(x,y);
                        }
                    });
                }
            }
        }else {
            showBottomAdsorbFragment();
        }
    }

    /**
     * One page: its inflated view, image model, tag state and drawing features. As an inner class
     * it reads the fragment's params and context, so it can only be built after onViewCreated has
     * read params.
     */
    public class PageItem implements GraffitiFeature.GraffitiListener, MosaicEditor.StrokesListener {
        private FeatureGPUImageView gpuImageView;

        public MediaImage image;
        /**
         * Inflated without a parent as the field initializer runs, before the constructor body
         * uses rootView.
         */
        public View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_image_edit_item, null);
        private LabelGroup labelGroup;
        public FrameLayout container;
        /**
         * Written into the draft as this slot's image path by onClickSaveDraft; starts empty.
         */
        public String draftName = "";
        /**
         * Read by onPageSelected, image taps and the done-button check; only expanded pages are
         * held to the ratio rule.
         */
        public boolean expanded = true;
        public TagManager tagManager;
        private View deleteButton;
        private TagModel tagModel;

        /**
         * Connects the page's views: the tag manager syncs into the label group, the image view
         * reports taps and sizes the label group, and mosaic and graffiti features are attached
         * with this page as their listener.
         */
        public PageItem() {
            labelGroup = (LabelGroup) rootView.findViewById(R.id.label_group);
            deleteButton = rootView.findViewById(R.id.layout_area_delete_view);
            container = (FrameLayout) rootView.findViewById(R.id.view_image_edit_container);

            if (params.isOnionBizType() && !DeviceUtil.isDarkMode()){
                container.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            }else {
                container.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black));
            }

            tagManager = new TagManager();
            // labelGroup.new creates the listener bound to this page's own label group.
            LabelGroup.TagSyncListener tagSyncListener = labelGroup.new TagSyncListener();
            tagManager.setSyncListener(tagSyncListener);
            labelGroup.setDeleteButton(deleteButton);
            labelGroup.setTagManager(tagManager);

            // The consumer stores the prefetched tag model on this page and tries to add the guide
            // tag.
            tagEditFragment.setPreFetchDataConsumer(new BiConsumer() {
                @Override
                public void accept(Object t1, Object t2) throws Exception {
                    TagModel handleTagModel = (TagModel)t1;
                    tagModel = handleTagModel;
                    addGuideTag();
                }
            });

            gpuImageView = findGpuImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            // Posted so the image rect is read after layout; the label group then matches the
            // displayed image.
            gpuImageView.post(() -> syncLabelLayout());
            rootView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);

            labelGroup.setLabelGroupCallback(mLabelGroupCallback);

            // Mosaic is added before graffiti; both report stroke changes back to this page, which
            // dims or lights the panel undo buttons.
            MosaicEditor mosaicEditor = new MosaicEditor();
            mosaicEditor.setListener(this);
            gpuImageView.addFeature(mosaicEditor);
            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        /**
         * Returns -1 when the image already matches an allowed aspect ratio (or its size is unknown for a
         * remote image), -2 for a local image of unknown size, else the allowed ratio it should be cropped to.
         */
        public int findAspectRatioIndex() {
            int width = (int) image.getWidth();
            int height = (int) image.getHeight();
            // When the model has no size, the bitmap already shown in the page's view supplies it.
            if (width == 0 || height == 0) {
                if (gpuImageView != null) {
                    Bitmap bitmap = gpuImageView.getBitmap();
                    if (bitmap != null) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }
            }
            if (width == 0 || height == 0) {
                return image.isLocal() ? -2 : -1;
            }

            // Ratio is width over height, e.g. 1080x1920 gives 0.5625, exactly the 9:16 check, so
            // -1 comes back when flag 1 is allowed.
            double ratio = width * 1.0 / height;
            // Each known shape counts as a match within 0.023 and only when its paired flag is
            // allowed: 1:1 with 2, 9:16 with 1, 16:9 with 4 and 3:4 with 8.
            if ((Math.abs(ratio - 1) < 0.023 && params.hasAspectRatio(2))
                    || (Math.abs(ratio - 9.0/16.0) < 0.023 && params.hasAspectRatio(1))
                    || (Math.abs(ratio - 16.0/9.0) < 0.023 && params.hasAspectRatio(4))
                    || (Math.abs(ratio - 3.0/4) < 0.023 && params.hasAspectRatio(8))) {
                return -1;
            }
            int defaultAspectIndex;
            // Otherwise thresholds pick a default, e.g. 1080x1350 gives 0.8: not above 25/18 or
            // 35/40 but above 25/32, so the default is 8.
            if (ratio > 25.0 / 18.0) {
                defaultAspectIndex = 4;
            } else if (ratio > 35.0 / 40.0) {
                defaultAspectIndex = 2;
            } else if (ratio > 25.0 / 32.0) {
                defaultAspectIndex = 8;
            } else {
                defaultAspectIndex = 1;
            }
            // Among the allowed ratios, the one with the largest calcAspectArea from the default
            // wins; if none is allowed, or every allowed one yields -1, the default itself is
            // returned.
            float maxArea = -1;
            int retAspectIndex = defaultAspectIndex;
            int[] ratios = VideoRatio.allRatios();
            for (int aspectRatio : ratios) {
                float area = calcAspectArea(defaultAspectIndex, aspectRatio);
                if (area > maxArea && params.hasAspectRatio(aspectRatio)) {
                    retAspectIndex = aspectRatio;
                    maxArea = area;
                }
            }
            return retAspectIndex;
        }

        /**
         * Area of the from-ratio's reference size after one side is stretched to the to-ratio's
         * shape; -1 when either ratio has no size. Orientation 0 means width below height, so a
         * square counts as 1.
         */
        private float calcAspectArea(int aspectFrom, int aspectTo) {
            int[] fromSize = VideoRatio.getRatioSize(aspectFrom);
            int[] toSize = VideoRatio.getRatioSize(aspectTo);
            if (fromSize == null || toSize == null) {
                return -1;
            }
            float[] size = new float[]{fromSize[0], fromSize[1]};
            if (aspectFrom == aspectTo) {
                return size[0] * size[1];
            }
            int fromOrientation = fromSize[0] < fromSize[1] ? 0 : 1;
            int toOrientation = toSize[0] < toSize[1] ? 0 : 1;

            // If getRatioSize gave {3,4} for the source and {9,16} for the target, both are
            // orientation 0, size[0] becomes 3*16/9, about 5.33, and the area is about 21.3.
            if (fromOrientation == 0 && toOrientation == 0) { // 竖屏
                size[0] = size[0] * toSize[1] / toSize[0];
            } else if (fromOrientation == 1 && toOrientation == 1) { // 横屏
                size[1] = size[1] * toSize[0] / toSize[1];
            } else if (fromOrientation == 0 && toOrientation == 1) { // 竖->横
                // Orientation 0 to 1 keeps the width and derives the height from it; 1 to 0 keeps
                // the height and derives the width.
                size[1] = size[0] * toSize[1] / toSize[0];
            } else if (fromOrientation == 1 && toOrientation == 0) { // 横->竖
                size[0] = size[1] * toSize[0] / toSize[1];
            }
            return size[0] * size[1];
        }

        /**
         * Adds one guide tag from the first tip of the prefetched model. It needs the model,
         * tagging enabled, a non-empty tip and a known image rect, and is skipped once any page
         * has added one; it is attempted both when the model arrives and after layout.
         */
        public void addGuideTag() {
            if (tagModel == null){
                return;
            }
            if (guideTagAdded){
                return;
            }
            if (!params.enableImageTag) {
                return;
            }
            if (tagModel.anchorTipDOList == null || tagModel.anchorTipDOList.size() <= 0) {
                return;
            }
            String tip = tagModel.anchorTipDOList.get(0).text;
            Context context = getContext();

            if (!TextUtils.isEmpty(tip) && getContext() != null && gpuImageRect != null) {
                // The tag gets -1 real coordinates with relative posX 0.2 and posY 0.5, the same
                // -1 that restoreTag writes.
                Tag tag = new Tag();
                tag.setDirection("right");
                tag.setRealX(-1);
                tag.setRealY(-1);
                tag.setPosX(0.2f);
                tag.setPosY(0.5f);
                tag.setTagName(tip);
                tag.setType(1);
                tagManager.addTag(null, tag);
                guideTagAdded = true;
            }
        }

        /**
         * Copies the view's image rect into the label group's margins and size, e.g. a rect
         * (0,180)-(1080,1620) gives margins 0 and 180 and a 1080x1440 group; it then records the
         * rect and retries the guide tag on page 0, whichever page ran this.
         */
        private void syncLabelLayout() {
            Rect rect = gpuImageView.getImageRect();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
            layoutParams.setMargins(rect.left, rect.top, 0, 0);
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            labelGroup.setLayoutParams(layoutParams);
            labelGroup.updateImageRect(rect);
            gpuImageRect = rect;
            PageItem item = mPageItems.get(0);
            if (item != null){
                item.addGuideTag();
            }
        }

        public FeatureGPUImageView findGpuImageView() {
            return (FeatureGPUImageView) rootView.findViewById(R.id.view_gpu_image);
        }

        public LabelGroup findLabelGroup() {
            return (LabelGroup) rootView.findViewById(R.id.label_group);
        }

        public TagManager getTagManager(){
            return tagManager;
        }

        @Override
        public void onLabelGraffitiStrokesChanged(List<GraffitiFeature.GraffitiStroke> strokes) {
            float alpha = strokes.isEmpty() ? 0.3f : 1.0f;
            mBottomPenFragment.setUndoAlpha(alpha);
        }

        @Override
        public void onStrokesChanged(List<MosaicEditor.Stroke> strokes) {
            float alpha = strokes.isEmpty() ? 0.3f : 1.0f;
            mBottomMosaicFragment.setUndoAlpha(alpha);
        }
    }

    /**
     * Adds a picked sticker to the current page, refusing once the page holds the configured
     * maximum and showing a toast with that limit instead.
     */
    PasterGroupPagerAdapter.OnPasterSelectedListener onPasterClickListener = new PasterGroupPagerAdapter.OnPasterSelectedListener() {
        @Override
        public void onPasterSelected(final Paster paster) {
            if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxPasterCount()) {
                Context context = getContext();
                if (context != null) {
                    ToastUtil.show(context, R.string.tp_sticker_limit, mConfig.getMaxPasterCount());
                }
                return;
            }
            StickerStats.trackPasterAdded(params, paster.getImgUrl());
            DisplayOptions2 options = new DisplayOptions2.DisplayOptionsBuilder()
                    .build();

            // The bitmap loads asynchronously; load errors are ignored, so nothing is added and no
            // message shows.
            ImageUtils2.loadBitmap(paster.getImgUrl(), options)
                    .subscribe(resource -> addPasterSticker(paster, resource), throwable -> {
                    });

        }

        // Returns to the compact bar and places the sticker, re-fitting the label group to the
        // image area first when its size differs from the image view's.
        private void addPasterSticker(Paster paster, BitmapDrawable resource) throws Exception {
            showBottomAdsorbFragment();
                if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth()
                        &&  mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
                    SinglePointTouchView added = addStickerView(mCurrentLabelGroup, resource.getBitmap());
                    if (added != null) {
                        added.setTag(paster);
                    }
                }else {

                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams1.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams1.width = rect.width();
                            layoutParams1.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams1);
                            mCurrentLabelGroup.updateImageRect(rect);
                            SinglePointTouchView added = addStickerView(mCurrentLabelGroup, resource.getBitmap());
                            if (added != null) {
                                added.setTag(paster);
                            }
                        }
                    });
                }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_edit_multiple;
    }

    /**
     * Can be called before or after the pages exist; slots are ensured for the current page count,
     * and setupViewPager repeats this once pages are built.
     */
    public void setDraftHelper(DraftDocumentBuilder mDraftHelper) {
        this.mDraftHelper = mDraftHelper;
        if (null != this.mDraftHelper) {
            this.mDraftHelper.ensureSlots(mPageItems.size());
        }
    }

    /**
     * The executor is given this fragment as its TrackRestorer, so restored data arrives through
     * the restore methods below; the slot passed is always 0, and a false result shows the error
     * and finishes the activity.
     */
    private void onClickRestoreDraft(String draftId) {
        if (null == draftExecutor) {
            draftExecutor = new DraftExecutor(getContext());
        }
        draftExecutor.setDraftRestorer(this);
        if (!draftExecutor.restoreSinglePhotoDraft(0, params.bizScene, draftId)) {
            showDraftErrorToastAndExit();
        }
    }

    @Nullable
    private List<ItemState> onClickSaveDraft() {
        DraftDocumentBuilder draft = this.mDraftHelper;
        if (null == draft) {
            return null;
        }

        for (int slot = 0; slot < mPageItems.size(); slot++) {
            PageItem pageItem = mPageItems.get(slot);
            // The slot's image path is the page's draftName, which starts empty.
            draft.setImagePath(slot, pageItem.draftName);

            TagManager tagManager = pageItem.getTagManager();
            if (tagManager != null) {
                draft.setImageTags(slot, tagManager);
            }

            draft.setFilterInfo(slot, pageItem.image.getFilterRes());
            FeatureGPUImageView view = pageItem.gpuImageView;
            LabelGroup group = pageItem.findLabelGroup();
            // Only sticker views tagged with a Paster are saved, with their current scale,
            // rotation and centre point.
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                View child = group.getChildAt(i);
                if (child instanceof SinglePointTouchView) {
                    SinglePointTouchView singlePointTouchView = (SinglePointTouchView) child;
                    Object item = singlePointTouchView.getTag();
                    if (item != null && item instanceof Paster) {
                        draft.addPaster(
                                slot,
                                (Paster) singlePointTouchView.getTag(),
                                singlePointTouchView.mCurrentSacle,
                                singlePointTouchView.mDegree,
                                singlePointTouchView.mCenterPoint
                        );
                    }
                }
            }

            // Strokes are read from the page's view, so both features must be attached, as the
            // PageItem constructor does; the save is tracked once per page.
            GraffitiFeature graffitiFeature = view.getGraffitiFeature();
            draft.addGraffiti(slot, graffitiFeature.getStrokes());
            MosaicEditor mosaicEditor = view.getMosaicFeature();
            draft.addMosaic(slot, mosaicEditor.getStrokes());
            UtTracker.trackDraftSave(params);
        }

        Project project = draft.build();
        Context c = getContext();
        if (null != c) {
            if (null == draftExecutor) {
                draftExecutor = new DraftExecutor(getContext());
            }
            return draftExecutor.buildDrafts(params.bizScene, null, project);
        }

        return null;
    }

    @Override
    public void restoreTag(int position, List<Tag> list) {
        for (Tag dbTag : list) {
            dbTag.setRealX(-1);
            dbTag.setRealY(-1);
            TagManager tagManager = getCurrentTagManager(position);
            tagManager.addTag(null, dbTag);
        }
    }

    @Override
    public void restoreFilter(int position, FilterRes1 filterRes) {
        if (mPageItems == null || mPageItems.size() <= position || mPageItems.get(position) == null) {
            return;
        }
        PageItem pageItem = mPageItems.get(position);
        FeatureGPUImageView gpuImageView = pageItem.findGpuImageView();

        if (gpuImageView == null) {
            return;
        }

        // dir is rebuilt from the stored dirPath string when one is present.
        if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)){
            filterRes.dir = new File(filterRes.dirPath);
        }

        pageItem.image.setFilterRes(filterRes);
        pageItem.image.setFilterSet(true);
        gpuImageView.setFilter(filterRes);
    }

    /**
     * Replays the crop on the current page through cropImage; position is not consulted.
     */
    public void restoreCrop(int position, Matrix uiCrop, RectF rect) {
        cropImage(uiCrop,rect);
    }

    @Override
    public void restorePasters(int position, List<PasterTrack> list) {
        for (PasterTrack pasterTrack : list) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterTrack.getSourceUri());
            addPaster(paster,pasterTrack.getPosition(),pasterTrack.getScale(),pasterTrack.getRotationZValue());
        }
    }

    /**
     * Replaces the path of the page at position; positions past the end are ignored.
     */
    public void restorePhoto(int position, String path) {
        if (mPageItems == null || position >= mPageItems.size()){
            return;
        }
        PageItem pageItem = mPageItems.get(position);
        pageItem.image.setPath(path);
    }

    @Override
    public void restoreGraffiti(int position, DrawingTrack drawingTrack) {
        if (mPageItems == null || position >= mPageItems.size()){
            return;
        }
        PageItem pageItem = mPageItems.get(position);
        pageItem.gpuImageView.getGraffitiFeature().loadFromTrack(session.getProject(),drawingTrack);
    }

    @Override
    public void restoreMosaic(int position, DrawingTrack drawingTrack) {
        if (mPageItems == null || position >= mPageItems.size()){
            return;
        }
        PageItem pageItem = mPageItems.get(position);
        pageItem.gpuImageView.getMosaicFeature().loadFromTrack(session.getProject(),drawingTrack);
    }

    /**
     * Adds a restored sticker with a given centre, scale and rotation to the current page, under
     * the same limit as a picked sticker. The label group is re-fitted in a posted task before
     * each add, and load errors are ignored.
     */
    public void addPaster(final Paster paster, final Point point, final float scale, final float degree) {
        if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxPasterCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.show(context, R.string.tp_sticker_limit, mConfig.getMaxPasterCount());
            }
            return;
        }
        DisplayOptions2 options = new DisplayOptions2.DisplayOptionsBuilder()
                .build();
        ImageUtils2.loadBitmap(paster.getImgUrl(), options)
                .subscribe(resource -> {
                    // A one-element array lets the posted Runnable store the new view in a final
                    // local.
                    final SinglePointTouchView[] added = {null};
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams1.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams1.width = rect.width();
                            layoutParams1.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams1);
                            mCurrentLabelGroup.updateImageRect(rect);
                            added[0] = addStickerView(mCurrentLabelGroup, resource.getBitmap());
                            if (added[0] != null) {
                                added[0].setTag(paster);
                                added[0].mCenterPoint = point;
                                added[0].setSacle(scale);
                                added[0].setDegree(degree);
                            }
                        }
                    });
                }, throwable -> {
                });
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }
        int count = mAdapter.getCount();
        if (DeviceUtil.isDraftSupported()) {
            MediaImage image = mPageItems.get(position).image;
            String draftId = image.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {
                if (TextUtils.isEmpty(image.getPath())) {
                    showDraftErrorToastAndExit();
                    return;
                }
                File file = new File(image.getPath());
                // 防止非法草稿
                if (file.exists() && file.canRead()) {
                    onClickRestoreDraft(draftId);
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }
    }

    @Override
    public void onBitmapLoading(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done_button) {
            ArrayList<Integer> badIndexes = new ArrayList<>(16);
            if (params.enableCutRatio) {
                for (int i = 0; i < mPageItems.size(); i++) {
                    PageItem pageItem = mPageItems.get(i);
                    if (-1 != pageItem.findAspectRatioIndex() && pageItem.expanded) {
                        badIndexes.add(i);
                    }
                }
                if (badIndexes.size() > 0) {
                    showCheckRatioDialog(badIndexes);
                    return;
                }
            }
            //添加埋点
            Map<String,String> utMap = new ArrayMap();
            // Click tracking carries the scene, session, mission, business type and scene fields
            // from params.
            utMap.put("biz_scene", params.bizScene);
            utMap.put("umiPubSession", params.umiMissionId);
            utMap.put("missionID",params.missionId);
            utMap.put("biz_type",params.bizType);
            utMap.put("ugc_sence",params.onionFittingScene);
            ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit",
                    "Page_TaoAlbumEdit_Botton-next", TPUTUtil.toArgs(utMap));

            handleEffect();
        }
    }

    /**
     * Lists the blocked pages 1-based after the prefix, joined by the separator, e.g. indexes [0,
     * 2] give 第1、3 followed by the tip string; the dialog only offers to continue editing.
     */
    private void showCheckRatioDialog(ArrayList<Integer> badIndexes) {
        Activity c = getActivity();
        if (null == c) {
            return;
        }

        StringBuilder sb = new StringBuilder("第");
        boolean next = false;
        for (int i : badIndexes) {
            if (next) {
                sb.append("、").append(i + 1);
            } else {
                next = true;
                sb.append(i + 1);
            }
        }
        sb.append(c.getResources().getString(R.string.tp_check_ratio_tips));
        AlertDialogFragment fragment = (AlertDialogFragment) new AlertDialogFragment.Builder()
                .setMessageText(sb.toString())
                .setNegativeButton(R.string.alibc_continue_edit)
                .setCancelable(true)
                .setType(1)
                .create(this, REQUEST_CODE_NO_MORE);
        fragment.showAllowingStateLoss(((FragmentActivity) c).getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }


    /**
     * Back first closes the tag editor if it is open; otherwise it asks to abandon edits as the
     * home button does. Back is consumed in both cases; other keys return false.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tagEditFragment!=null&&tagEditFragment.isShow()){
                tagEditFragment.dismiss();
                return true;
            }
            ((AlertDialogFragment) new AlertDialogFragment.Builder()
                    .setMessage(R.string.tp_confirm_abandon_modification)
                    .setNegativeButton(R.string.alibc_continue_edit)
                    .setPositiveButton(R.string.tp_abandon_modification)
                    .setCancelable(false)
                    .setType(1)
                    .create(this, REQUEST_CODE_FINISH))
                    .showAllowingStateLoss(getFragmentManager(), null);
            return true;
        }
        return false;
    }



    /**
     * Does nothing once mProgressDialog is null, which hideProgress leaves behind. Otherwise it
     * shows progress, pauses the GPU views of all non-current pages, renders every page, then
     * uploads or finishes directly depending on params.syncUpload, logging the elapsed
     * milliseconds.
     */
    private void handleEffect() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();

        for (int i = 0; i < mPageItems.size(); i++) {
            if (mCurrentPosition != i) {
                mPageItems.get(i).findGpuImageView().onPause();
            }
        }
        final long timeStart = System.currentTimeMillis();
        mEffectManager.processAll(mPageItems, params, new ImageSynthesizer.FinishListener() {
            @Override
            public void onFinished(List<Image> images) {
                if (params.syncUpload) {
                    syncUpload(images);
                }else {
                    finishSession(images);
                }
                long time = System.currentTimeMillis() - timeStart;
                Logger5.debug("Taopai", "export cost:" + time);
            }
        });
    }

    /**
     * Dismisses the dialog only when its base context is not a finishing or destroyed activity,
     * and drops the reference either way.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // The dialog's context is cast to ContextWrapper, and its base context is the one
                // checked.
                Context context = ((ContextWrapper) mProgressDialog.getContext())
                        .getBaseContext();
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()
                            || ((Activity) context).isDestroyed()) {
                    } else {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            mProgressDialog = null;
        }
    }

    /**
     * Filled by syncUpload: the local paths of images that have one, and the upload values in the
     * same order.
     */
    private List<String> localImageList;
    private List<String> uploadImageList;

    /**
     * Uploads, in order, each image that is non-null with a non-empty path, and finishes the
     * session once all uploads settle; skipped images are neither uploaded nor paired.
     */
    private void syncUpload(final List<Image> imageList) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        final ArrayList<io.reactivex.Single<com.uploader.export.c>> sendTasks = new ArrayList<>(8);
        final List<Image> uploadedImages = new ArrayList<>();
        DataService dataService = DataService.newInstance(null);
        for (Image image : imageList) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());
            uploadedImages.add(image);
            final String path = image.getPath();
            // Each upload records its own success or failure against its path before zip combines
            // them.
            io.reactivex.Single<com.uploader.export.c> rs = dataService.sendImage(image.getPath(), null)
                    .doOnError(throwable -> PublishTracker.TRACKER.onUploadError(throwable, path))
                    .doOnSuccess(uploadResult -> PublishTracker.TRACKER.onUploadSuccess(path));

            sendTasks.add(rs);
        }

        // zip waits for all uploads and keeps source order, so the i-th result matches the i-th
        // path in localImageList. If any upload fails, the session finishes with the local images.
        io.reactivex.Single.zip(sendTasks, objects -> {
            // The zipped objects come back in task order and are copied into a typed array.
            com.uploader.export.c[] retval = new com.uploader.export.c[objects.length];
            for (int i = 0; i < objects.length; i++) {
                retval[i] = (com.uploader.export.c) objects[i];
            }
            return retval;
        })
        .subscribe(uploadResults -> {
            // Each result's b() value is appended to uploadImageList and loadData pairs these with
            // the uploaded images; those are the same objects held in imageList, which
            // finishSession then returns.
            for (com.uploader.export.c r :uploadResults){
                String cdnUrl = r.b();
                uploadImageList.add(cdnUrl);
            }
            loadData(localImageList,uploadedImages);
            finishSession(imageList);
        }, throwable -> finishSession(imageList));
    }

    /**
     * This pairs URLs and local paths with the uploaded images by position, and stops at the
     * shorter of the upload list and the image list.
     */
    private void  loadData(List<String> local, List<Image> imageList){

        for (int i = 0; i < uploadImageList.size() && i < imageList.size(); i++) {
            imageList.get(i).setCdnURL(uploadImageList.get(i));
            imageList.get(i).setPath(local.get(i));
        }
    }

    /**
     * Sends the exported images back to the caller as a JSON array, enriched by index with each
     * page's tags and, with autosave, the saved draft's label. Does nothing if the activity is
     * gone, destroyed or finishing.
     */
    private void  finishSession(final List<Image> imageList){

        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        hideProgress();

        Intent intent = new Intent();
        // The images are round-tripped through JSON so that extra fields can be added to each
        // object.
        JSONArray array = JSONObject.parseArray(JSON.toJSONString(imageList));
        List<ItemState> labels = null;
        // With draft autosave on, the draft is saved now and its ItemState list is matched to
        // images by index.
        if (params.isOpenDraftAutoSave()) {
            labels = onClickSaveDraft();
        }
        for (int index = 0; index < array.size(); index++) {
            JSONObject obj = array.getJSONObject(index);
            if (obj == null || index == -1) {
                continue;
            }
            if (null == mPageItems || mPageItems.size() <= index) {
                continue;
            }

            PageItem item = mPageItems.get(index);
            // Export entry i is paired with page i; entries beyond the page count are skipped.
            if (item != null && item.tagManager != null) {
                // 导出标记信息
                JSONArray s = item.tagManager.toJsonArray();
                if (s != null) {
                    obj.put("tags", s);
                }

                if (null != labels) {
                    ItemState itemState = labels.get(index);
                    if (null != itemState) {
                        obj.put("draftId", itemState.label);
                    }
                }
                Logger5.debug(TAG, "ImageEdit Result : " + index + ": " + JSON.toJSONString(obj));
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The current page's GPU view is paused; the others were paused in handleEffect.
        mCurrentPageItem.gpuImageView.onPause();

        // The result intent carries the session bundle and the JSON array under IMAGE_PATH, the
        // key also used for a single input image; the router, when there is one, also receives it
        // through onNewIntent.
        SessionBundle.SessionBuilder builder = new SessionBundle.SessionBuilder();
        builder.setParams(params);
        EditSession session = ((ObjectLocator<?>) getActivity()).locate(null, EditSession.class);
        builder.setSession(session);
        intent.putExtras(builder.build());
        intent.putExtra("IMAGE_PATH", JSON.toJSONString(array));
        activity.setResult(Activity.RESULT_OK, intent);
        BizRouter bizRouter = BizRouterManager.getInstance(activity);
        if (null != bizRouter) {
            bizRouter.onNewIntent(intent);
        }
    }
}
