/*
 * Hosts the multi-image editing screen. It recovers editing parameters and the image list from the
 * launching intent, opens an edit session, and wires a pager of image pages to module, editor and
 * plugin managers that all share mMediaImageList. A finish request from the dialog plugin starts
 * mergeImages. That method checks each image's aspect ratio against the allowed ratios, syncs
 * drafts, and merges the images. Merged results are optionally uploaded, then serialized to JSON
 * with per-image draft ids and plugin extras, and either handed to the business router or set as
 * the activity result. The session, bootstrap and beauty component are exposed to other code
 * through locate.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.BeautyFilterComponentImpl;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.PageTrackers;
import com.taobao.taopai.business.ut.UploadTracker;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tphome.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.CustomizerRegistry;
import app.support.ImageEditorLauncher;
import app.support.IntentUtils;
import app.support.VideoRatio;
import tb.MediaEditorManager;
import tb.ModuleManager;
import tb.ExtraMsgPlugin;
import tb.DialogCompatPlugin;
import tb.ModuleCompatPlugin;
import tb.PageCompatPlugin;
import tb.AppLog;

public class ImageMultipleEditActivityRefactor extends AppCompatActivity implements ObjectLocator<Activity>, com.taobao.taopai.business.ui.common.AlertDialogHost {
    public static transient volatile IpChange $ipChange;
    /**
     * Request code handed to the ratio-warning dialog builder; onActivityResult ignores every
     * result, so no reply to this code is acted on.
     */
    public static final int REQUEST_CODE_NO_MORE = 2;
    /**
     * The one list of images being edited: the edit compat, the pager adapter size, draft sync,
     * the merge and finishSession all index into it by page position, so entries must keep their
     * order.
     */
    public List<MediaImage> mMediaImageList = new ArrayList<>();
    public ImageEditCompat mImageEditCompat;
    public ModuleManager mModuleManager;
    private ImageMergeManager mImageMergeMananger;
    private MediaEditorManager mMediaEditorManager;
    private ImagePagerAdapter mPageAdapter;
    private CompatViewPager mViewPager;
    private app.support.LoadingDialog mProgressDialog;
    private TaopaiParams taopaiParams;
    private BeautyFilterComponent component;

    /**
     * Per-upload scratch lists, recreated on each syncUpload call; index i of localImageList
     * matches index i of the uploaded images and of the zipped upload results.
     */
    private List<String> uploadImageList;
    private List<String> localImageList;

    /**
     * Kept in a field because finishSession reads its per-image extra messages after the merge
     * completes.
     */
    private ExtraMsgPlugin mExtraMsgPlugin;

    private EditSession session;
    private SessionBootstrap bootstrap;

    public interface Callback {
        void onComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is set on the window before super.onCreate and before any content
        // view is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Must run first: isParamsAvailable may build the params and image list from the intent
        // data and write them back as extras, which the next line and initData then read.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentUtils.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);

        CustomizerRegistry.getInstance().applyParams(taopaiParams);

        bootstrap = SessionFactory.createSession(this, savedInstanceState);
        session = bootstrap.createEditSession();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsage(SessionUsage.IMAGE_EDIT);
        // The session's mission id is copied into the params after the session is configured, so
        // anything that later reads taopaiParams sees the same id.
        taopaiParams.missionId = session.getMissionId();

        // Every query parameter of the params URI is copied into a map for the session; for a
        // repeated key, getQueryParameter yields only its first value.
        if (!TextUtils.isEmpty(taopaiParams.uri)) {
            Uri uri = Uri.parse(taopaiParams.uri);
            Map<String, String> uriParams = new HashMap<String, String>();
            for (String key : uri.getQueryParameterNames()) {
                uriParams.put(key, uri.getQueryParameter(key));
            }
            session.setQueryParams(uriParams);
        }

        component = BeautyFilterComponentImpl.builder()
                .setActivity(this)
                .setParams(taopaiParams)
                .setSession(session)
                .build();

        setTheme(taopaiParams.theme);
        setContentView(R.layout.ly_image_edit_container);
        // initData must precede initView because the pager adapter is sized from mMediaImageList
        // when it is built; the compat object below needs the adapter that initView creates.
        initData();
        initView();

        // Current position starts at page 0 to match the pager's initial page; page selection
        // updates it afterwards.
        mImageEditCompat = new ImageEditCompat(mMediaImageList, mPageAdapter);
        mImageEditCompat.setCurrentPosition(0);

        mModuleManager = new ModuleManager(getSupportFragmentManager(), mPageAdapter);

        com.taobao.taopai.container.edit.comprovider.EditCompatProvider providerProxy = new com.taobao.taopai.container.edit.comprovider.EditCompatProvider(mImageEditCompat);
        com.taobao.taopai.container.edit.comprovider.ProviderManager providerManager = new com.taobao.taopai.container.edit.comprovider.ProviderManager();
        providerManager.register(providerProxy);

        // The editor manager reaches the images through the provider registered above; modules are
        // bound to it before start, and the plugins are added after start, each built around the
        // module manager, the pager, the finish callback or the extra-message store.
        mMediaEditorManager = new MediaEditorManager(session, session.getEditorContext(), providerManager);
        mModuleManager.bind(mMediaEditorManager, taopaiParams);
        mModuleManager.start();

        final ModuleCompatPlugin modulecompat = new ModuleCompatPlugin(mModuleManager);
        mMediaEditorManager.addPlugin(modulecompat);

        PageCompatPlugin pagecompat = new PageCompatPlugin(mViewPager);
        mMediaEditorManager.addPlugin(pagecompat);

        // This callback is the only place in this class that calls mergeImages.
        DialogCompatPlugin diglogcompat = new DialogCompatPlugin(() -> mergeImages());
        mMediaEditorManager.addPlugin(diglogcompat);

        mExtraMsgPlugin = new ExtraMsgPlugin();
        mMediaEditorManager.addPlugin(mExtraMsgPlugin);

        // Created after the module manager has started, because it takes that manager; it is given
        // to the compat object as well as used directly by mergeImages.
        mImageMergeMananger = new ImageMergeManager(this, taopaiParams, mModuleManager);
        mImageEditCompat.setMergeManager(mImageMergeMananger);

        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder("imageedit-new");
        hitBuilder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    private void initData() {
        // A single IMAGE_PATH extra takes priority; only without it is the PREVIEW_CHECKED list
        // used, and if that is absent the list stays empty and the pager has zero pages.
        String path = getIntent().getStringExtra("IMAGE_PATH");
        if (!TextUtils.isEmpty(path)) {
            MediaImage image = new MediaImage();
            image.setPath(path);

            mMediaImageList.add(image);
        } else {
            List<MediaImage> checkedImages = getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (checkedImages == null) return;
            mMediaImageList.addAll(checkedImages);
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.ly_image_edit_viewpager);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mImageEditCompat.setCurrentPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mPageAdapter = new ImagePagerAdapter(getSupportFragmentManager(), taopaiParams, mMediaImageList.size());
        mViewPager.setAdapter(mPageAdapter);

        mProgressDialog = new app.support.LoadingDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageTrackers.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    public void onPause() {
        PageTrackers.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks matter because onCreate returns before creating these managers when the
        // intent parameters are invalid; the registry release pairs with applyParams in onCreate.
        if (mMediaEditorManager != null) mMediaEditorManager.destroy();
        if (mModuleManager != null) mModuleManager.destroy();

        CustomizerRegistry.getInstance().release();
    }

    private void mergeImages() {
        // hideProgress clears this field after a session finishes, so any later finish request
        // returns here and does nothing.
        if (mProgressDialog == null) return;

        // 比例检测
        if (taopaiParams.enableCutRatio) {
            // Collects zero-based positions of images whose check result is not -1 (a suggested
            // ratio id, or -2 for an unreadable local file) and whose state is still the
            // ratio-check state; any hit shows the warning dialog and stops before the progress
            // dialog appears.
            ArrayList<Integer> invalidImageIndex = new ArrayList<>(16);
            for (int i = 0; i < mMediaImageList.size(); i++) {
                MediaImage image = mMediaImageList.get(i);
                // 检查图片比例
                if (-1 != checkRationValid(image) && image.getState() == ImageEditCompat.STATE_RATIO_CHECK) {
                    invalidImageIndex.add(i);
                }
            }
            if (invalidImageIndex.size() > 0) {
                // 存在不合格图片,弹框处理
                showCheckRatioDialog(invalidImageIndex);
                return;
            }
        }
        mProgressDialog.show();

        // Pages flagged for draft sync save their draft before the merge starts; each fragment is
        // fetched from the adapter at the same position as its image.
        for (int i = 0; i < mMediaImageList.size(); i++) {
            if (mMediaImageList.get(i).isShouldSyncDraft()) {
                ImagePageFragment pageFragment = (ImagePageFragment) mPageAdapter.getItem(i);
                pageFragment.saveSyncDraft(mModuleManager, mMediaImageList, true);
            }
        }

        long vs = System.currentTimeMillis();
        // The merge callback either uploads first or finishes directly, then logs the time elapsed
        // since just before the merge call.
        mImageMergeMananger.merge(mMediaImageList, results -> {
            if (taopaiParams.syncUpload) {
                syncUpload(results);
            } else {
                finishSession(results);
            }
            AppLog.debug("Taopai", "export cost:" + (System.currentTimeMillis() - vs));
        });
    }

    // 同步上传
    private void syncUpload(List<Image> results) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        List<Single<com.uploader.export.c>> compositeSources = new ArrayList<>(8);
        List<Image> uploadedImages = new ArrayList<>();

        DataService dataService = DataService.newInstance(null);

        // Only images with a non-empty path are uploaded; local paths and uploadedImages are
        // filled in the same order as the upload sources, which keeps positions aligned with the
        // zipped results.
        for (Image image : results) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) continue;
            localImageList.add(image.getPath());
            uploadedImages.add(image);
            // Path captured per iteration so each upload's tracker callbacks report their own
            // file.
            String path = image.getPath();
            compositeSources.add(dataService.sendImage(image.getPath(), null)
                    .doOnError(throwable -> {
                        // image upload error
                        UploadTracker.TRACKER.onUploadFailed(throwable, path);
                    })
                    .doOnSuccess(uploadResult -> {
                        // image upload success
                        UploadTracker.TRACKER.onUploadSucceeded(path);
                    }));
        }
        // Combines the uploads in source order and emits only when every upload succeeds. On any
        // failure the error handler runs instead and finishes the session with the local results.
        Single.zip(compositeSources, objects -> {
            // Zip hands the results over as Object[], copied here into a typed array in the same
            // order; with no uploadable images there are no sources, zip signals an error, and
            // finishing goes through the error handler.
            com.uploader.export.c[] results1 = new com.uploader.export.c[objects.length];
            for (int i = 0; i < objects.length; i++) {
                results1[i] = (com.uploader.export.c) objects[i];
            }
            return results1;
        }).subscribe(uploadResults -> {
            for (com.uploader.export.c urs : uploadResults) {
                // The uploaded URL of each result is read via b(), in source order.
                String s = urs.b();
                uploadImageList.add(s);
            }
            // Pairs URLs and local paths with the uploaded results by position. The bound on both
            // sizes keeps each list from being indexed past its end.
            for (int i = 0; i < uploadImageList.size() && i < uploadedImages.size(); i++) {
                // uploadedImages holds the same Image objects as results, so setting the CDN URL
                // here changes what finishSession serializes.
                uploadedImages.get(i).setCdnURL(uploadImageList.get(i));
                uploadedImages.get(i).setPath(localImageList.get(i));
            }
            finishSession(results);
        }, throwable -> {
            finishSession(results);
        });
    }

    private void finishSession(List<Image> results) {
        // If the activity is finishing or destroyed when the merge or upload callback arrives,
        // nothing is delivered.
        if (isDestroyed() || isFinishing()) return;
        hideProgress();

        // Results go through a JSON round trip to get mutable objects. Entry i is matched to
        // mMediaImageList entry i for the draft id and to extra-message key i, so results must
        // stay in list order; extras {1: {k: v}} add k to the second object only.
        JSONArray jsonArray = JSONObject.parseArray(JSON.toJSONString(results));
        Map<Integer, Map<String, Object>> compatLog = mExtraMsgPlugin.getExtraMessages();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            if (null != o) {
                if (taopaiParams.isOpenDraftAutoSave()) {
                    o.put("draftId", mMediaImageList.get(i).getDraftId());
                }
                if (null != compatLog.get(i)) {
                    Map<String, Object> compatMaps = compatLog.get(i);
                    Set<String> compatKeys = compatMaps.keySet();
                    for (String key : compatKeys) {
                        o.put(key, compatMaps.get(key));
                    }
                }
            }
        }
        SessionBundle.SessionBuilder builder = new SessionBundle.SessionBuilder();
        builder.setParams(taopaiParams);
        // locate returns this activity's own session field here.
        EditSession session = locate(null, EditSession.class);
        builder.setSession(session);

        // When the business scene routes, the params bundle and the JSON go to the router;
        // otherwise they become this activity's OK result and are also passed to the router's
        // onNewIntent when a router exists.
        if (PageUrlBuilder.shouldRoute(taopaiParams.bizScene, getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putAll(builder.build());
            bundle.putString("IMAGE_PATH", JSON.toJSONString(jsonArray));
            com.taobao.taopai.business.bizrouter.BizRouterManager.getInstance(ImageMultipleEditActivityRefactor.this).canOpenWithTag(bundle, "");
        } else {
            Intent intent = new Intent();
            intent.putExtras(builder.build());
            intent.putExtra("IMAGE_PATH", JSON.toJSONString(jsonArray));
            setResult(Activity.RESULT_OK, intent);
            com.taobao.taopai.business.bizrouter.BizRouter bizComplete = com.taobao.taopai.business.bizrouter.BizRouterManager.getInstance(ImageMultipleEditActivityRefactor.this);
            if (bizComplete != null) {
                bizComplete.onNewIntent(intent);
            }
        }
    }

    public void hideProgress() {
        // The dialog's context is unwrapped to its base context, and the dialog is dismissed only
        // when that base is not an Activity or is an Activity still alive. The field is then
        // cleared either way, so mergeImages will not run again.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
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
     * Returns false for a null intent, for intent data that yields no params, or for params
     * without an elements string. When the serialized params extra is missing, it builds the
     * params and an image list from the intent data and stores both in the intent; otherwise it
     * only rebuilds PREVIEW_CHECKED when elements are present.
     */
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (null == getIntent().getSerializableExtra("pissaro_taopai_param")) {
            TaopaiParams taopaiParams = TaopaiParams.from(intent.getData());
            if (taopaiParams == null) {
                return false;
            }

            List<MediaImage> imagePathList = new ArrayList<>();
            // Each element becomes an image whose path is the file URL, or the CDN URL when the
            // file URL is empty; an image without a draft id is marked non-local, which makes an
            // unreadable size count as valid in checkRationValid.
            if (taopaiParams.elements != null && !taopaiParams.elements.equals("")) {
                List<Elements> elementses = JSONObject.parseArray(taopaiParams.elements, Elements.class);
                for (Elements elements : elementses) {
                    MediaImage image = new MediaImage();
                    String fileURL = elements.getFileUrl();
                    image.setPath(TextUtils.isEmpty(fileURL) ? elements.getCdnUrl() : fileURL);
                    if (elements.getDraftId() == null || "".equals(elements.getDraftId())) {
                        image.setLocal(false);
                    }
                    image.setDraftId(elements.getDraftId());
                    imagePathList.add(image);
                }
            } else {
                return false;
            }

            ImageEditorLauncher.launch(taopaiParams, 0);
            getIntent().putExtra("pissaro_taopai_param", taopaiParams);
            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) imagePathList);
        } else {
            TaopaiParams taopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");

            // In this branch elements are optional; without them PREVIEW_CHECKED is left as passed
            // in. Paths come from the file URL only, and local flags keep their defaults.
            if (taopaiParams.elements != null && !taopaiParams.elements.equals("") ) {
                List<MediaImage> imagePathList = new ArrayList<>();
                List<Elements> elementses = JSONObject.parseArray(taopaiParams.elements, Elements.class);
                for (Elements elements : elementses) {
                    MediaImage image = new MediaImage();
                    image.setDraftId(elements.getDraftId());
                    image.setPath(elements.getFileUrl());
                    imagePathList.add(image);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) imagePathList);
            }
        }
        return true;
    }

    @Override
    public <T> T locate(Activity caller, Class<T> type) {
        // Matching is by exact class, so any other type, including a supertype of these, gets
        // null.
        if (EditSession.class == type) {
            return type.cast(session);
        }
        if (SessionBootstrap.class == type) {
            return type.cast(bootstrap);
        }
        if (BeautyFilterComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }

    private void showCheckRatioDialog(ArrayList<Integer> invalidImageIndex) {
        // Builds the message from one-based positions joined by the separator literal, followed by
        // the resource string; zero-based [0, 2] gives positions 1 and 3.
        StringBuilder sb = new StringBuilder();
        sb.append("第");
        boolean isFirst = true;
        for (Integer imageIndex : invalidImageIndex) {
            if (isFirst) {
                isFirst = false;
                sb.append(imageIndex + 1);
                continue;
            }
            sb.append("、");
            sb.append(imageIndex + 1);
        }
        sb.append(getResources().getString(R.string.taopai_ratio_not_valid_query));

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setMessageText(sb.toString())
                .setPositiveButton(R.string.taopai_confirm)
                .setCancelable(true);
        builder.setStyle(Window.FEATURE_NO_TITLE, 0);
        AlertDialogFragment fragment = (AlertDialogFragment) builder.build(this, REQUEST_CODE_NO_MORE);

        // showAllowingStateLoss lets the dialog be committed even after the activity's state has
        // been saved.
        fragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * -1: 比例符合要求，或无法读取尺寸的网络图片
     * -2: 无法读取尺寸的本地图片
     * 其他: 建议裁剪成的比例
     */
    public int checkRationValid(MediaImage image) {
        // Stored dimensions are used first; if either is zero, the file at the regular path is
        // decoded for bounds only, which reads the size without loading pixels.
        int w = (int) image.getWidth();
        int h = (int) image.getHeight();

        if (w == 0 || h == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getRegularPath(), options);
            w = options.outWidth;
            h = options.outHeight;
        }
        if (w == 0 || h == 0) {
            // With no size still available, a local file yields -2 and a non-local image is
            // treated as valid.
            return image.isLocal() ? -2 : -1;
        }
        // Each target is accepted within 0.023 of its ratio and only when the params allow the
        // ratio id checked alongside it; 1000x1010 gives 0.990, within 0.023 of 1, so with id 2
        // allowed it returns -1.
        double ratio = w * 1.0 / h;
        // 满足1:1
        if ((Math.abs(ratio - 1) < 0.023) && taopaiParams.hasAspectRatio(2)) {
            return -1;
        }
        // 满足9:16
        if (Math.abs(ratio - 0.5625) < 0.023 && taopaiParams.hasAspectRatio(1)) {
            return -1;
        }
        // 满足16:9
        if (Math.abs(ratio - (16d / 9d)) < 0.023 && taopaiParams.hasAspectRatio(4)) {
            return -1;
        }
        // 满足3:4
        if (Math.abs(ratio - 0.75) < 0.023 && taopaiParams.hasAspectRatio(8)) {
            return -1;
        }

        // 最接近的比例
        int nearest = 1;

        // Otherwise a nearest id is picked by thresholds: above about 1.389 gives 4, above 0.875
        // gives 2, above 0.78125 gives 8, else 1. For example, 1200x1000 gives 1.2, which picks 2.
        if (ratio > (16d / 9d + 1) / 2) {
            nearest = 4;
        } else if (ratio > 0.875) {
            nearest = 2;
        } else if (ratio > 0.78125) {
            nearest = 8;
        }

        int value = nearest;
        float maxTragetSize = -1;

        // 计算切割的大小
        for (int element : VideoRatio.allRatios()) {
            float targetSize = getTargetSize(nearest, element);
            if (targetSize > maxTragetSize && taopaiParams.hasAspectRatio(element)) {
                maxTragetSize = targetSize;
                value = element;
            }
        }

        return value;
    }

    private float getTargetSize(int src, int target) {
        // Returns -1 when either ratio has no size, which never beats the starting maximum of -1
        // in checkRationValid.
        int[] oldarr = VideoRatio.getRatioSize(src);
        int[] targetarr = VideoRatio.getRatioSize(target);
        if (oldarr == null || targetarr == null) {
            return -1;
        }

        float tw = oldarr[0], th = oldarr[1];

        // The same ratio returns the source area unchanged.
        if (src == target) {
            return tw * th;
        }

        // Orientation 0 means width below height; square sizes count as 1. Each branch scales one
        // side by the target's proportions, and the area is returned: with {3,4} and {9,16}, both
        // are 0, so tw = 3*16/9 = 5.33 and the result is 5.33*4 = 21.3.
        int orient = oldarr[0] < oldarr[1] ? 0 : 1;
        int tOrient = targetarr[0] < targetarr[1] ? 0 : 1;

        if (orient == 0 && tOrient == 0) {
            tw = tw * targetarr[1] / targetarr[0];
        } else if (orient == 1 && tOrient == 1) {
            th = th * targetarr[0] / targetarr[1];
        } else if (orient == 0 && tOrient == 1) {
            th = tw * targetarr[1] / targetarr[0];
        } else if (orient == 1 && tOrient == 0) {
            tw = th * targetarr[0] / targetarr[1];
        }

        return tw * th;
    }

    /**
     * Left empty, so results for the ratio dialog's request code, or any other request, are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
