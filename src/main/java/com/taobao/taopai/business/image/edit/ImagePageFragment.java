/*
 * Shows and edits one image of a multi-image edit screen, identified by its index in the host
 * activity's shared mMediaImageList. newInstance packs the index and params into arguments, and
 * onCreate reads them back. onViewCreated binds the views, gets the session objects from the host
 * activity, builds this page's project, draft writer, draft executor and compositor, then starts
 * setImage. setImage takes the image's regular path or the first image of its saved draft, and
 * loadImage decodes it, sizes the GPU view and overlay, and then restores the draft and filter.
 * Restored tags, pasters, graffiti and mosaic reach the activity's module manager through
 * draftWorker. On detach the page saves a draft in the background if it is marked for sync,
 * otherwise drops its module cache, and then closes the session.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftExecutor;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.ImageSizeHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.stage.StageHost;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tphome.R;

import java.io.File;
import java.util.List;

import app.support.ItemState;
import app.support.TrackRestorer;
import tb.DraftSaver;
import tb.ImageDisplayOptions;
import tb.ImageLoader;
import app.support.BackgroundSchedulers;

/**
 * Each instance holds the state of a single page. The activity passed to onAttach must be an
 * ImageMultipleEditActivityRefactor, and getActivity() must be an ObjectLocator, because both are
 * cast without checks.
 */
public class ImagePageFragment extends Fragment {
    /**
     * When this holds an IpChange, every method and lambda below hands its call to ipc$dispatch,
     * passing its signature string and arguments, and skips its own body. When it is null, the
     * normal body runs.
     */
    public static transient volatile IpChange $ipChange;
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_PARAM = "key_param";

    /**
     * Created in onViewCreated for the shared EditSession. Filters restored from a draft or set on
     * the media image are applied through its composition, and it stays null before the view
     * exists.
     */
    private StageHost compositor;

    /**
     * Values go into the arguments Bundle, so they are available again when the fragment is
     * recreated. params is stored with putSerializable, so TaopaiParams must be Serializable.
     */
    public static ImagePageFragment newInstance(int index, TaopaiParams params) {
        if (($ipChange instanceof IpChange)) {
            return ((ImagePageFragment) $ipChange.ipc$dispatch("newInstance.(ILcom/taobao/taopai/business/common/model/TaopaiParams;)Lcom/taobao/taopai/business/image/edit/ImagePageFragment;", new Object[]{new Integer(index), params}));
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putSerializable(KEY_PARAM, params);

        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private FeatureGPUImageView gpuImageView;
    /**
     * Position of this page's MediaImage in activity.mMediaImageList. It is also the key used for
     * the module manager, the load states and draft writing.
     */
    private int mediaImageIndex;
    /**
     * Set in onAttach and cleared in onDetach. The asynchronous load callbacks test it for null to
     * detect that the page has gone.
     */
    private ImageMultipleEditActivityRefactor activity;
    private Project project;
    private SessionBootstrap bootstrap;
    private ImageDisplayOptions options;
    private MediaImage mediaImage;
    private RelativeLayout infoContainer;
    private TextView tvActionBtn;
    private ImageView tivIcon;
    private TextView tvTitle;
    private EditSession session;
    /**
     * One writer is reused for every save of this page, which is why both save paths reset it
     * before filling it.
     */
    private DraftWriter mDraftHelper;
    private DraftExecutor draftExecutor;
    /**
     * Sized to match gpuImageView after each successful load, so content drawn over the image
     * lines up with it.
     */
    private FrameLayout mOverlayLayout;
    private TaopaiParams mParams;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            // The bundle is emptied before super.onCreate, so the superclass restores nothing
            // saved by an earlier instance.
            if (null != savedInstanceState) {
                savedInstanceState.clear();
            }
            super.onCreate(savedInstanceState);
            // Relies on arguments set by newInstance; a fragment built any other way has null
            // arguments and fails here.
            mediaImageIndex = getArguments().getInt(KEY_INDEX);
            mParams = (TaopaiParams) getArguments().getSerializable(KEY_PARAM);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onAttach.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            super.onAttach(context);
            // Throws ClassCastException if the fragment is hosted by any other activity type.
            activity = (ImageMultipleEditActivityRefactor) context;
        }
    }

    @Override
    public void onDetach() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onDetach.()V", new Object[]{this});
            return;
        }
        super.onDetach();
        // The flag is set to true once the image has loaded and is cleared when a draft is
        // written. A page that never loaded, or that is already saved, therefore skips saving and
        // only has its module cache removed.
        if (mediaImage.isShouldSyncDraft()) {
            //不可见才更新缓存
            saveDraft(activity.mModuleManager, activity.mMediaImageList);
        } else {
            activity.mModuleManager.removeCache(mediaImageIndex);
        }
        if (null != session) {
            session.close();
        }
        // Cleared last because saveDraft and removeCache above still read activity. Load callbacks
        // that arrive after this see null and do nothing.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (($ipChange instanceof IpChange)) {
            return ((View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState}));
        }
        // Inflated with a null parent, so the root element's layout_* attributes in the XML are
        // not applied.
        return inflater.inflate(R.layout.ly_image_item_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = (FeatureGPUImageView) view.findViewById(R.id.ly_image_item_gpuImage);
        infoContainer = (RelativeLayout) view.findViewById(R.id.ly_image_item_info_container);
        tvActionBtn = (TextView) view.findViewById(R.id.tv_action_btn);
        tivIcon = (ImageView) view.findViewById(R.id.tiv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mOverlayLayout = (FrameLayout) view.findViewById(R.id.ly_image_page_overlay_container);
        // Runs after onAttach, so activity is set. mediaImageIndex must be a valid position in the
        // list.
        mediaImage = activity.mMediaImageList.get(mediaImageIndex);
        ObjectLocator locator = (ObjectLocator) getActivity();
        bootstrap = (SessionBootstrap) locator.locate(null, SessionBootstrap.class);
        session = (EditSession) locator.locate(null, EditSession.class);
        // Each page gets its own Project from the shared bootstrap. getProject exposes it to the
        // filter restoration.
        project = bootstrap.createProject();

        mDraftHelper = new DraftWriter(project);
        mDraftHelper.setType(1);
        draftExecutor = new DraftExecutor(getContext().getApplicationContext());
        // Registers draftWorker so that restoring a draft through this executor reports tags,
        // filters, pasters and drawings to this page.
        draftExecutor.setDraftRestorer(draftWorker);

        compositor = bootstrap.createHost(session, null);
        compositor.setState(0xfffdffff);
        gpuImageView.setCompositor(session, compositor);
        // The GPU view is resumed here once. This fragment does not forward onResume or onPause to
        // it.
        gpuImageView.onResume();

        BitmapSize bitmapSize = ImageSizeHelper.getSize(getContext());
        // Caps decode size at the dimensions from ImageSizeHelper for every load of this page.
        options = new ImageDisplayOptions.Builder()
                .setSize(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build();

        // The posted runnable runs on a later main-loop pass, after setImage below has already
        // started the load.
        infoContainer.post(new Runnable() {
            @Override
            public void run() {
                if (($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                showLoadingView();
                activity.mImageEditCompat.setLoadState(mediaImageIndex, ImageEditCompat.LOADING);
            }
        });

        setImage();
    }

    private void showLoadingView() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
            return;
        }

        // Local images never use the info overlay, so no loading, retry or hide state is shown for
        // them.
        if (mediaImage.isLocal()) {
            return;
        }

        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.GONE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);
        tvTitle.setText(R.string.taopai_image_item_loading);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("showRetryView.()V", new Object[]{this});
            return;
        }

        if (mediaImage.isLocal()) {
            return;
        }

        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.VISIBLE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);

        // Retry calls setImage again, which resolves the path again from the draft id before
        // loading.
        tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                setImage();
            }
        });

    }

    private void setImage() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setImage.()V", new Object[]{this});
            return;
        }

        String path = "";
        // A null or empty draft id means no draft exists, so the plain image path is used.
        // Otherwise the first image path of the draft (slot 0, current bizScene) is loaded and
        // written back to mediaImage.
        if (null == mediaImage.getDraftId() || "".equals(mediaImage.getDraftId())) {
            path = mediaImage.getRegularPath();
        } else {
            path = draftExecutor.getFirstImagePath(0, mParams.bizScene, mediaImage.getDraftId());
            mediaImage.setPath(path);
        }
        loadImage(path);
    }

    private void loadImage(String path) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("loadImage.(Ljava/lang/String;)V", new Object[]{this, path});
            return;
        }

        // Subscribes a success consumer and an error consumer. The error consumer shows the retry
        // UI and reports LOAD_FAILED.
        ImageLoader.load(path, options).subscribe(
                bitmapDrawable -> {
                    if (($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("lambda$loadImage$125$ImagePageFragment.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                        return;
                    }

                    final Bitmap bitmap = bitmapDrawable.getBitmap();
                    // A null activity means the page was detached while decoding, so the result is
                    // dropped.
                    if (null != bitmap && null != activity) {
                        mediaImage.setWidth(bitmap.getWidth());
                        mediaImage.setHeight(bitmap.getHeight());
                        activity.mImageEditCompat.setLoadState(mediaImageIndex, ImageEditCompat.LOADED);
                        // The float cast avoids integer division. For example, 1200x800 gives 1.5,
                        // whereas int division would give 1.
                        gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                        gpuImageView.setImage(bitmap);
                        // Posted so gpuImageView's width and height reflect the new ratio after
                        // layout before they are copied.
                        gpuImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (($ipChange instanceof IpChange)) {
                                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }

                                hideInfoContainer();
                                // The overlay and the MediaImage layout size are set to the
                                // measured GPU view size. setLayoutParams is applied only after
                                // the size is also recorded in the shared list.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOverlayLayout.getLayoutParams();
                                layoutParams.width = gpuImageView.getWidth();
                                layoutParams.height = gpuImageView.getHeight();
                                activity.mMediaImageList.get(mediaImageIndex).setLayoutWidth(gpuImageView.getWidth());
                                activity.mMediaImageList.get(mediaImageIndex).setLayoutheight(gpuImageView.getHeight());
                                mOverlayLayout.setLayoutParams(layoutParams);

                                // Does nothing unless the image has a draft id. Any matching
                                // restore runs in the background.
                                restoreDraft(activity.mMediaImageList);
                                // 初始化时候也将缓存置为true,这样在退出时才能正常更新草稿
                                mediaImage.setShouldSyncDraft(true);

                                // Without a FilterRes that has a dir, there is no filter to
                                // reapply, so the page stays unfiltered.
                                if (mediaImage.getFilterRes() == null || mediaImage.getFilterRes().dir == null) {
                                    return;
                                }

                                //恢复滤镜
                                ProjectUtil.setFilter(getProject(), mediaImage.getFilterRes());
                                getCompositor().getComposition().apply(getProject(), 1);
                            }
                        });
                    }
                },
                throwable -> {
                    if (($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("lambda$loadImage$126$ImagePageFragment.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                        return;
                    }

                    // Skipped when detached, so a late failure does not touch the UI or the
                    // activity.
                    if (null != activity) {
                        showRetryView();
                        activity.mImageEditCompat.setLoadState(mediaImageIndex, ImageEditCompat.LOAD_FAILED);
                    }
                }
        );
    }

    /**
     * Builds the draft off the main thread on BackgroundSchedulers.io(). The saver writes this
     * page's module state into the reused writer. The image path and filter go into slot 0, the
     * result is built into a Project, and the first returned ItemState label becomes the image's
     * draft id.
     */
    private void saveDraft(DraftSaver saver, List<MediaImage> mMediaImageList) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("saveDraft.(Ltb/fka;Ljava/util/List;)V", new Object[]{this, saver, mMediaImageList});
            return;
        }

        io.reactivex.Observable.create(emitter -> {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("lambda$saveDraft$127$ImagePageFragment.(Ltb/fka;Ljava/util/List;Lio/reactivex/v;)V", new Object[]{this, saver, mMediaImageList, emitter});
                return;
            }

            mDraftHelper.reset(0);
            saver.writeDraft(mDraftHelper, mediaImageIndex);
            mDraftHelper.setImagePath(0, mediaImage.getRegularPath());
            mDraftHelper.setFilter(0, mediaImage.getFilterRes());

            final Project project = mDraftHelper.build();
            List<ItemState> results = draftExecutor.buildDrafts(mParams.bizScene, null, project);
            if (null != results && results.size() > 0) {
                mMediaImageList.get(mediaImageIndex).setDraftId(results.get(0).label);
                // Clearing the flag stops the next detach from writing the same draft again. If
                // buildDrafts returns null or an empty list, the flag stays set, so a later detach
                // tries again.
                mMediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
            }
        }).subscribeOn(BackgroundSchedulers.io()).subscribe(o -> {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("lambda$saveDraft$128$ImagePageFragment.(Ljava/lang/Object;)V", new Object[]{o});
            }
        });
    }

    /**
     * Saves this page's draft on the calling thread and stores the new draft id.
     */
    public void saveSyncDraft(DraftSaver saver, List<MediaImage> mMediaImageList, boolean shouldRemoveCache) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("saveSyncDraft.(Ltb/fka;Ljava/util/List;Z)V", new Object[]{this, saver, mMediaImageList, new Boolean(shouldRemoveCache)});
            return;
        }

        // Unlike saveDraft, this path calls writeSyncDraft and passes shouldRemoveCache through to
        // the saver.
        mDraftHelper.reset(0);
        saver.writeSyncDraft(mDraftHelper, mediaImageIndex, shouldRemoveCache);
        mDraftHelper.setImagePath(0, mediaImage.getRegularPath());
        mDraftHelper.setFilter(0, mediaImage.getFilterRes());

        final Project project = mDraftHelper.build();
        List<ItemState> results = draftExecutor.buildDrafts(mParams.bizScene, null, project);
        // On null or empty results, the draft id and sync flag are left unchanged.
        if (null != results && results.size() > 0) {
            mMediaImageList.get(mediaImageIndex).setDraftId(results.get(0).label);
            mMediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
        }
    }

    private void restoreDraft(List<MediaImage> mMediaImageList) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("restoreDraft.(Ljava/util/List;)V", new Object[]{this, mMediaImageList});
            return;
        }

        // The draft id is checked on the main thread so pages without a draft never start a
        // background job.
        if (null == activity.mMediaImageList.get(mediaImageIndex).getDraftId() || "".equals(activity.mMediaImageList.get(mediaImageIndex).getDraftId())) {
            return;
        }
        io.reactivex.Observable.create(emitter -> {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("lambda$restoreDraft$129$ImagePageFragment.(Ljava/util/List;Lio/reactivex/v;)V", new Object[]{this, mMediaImageList, emitter});
                return;
            }

            // Restoring uses slot 0 and the current bizScene. The results arrive through
            // draftWorker, which was registered on this executor in onViewCreated.
            draftExecutor.restoreSinglePhotoDraft(0, mParams.bizScene, mMediaImageList.get(mediaImageIndex).getDraftId());
        }).subscribeOn(BackgroundSchedulers.io()).subscribe(o -> {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("lambda$restoreDraft$130$ImagePageFragment.(Ljava/lang/Object;)V", new Object[]{o});
            }
        });
    }

    private void hideInfoContainer() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("hideInfoContainer.()V", new Object[]{this});
            return;
        }

        if (mediaImage.isLocal()) {
            return;
        }

        infoContainer.setVisibility(View.GONE);
    }

    /**
     * Receives the parts of a restored draft. Each track type is handed to the module manager
     * under its own key for this page's index.
     */
    public TrackRestorer draftWorker = new TrackRestorer() {
        @Override
        public void restoreTag(int projectType, List<Tag> tags) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("restoreTag.(ILjava/util/List;)V", new Object[]{this, new Integer(projectType), tags});
                return;
            }

            // Null or empty tag lists are ignored, so no empty module is restored.
            if (null != tags && tags.size() > 0) {
                activity.mModuleManager.restoreModule("Tag", mediaImageIndex, tags);
            }
        }

        @Override
        public void restoreFilter(int projectType, FilterRes1 filterRes1) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("restoreFilter.(ILcom/taobao/taopai/business/beautysticker/json/FilterRes1;)V", new Object[]{this, new Integer(projectType), filterRes1});
                return;
            }

            // A filter already on the media image takes priority over the draft's filter, which is
            // ignored.
            if (mediaImage.getFilterRes() != null) {
                return;
            }
            // A draft filter with no directory path is skipped. Otherwise dir is rebuilt as a File
            // from dirPath before use.
            if (filterRes1.dirPath == null || TextUtils.isEmpty(filterRes1.dirPath)) {
                return;
            }
            filterRes1.dir = new File(filterRes1.dirPath);
            mediaImage.setFilterRes(filterRes1);

            if (mediaImage.getFilterRes() == null || mediaImage.getFilterRes().dir == null) {
                return;
            }

            //恢复滤镜
            ProjectUtil.setFilter(getProject(), mediaImage.getFilterRes());
            // Applies the filter the same way as the load path: it is set on the project, and the
            // project is pushed to the compositor's composition.
            getCompositor().getComposition().apply(getProject(), 1);
        }

        @Override
        public void restorePasters(int projectType, List<PasterTrack> pasterTracks) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("restorePasters.(ILjava/util/List;)V", new Object[]{this, new Integer(projectType), pasterTracks});
                return;
            }

            // Empty or null paster lists leave the module manager untouched.
            if (null != pasterTracks && pasterTracks.size() > 0) {
                activity.mModuleManager.restoreModule("Paster", mediaImageIndex, pasterTracks);
            }
        }

        @Override
        public void restoreGraffiti(int i, DrawingTrack drawingTrack) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("restoreGraffiti.(ILcom/taobao/tixel/dom/v1/DrawingTrack;)V", new Object[]{this, new Integer(i), drawingTrack});
                return;
            }

            // Graffiti is restored only when the drawing track has child nodes, so an empty track
            // adds nothing.
            NodeCollection<Node2> childNodes = drawingTrack.getChildNodes();
            if (null != childNodes && childNodes.getLength() > 0) {
                activity.mModuleManager.restoreModule("Graffiti", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restoreMosaic(int i, DrawingTrack drawingTrack) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("restoreMosaic.(ILcom/taobao/tixel/dom/v1/DrawingTrack;)V", new Object[]{this, new Integer(i), drawingTrack});
                return;
            }

            // Same rule as graffiti: an empty mosaic track is skipped.
            NodeCollection<Node2> childNodes = drawingTrack.getChildNodes();
            if (null != childNodes && childNodes.getLength() > 0) {
                activity.mModuleManager.restoreModule("Mosaic", mediaImageIndex, drawingTrack);
            }
        }
    };

    /**
     * Used by filter restoration in both the load callback and draftWorker. It is null until
     * onViewCreated runs.
     */
    public StageHost getCompositor() {
        if (($ipChange instanceof IpChange)) {
            return ((StageHost) $ipChange.ipc$dispatch("getCompositor.()Lcom/taobao/taopai/stage/ab;", new Object[]{this}));
        }
        return compositor;
    }

    /**
     * The project is created in onViewCreated. Filters are set on it before the compositor applies
     * it.
     */
    public Project getProject() {
        if (($ipChange instanceof IpChange)) {
            return ((Project) $ipChange.ipc$dispatch("getProject.()Lcom/taobao/taopai/business/project/Project;", new Object[]{this}));
        }
        return project;
    }
}
