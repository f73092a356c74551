/*
 * Runs the publish screen at the end of the video flow. It plays the session's project in a
 * preview surface and collects the title, description, cover, tags, shop tag, location and linked
 * goods from the user. Child screens are opened with distinct request codes, and their answers
 * come back through onActivityResult into the ShareModel `model` and a few fields. On publish, the
 * inputs are checked and gathered into a ShareVideoInfo, which is either uploaded through
 * MUPManager (with on-screen progress) or handed to the merge route. The session, mTaopaiParams
 * and model are shared by every step. Most methods first check $ipChange and, when it is set, hand
 * their call to it instead of running their own body.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.PreviewController;
import com.taobao.taopai.business.module.smartR.GoodsDetailDialogFragment;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.module.upload.MUPManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.qianniu.ShareBindGoodsActivity;
import com.taobao.taopai.business.qianniu.view.ShopTagDialogFragment;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfoBuilder;
import com.taobao.taopai.business.ui.common.ActivityHost;
import com.taobao.taopai.business.ut.SharePageTracker;
import com.taobao.taopai.business.util.MupHelper;
import com.taobao.taopai.business.util.MupHelperFactory;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TaopaiToast;
import com.taobao.taopai.business.view.BadgeView;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tphome.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.LoadingDialog;
import app.support.PublishTracker;
import app.support.StorageUtil;

import tb.AppLog;
import tb.LinkGoodsBinder;
import tb.LinkedGoodsParser;
import tb.ShareModel;

/**
 * Acts as its own click and check listener for its widgets. As MUPManager.UploadCallback it
 * receives upload progress in onStart, onProgress, onComplete and onError after gotoMergeActivity
 * has started a manager.
 */
public class ShareMainNewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MUPManager.UploadCallback, ActivityHost {
    /**
     * Instant Patch Runtime
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Gives dispatched code a way to reach the superclass versions of overridden lifecycle
     * methods. It switches on the hash code of the given method string and calls the matching
     * private super$ helper, unboxing arguments from objArr; for example, onActivityResult takes
     * two Numbers and an Intent. Any other string throws InstantReloadException naming the string,
     * its hash and this class.
     */
    public static Object ipc$super(ShareMainNewActivity shareMainNewActivity, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            case -2012646654:
                shareMainNewActivity.super$onWindowFocusChanged(((Boolean) objArr[0]).booleanValue());
                return null;
            case -1512649357:
                shareMainNewActivity.super$onResume();
                return null;
            case -1504501726:
                shareMainNewActivity.super$onDestroy();
                return null;
            case -1398848845:
                shareMainNewActivity.super$onPostResume();
                return null;
            case 143326307:
                shareMainNewActivity.super$onBackPressed();
                return null;
            case 188604040:
                shareMainNewActivity.super$onStop();
                return null;
            case 797441118:
                shareMainNewActivity.super$onPause();
                return null;
            case 1257714799:
                shareMainNewActivity.super$onActivityResult(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue(), (Intent) objArr[2]);
                return null;
            case 1264052993:
                shareMainNewActivity.super$onNewIntent((Intent) objArr[0]);
                return null;
            case 2133689546:
                shareMainNewActivity.super$onStart();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/ShareMainNewActivity"));
        }
    }

    /**
     * Handed to GoodsDetailDialogFragment so the dialog can reach this screen's model through the
     * Context it is given. Being static, it holds no activity itself; the activity arrives per
     * call. It casts the context to ShareMainNewActivity, so any other context type throws
     * ClassCastException. Only a request for ShareModel.class returns something (the current
     * `model`); every other class gives null.
     */
    private static final ObjectLocator<Context> MODEL_LOCATOR = new ObjectLocator<Context>() {
        /**
         * Instant Patch Runtime
         */
        public transient volatile IpChange $ipChange;

        @Override // com.taobao.taopai.business.common.ObjectLocator
        public <T> T locate(Context context, Class<T> cls) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ShareMainNewActivity shareMainNewActivity = (ShareMainNewActivity) context;
                if (cls == ShareModel.class) {
                    return cls.cast(shareMainNewActivity.model);
                }
                return null;
            }
            return (T) ipChange.ipc$dispatch("locate.(Landroid/content/Context;Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, context, cls});
        }
    };
    private static final String AI_GUANG_JIE = "aiguangjie";

    private static final String TAG = "ShareNewActivity";

    /**
     * Each child screen is opened with one of these codes, and onActivityResult switches on them,
     * so the values must stay distinct from each other and from REQUEST_CODE_GOODS_DETAIL_LIST.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 1;
    private static final int ACTION_REQUEST_CODE_SELECT_TAGS = 2;
    private static final int ACTION_REQUEST_CODE_LINK_GOODS = 4;
    private static final int ACTION_REQUEST_CODE_LOCATION = 6;
    private static final int ACTION_REQUEST_CODE_QN_BIND_GOODS = 7;
    private static final int ACTION_REQUEST_CODE_SMARTR_GOODS = 8;
    /**
     * Used for the goods detail dialog fragment. Its result is handled before the RESULT_OK check
     * because that dialog answers with its own result codes 1 and 2.
     */
    private static final int REQUEST_CODE_GOODS_DETAIL_LIST = 10;
    private static final String YX_TB = "yxtb";
    /**
     * Bundle key under which the current mSelectedGroupTags list is handed to the tag selection
     * screen.
     */
    private static final String EXTRA_KEY_SHARE_OLD_TAGS = "taopai_share_old_tags";
    /**
     * Remaining-count limit for the title. RemainCountWatcher also compares its own maxLength with
     * this value to decide whether an empty field shows the title tip string, so any field whose
     * limit is also 16 gets that tip.
     */
    private final int MAX_VIDEO_TITLE_LENGTH = 16;
    private int SMART_R_INTERVAL_TIME = 5;
    private int SMART_R_MAX_INTERVAL_TIME = 30;
    private SurfaceView svPreview;
    private CheckBox mTvVideoLinkGoods;
    private CheckBox mTvVideoReSelectCover;
    private CheckBox mTvVideoTags;
    private CheckBox mTvLocation;
    private CheckBox mTvShopTags;
    private CheckBox cbBottomVideoCoverButton;
    private CheckBox mSaveFileTextView;
    private CheckBox mPublishWTTextView;
    private TextView mEditCutImageView;
    private TextView mEditFilterImageView;

    private TextView mEditEffectImageView;

    private TextView mEditFontImageView;

    private TextView mEditSelectMusicImageView;

    private BadgeView mBvTagsNum;
    private View llDescription;
    private ImageView mImgBack;
    private Button mBtnShare;
    private EditText mEtVideoTitle;
    private EditText mEtVideoDesc;
    private View viewQnaRoot;
    private View viewTitleRoot;
    private TextView viewQnaTxt;
    private View viewQnaChange;
    private LoadingDialog loadingView;
    private View viewMaterialSave;
    private View viewContentRoot;

    /**
     * Null until the location screen returns an address with a "deliverSearch" extra. It is passed
     * as is to ShareVideoInfoBuilder.setAddress on every collectShareInfo call.
     */
    private DeliverAddressProvider.ArriveAddressInfo mAddreesInfo;

    /**
     * Wraps the surface's parent view. setAspectRatio changes it only when the ratio differs from
     * the one it already holds.
     */
    private PreviewController bindingAspectRatio;

    /**
     * False until onNewIntent runs. While false, gotoMergeActivity clears the extra params, which
     * removes values such as "to_edit_type" set by the edit buttons.
     */
    private boolean mIsFromEdit = false;
    /**
     * These four stay null until loadMup gets a non-null MupHelper. onBackPressed reads mMupLayout
     * to decide whether back is allowed.
     */
    private LinearLayout mMupLayout;
    private LinearLayout mMupProgressLayout;
    private TextView mMupProgressTv;
    private TextView mMupTipTv;
    /**
     * Created per publish in gotoMergeActivity. A null result from MUPManager.create switches
     * publishing to the merge route instead of an in-page upload.
     */
    private MUPManager mMUPManager;
    /**
     * Created in initView against the preview surface holder. The lifecycle methods drive it:
     * prepare in onStart, pause in onPause, finish in onStop, close in onDestroy.
     */
    private MediaCompositor compositingPlayer;

    private long mVideoSliceStartTime = 0;

    private PublishTracker mUploadTracker;
    private DataService dataService;
    private Disposable disposable;

    /**
     * Replaced wholesale by each result from the tag screen. collectShareInfo turns every entry
     * into a "groupId:tagId" string, and only the first entry's name is shown on the tags box.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedGroupTags;
    /**
     * Stays null unless the shop tag request returns exactly one group with at least one tag.
     * While null, the shop tag box shows an error toast instead of the dialog.
     */
    private List<TagResultModel.GroupBean.TagsBean> shopTagList;
    /**
     * Null until a tag is picked in ShopTagDialogFragment. In shop tag mode, publishing is refused
     * while it is null unless videoTagOff is set.
     */
    private String shopSelectedTag;
    /**
     * The shop tag request's subscription, disposed in onDestroy so its callbacks stop once the
     * screen is gone.
     */
    private Disposable getTagJob;
    /**
     * Created in initView from this activity, mTaopaiParams and dataService. It holds the cover
     * path, linked goods, save and publish flags and remain data, and MODEL_LOCATOR exposes it to
     * the goods detail dialog.
     */
    private ShareModel model;

    /**
     * Builds the whole screen, and the order of steps matters. The session is moved to the publish
     * sub-mission before PublishTracker is built from it. The model exists before any check box
     * reads it. The compositor is created after the surface, and only then does
     * resetProjectAndPlayer hand it the project. The shop tag fetch and the remain request (which
     * shows a loading dialog until it answers) start last.
     */
    public void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            getWindow().setFlags(1024, 1024);
            setContentView(R.layout.taopai_activity_share_new_new);
            session.setSubMission(SubMission.PUBLISH);
            session.setUsage(SessionUsage.VIDEO_PREVIEW);
            mUploadTracker = new PublishTracker(session);

            dataService = DataService.newInstance(this);
            model = new ShareModel(this, mTaopaiParams, dataService);

            // Publishing is on by default. The publish check box is synced from this flag only
            // later, in handleRemain, once the remain data arrives.
            model.setPublishToWeitao(true);

            viewContentRoot = findViewById(R.id.ll_share_content_root);
            mBtnShare = (Button) findViewById(R.id.btn_share_publish);
            mBtnShare.setOnClickListener(this);
            viewMaterialSave = findViewById(R.id.btn_share_material_save);
            // Its save button calls goNext directly. So the title and tag checks, the network
            // check and the non-Wi-Fi prompt that guard the publish button do not apply in this
            // scene.
            if (mTaopaiParams.isMaterialScene()) {
                // 碎片素材模式, 发布按钮要去除.
                viewContentRoot.setVisibility(View.GONE);
                mBtnShare.setVisibility(View.GONE);
                viewMaterialSave.setVisibility(View.VISIBLE);
                viewMaterialSave.setOnClickListener(new View.OnClickListener() {
                    /**
                     * Instant Patch Runtime
                     */
                    public transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TPUTUtil.SharePage.onMaterialSaveClick();
                            ShareMainNewActivity.this.goNext();
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
            } else {
                // 正常模式
                viewContentRoot.setVisibility(View.VISIBLE);
                mBtnShare.setVisibility(View.VISIBLE);
                viewMaterialSave.setVisibility(View.GONE);
            }
            mImgBack = (ImageView) findViewById(R.id.img_share_back);
            mImgBack.setOnClickListener(this);
            viewTitleRoot = findViewById(R.id.fl_title_root);
            viewQnaRoot = findViewById(R.id.tp_share_qan_root);
            viewQnaTxt = findViewById(R.id.tv_qna_text);
            viewQnaChange = findViewById(R.id.tv_qna_change);
            // The change link of the question panel is hidden in both modes. The panel text comes
            // from topicTitle and cannot be edited here.
            viewQnaChange.setVisibility(View.GONE);
            if (mTaopaiParams.isQnaTopic()) {
                // 问答模式没有标题, 只能看.
                viewTitleRoot.setVisibility(View.GONE);
                viewQnaRoot.setVisibility(View.VISIBLE);
                viewQnaTxt.setText(mTaopaiParams.topicTitle);
            } else {
                viewTitleRoot.setVisibility(View.VISIBLE);
                viewQnaRoot.setVisibility(View.GONE);
            }

            mEtVideoTitle = (EditText) findViewById(R.id.et_share_title);
            final String videoName = mTaopaiParams.publishTitle;
            // Fills the title only when publishTitle is non-empty. The text watcher is added after
            // this, so the prefill itself does not update the counter.
            if (!TextUtils.isEmpty(videoName)) {
                mEtVideoTitle.setText(videoName);
            }
            final TextView tvTitleRemain = (TextView) findViewById(R.id.tv_share_title_remain);
            // The title has no input filter, so it can grow past 16 characters. The watcher then
            // clamps the remaining count at 0 and shows "0/16".
            mEtVideoTitle.addTextChangedListener(new RemainCountWatcher(mEtVideoTitle, tvTitleRemain, MAX_VIDEO_TITLE_LENGTH));

            mEtVideoDesc = (EditText) findViewById(R.id.et_share_desc);
            // Unlike the title, the description is hard-limited by a LengthFilter. The watcher's
            // counter therefore never has to clamp for it.
            final int maxDescLength = mTaopaiParams.getPublishDescMaxLength();
            mEtVideoDesc.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxDescLength)});
            if (mTaopaiParams.isQianniuShopScene()) {
                findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            }
            final TextView tvDescRemain = (TextView) findViewById(R.id.tv_share_desc_remain);
            // Shows the bare limit, for example "200", until the first edit. After that the
            // watcher writes "remaining/max", or an empty string once the field is emptied again.
            tvDescRemain.setText("" + maxDescLength);
            mEtVideoDesc.addTextChangedListener(new RemainCountWatcher(mEtVideoDesc, tvDescRemain, maxDescLength));

            mTvVideoLinkGoods = (CheckBox) findViewById(R.id.tv_share_link_goods);
            if (mTaopaiParams.isLinkToGoodsOff()) {
                mTvVideoLinkGoods.setVisibility(View.GONE);
            }
            mTvVideoLinkGoods.setOnClickListener(this);

            mTvVideoReSelectCover = (CheckBox) findViewById(R.id.tv_share_re_select_cover);
            mTvVideoReSelectCover.setOnClickListener(this);
            cbBottomVideoCoverButton = (CheckBox) findViewById(R.id.tv_share_re_select_cover_faceswap);
            cbBottomVideoCoverButton.setOnClickListener(this);

            mTvVideoTags = (CheckBox) findViewById(R.id.tv_share_add_tags);
            mTvVideoTags.setOnClickListener(this);
            // This initial hiding can be undone by handleRemain, which sets the tags box's
            // visibility from model.isVideoTagEnabled() once the remain request succeeds.
            if (mTaopaiParams.videoTagOff) {
                mTvVideoTags.setVisibility(View.GONE);
            }
            mTvShopTags = (CheckBox) findViewById(R.id.tv_share_shop_tags);
            // The click listener is attached only when shop tags are on, so a hidden shop tag box
            // never reacts.
            if (mTaopaiParams.shopTagOn) {
                mTvShopTags.setVisibility(View.VISIBLE);
                mTvShopTags.setOnClickListener(this);
            }
            mTvLocation = (CheckBox) findViewById(R.id.tv_share_location);
            mTvLocation.setOnClickListener(this);
            mTvLocation.setVisibility(View.GONE);// 默认隐藏位置信息

            mEditCutImageView = ((TextView) findViewById(R.id.share_to_edit_cut));
            mEditFontImageView = ((TextView) findViewById(R.id.share_to_edit_font));
            mEditSelectMusicImageView = ((TextView) findViewById(R.id.share_to_edit_selectmusic));
            mEditEffectImageView = ((TextView) findViewById(R.id.share_to_edit_effect));
            mEditFilterImageView = ((TextView) findViewById(R.id.share_to_edit_filter));
            mEditCutImageView.setOnClickListener(this);
            mEditFontImageView.setOnClickListener(this);
            mEditSelectMusicImageView.setOnClickListener(this);
            mEditEffectImageView.setOnClickListener(this);
            mEditFilterImageView.setOnClickListener(this);

            mSaveFileTextView = ((CheckBox) findViewById(R.id.share_save_textview));
            mPublishWTTextView = ((CheckBox) findViewById(R.id.share_publish_textview));

            llDescription = findViewById(R.id.ll_share_desc);

            // Swaps the top cover button for the bottom one. Both share the same click branch and
            // are activated and deactivated together.
            if (mTaopaiParams.isShareUseBottomCoverButton()) {
                cbBottomVideoCoverButton.setVisibility(View.VISIBLE);
                mTvVideoReSelectCover.setVisibility(View.GONE);
            }

            if (mTaopaiParams.isLocationOff()) {
                mTvLocation.setVisibility(View.GONE);
            }

            if (mTaopaiParams.isEditorOff()) {
                mEditCutImageView.setVisibility(View.GONE);
                mEditEffectImageView.setVisibility(View.GONE);
                mEditFilterImageView.setVisibility(View.GONE);
            }

            if (mTaopaiParams.isSharedDescOff()) {
                llDescription.setVisibility(View.GONE);
            }

            // The state is set before the listener is attached, so this initial sync neither
            // records a tracking event nor writes back into the model.
            mSaveFileTextView.setChecked(model.isSaveToLocal());
            mSaveFileTextView.setOnCheckedChangeListener(this);

            // Because this listener is already attached when handleRemain calls setChecked, a
            // change of state there also runs onCheckedChanged, with its tracking call and model
            // write.
            mPublishWTTextView.setOnCheckedChangeListener(this);

            if (!mTaopaiParams.hasFeatureBit(2048)) {
                mEditFilterImageView.setVisibility(View.GONE);
            }
            if (mTaopaiParams.isVideoEffectOff()) {
                mEditEffectImageView.setVisibility(View.GONE);
            }

            if (mTaopaiParams.isSubtitleOff()) {
                mEditFontImageView.setVisibility(View.GONE);
            }

            View surfaceParent = findViewById(R.id.taopai_share_surface_parent);
            bindingAspectRatio = new PreviewController(surfaceParent);
            // Sets the gravity the preview controller uses to place the preview inside its parent.
            bindingAspectRatio.setGravity(49);

            svPreview = findViewById(R.id.taopai_share_surface);
            final Project project = session.getProject();
            // The surface buffer is fixed to the project's pixel size. The surface stays GONE
            // until its parent reports a layout change, and visibility is then posted to the next
            // message loop turn; later layout changes post the same harmless call again.
            svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());
            svPreview.setVisibility(View.GONE);
            surfaceParent.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                v.post(() -> {
                    svPreview.setVisibility(View.VISIBLE);
                });
            });
            // The player renders into the preview holder. resetProjectAndPlayer must follow,
            // because it gives the player its project and sets the preview aspect ratio.
            compositingPlayer = bootstrap.createCompositor(session, svPreview.getHolder());
            compositingPlayer.selectTrack(-131073);
            resetProjectAndPlayer();

            fetchData();

            loadMessage();
            // 初始化时显示已关联的宝贝数量
            onLinkedGoodsCountChanged();
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    /**
     * Builds the upload progress overlay when the factory provides a helper and adds it to the
     * frame layout. The four mup fields then point at the views inside the newest overlay; with no
     * helper, they keep their previous values.
     */
    private void loadMup() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MupHelper mupHelper = new MupHelperFactory().create();
            if (mupHelper != null) {
                View mupView = mupHelper.createView(ShareMainNewActivity.this);
                FrameLayout layout = findViewById(R.id.share_mup_framelayout);
                layout.addView(mupView);

                mMupLayout = mupView.findViewById(R.id.share_mup_layout);
                mMupProgressLayout = mupView.findViewById(R.id.share_mup_progress_layout);
                mMupProgressTv = mupView.findViewById(R.id.share_mup_progress_tv);
                mMupTipTv = mupView.findViewById(R.id.share_mup_tip_tv);
            }
            return;
        }
        ipChange.ipc$dispatch("loadMup.()V", new Object[]{this});
    }

    /**
     * Only the shop scene fetches shop tags. Success fills shopTagList, and failure shows a toast.
     */
    private void fetchData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mTaopaiParams.isQianniuShopScene()) {
                getTagJob = dataService.fetchShopTag()
                    .subscribe(this::onGetTagSuccess, this::onGetTagFailure);
            }
            return;
        }
        ipChange.ipc$dispatch("fetchData.()V", new Object[]{this});
    }

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initView();
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onWindowFocusChanged(hasFocus);
            return;
        }
        ipChange.ipc$dispatch("onWindowFocusChanged.(Z)V", new Object[]{this, Boolean.valueOf(hasFocus)});
    }

    @Override
    //设置结果
    public Bundle createResult() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new SessionBundle.SessionBuilder()
                .setParams(mTaopaiParams)
                .setSession(session)
                .build();
        }
        return (Bundle) ipChange.ipc$dispatch("createResult.()Landroid/os/Bundle;", new Object[]{this});
    }

    @Override
    public void goToNormalNext() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            gotoMergeActivity();
        } else {
            ipChange.ipc$dispatch("goToNormalNext.()V", new Object[]{this});
        }
    }

    /**
     * Two ways to finish publishing. If MUPManager.create gives a manager, it receives the params,
     * a freshly collected share info, the project and its callbacks (this activity among them),
     * starts uploading, and the overlay shows progress "0". Otherwise the session, share info and
     * params are written to a Bundle and the merge route is opened. Extra params are cleared first
     * unless the screen came back from the edit page.
     */
    public void gotoMergeActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Project project = session.getProject();
            if (!mIsFromEdit) {
                // 非编辑页返回时, 清除额外参数
                mTaopaiParams.clearExtraParam();
            }
            loadMup();// 加载mup
            mMUPManager = MUPManager.create(mTaopaiParams, getClass(), getApplicationContext(), mUploadTracker);
            if (mMUPManager != null) {
                mMUPManager.setPublishData(mTaopaiParams, collectShareInfo(), project);
                mMUPManager.setSessionCallback(bootstrap);
                mMUPManager.setSessionStateCallback(session);
                mMUPManager.setCallback(this);
                mMUPManager.start();

                mMupTipTv.setText(R.string.taopai_share_mup_upload);
                mMupProgressTv.setText("0");
                mMupLayout.setVisibility(View.VISIBLE);
                mMupProgressLayout.setVisibility(View.VISIBLE);
                return;
            }
            Bundle bundle = new Bundle();
            session.writeTo(bundle);
            bundle.putSerializable("tp_share_info", collectShareInfo());
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            //下一环节
            BizRouterManager.getInstance(this).open(RouteUrls.MERGE, bundle);
            return;
        }
        ipChange.ipc$dispatch("gotoMergeActivity.()V", new Object[]{this});
    }

    /**
     * Builds a fresh ShareVideoInfo from the current UI and model on every call, so it always
     * reflects the latest title, description and address. Each selected tag is added as
     * "groupId:tagId"; for example, group 3 with tag 12 becomes "3:12". In the shop scene, the
     * picked shop tag name is added with rippleType "shopTag".
     */
    private ShareVideoInfo collectShareInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ShareVideoInfo info = new ShareVideoInfoBuilder()
                .setParams(mTaopaiParams)
                .setSession(session)
                .setModel(model)
                .setTitle(mTaopaiParams, mEtVideoTitle.getText())
                .setDescription(mEtVideoDesc.getText())
                .setAddress(mAddreesInfo)
                .build();
            // 转换选中的 TagGroup Tag 列表.
            if (mSelectedGroupTags != null) {
                for (TagGroupView.GroupTags tagGroupTag : mSelectedGroupTags) {
                    String mTagIdFormat = tagGroupTag.groupId + ":" + tagGroupTag.tagId;
                    info.mTags.add(mTagIdFormat);
                }
            }

            if (mTaopaiParams.isQianniuShopScene()) {
                info.tagName = shopSelectedTag;
                info.rippleType = "shopTag";
            }

            return info;
        }
        return (ShareVideoInfo) ipChange.ipc$dispatch("collectShareInfo.()Lcom/taobao/taopai/business/share/model/ShareVideoInfo;", new Object[]{this});
    }

    @Override
    public void syncUpload() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            syncUpload(collectShareInfo(), true);
        } else {
            ipChange.ipc$dispatch("syncUpload.()V", new Object[]{this});
        }
    }

    /**
     * Makes a default cover when the model has none. The first bitmap from the thumbnail source is
     * saved to the project's cover file inside the map step, so onThumbnailSuccess receives a file
     * that has already been written. Failures are only logged, and the model keeps no cover.
     */
    private void prepareVideoCover() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            File thumbnail = ProjectUtil.getCoverFile(this, session.getProject(), false);
            bootstrap.createThumbnailSource(session)
                .map(bitmap -> {
                    ImageUtil.saveBitmap(thumbnail, bitmap);
                    return thumbnail;
                })
                .subscribe(this::onThumbnailSuccess, this::onThumbnailFailure);
            return;
        }
        ipChange.ipc$dispatch("prepareVideoCover.()V", new Object[]{this});
    }

    /**
     * Stores the saved thumbnail's absolute path as the model's cover.
     */
    private void onThumbnailSuccess(File thumbnail) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            model.setCoverPath(thumbnail.getAbsolutePath());
        } else {
            ipChange.ipc$dispatch("onThumbnailSuccess.(Ljava/io/File;)V", new Object[]{this, thumbnail});
        }
    }

    private void onThumbnailFailure(Throwable error) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppLog.e(TAG, "no thumbnail", error);
        } else {
            ipChange.ipc$dispatch("onThumbnailFailure.(Ljava/lang/Throwable;)V", new Object[]{this, error});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (requestCode == REQUEST_CODE_GOODS_DETAIL_LIST) {
                onGoodsDetailListResponse(resultCode);
            }

            super.onActivityResult(requestCode, resultCode, data);

            if (data == null || resultCode != RESULT_OK) {
                return;
            }

            switch (requestCode) {
                case ACTION_REQUEST_CODE_SELECT_COVER:
                    final String coverPath = data.getStringExtra("coverPath");
                    // The cover is accepted only if the path is non-empty and the file is
                    // readable. Otherwise both cover buttons stay deactivated, as onClick left
                    // them.
                    if (!TextUtils.isEmpty(coverPath) && new File(coverPath).canRead()) {
                        // 成功
                        mTvVideoReSelectCover.setActivated(true);
                        cbBottomVideoCoverButton.setActivated(true);
                        model.setCoverPath(coverPath);
                    }
                    break;
                case ACTION_REQUEST_CODE_SELECT_TAGS:
                    // A missing extra sets the selection to null. The box is still activated, and
                    // its text shows the first tag's name followed by "...".
                    mSelectedGroupTags = data.getParcelableArrayListExtra("video_selected_tags");
                    if (mSelectedGroupTags != null && mSelectedGroupTags.size() > 0) {
                        TagGroupView.GroupTags groupTagItem = mSelectedGroupTags.get(0);
                        mTvVideoTags.setText(groupTagItem.tagName + "...");
                    }
                    mTvVideoTags.setActivated(true);

                    break;
                case ACTION_REQUEST_CODE_LINK_GOODS:
                    // Parse or model errors are only logged, so the previously linked goods and
                    // their count stay as they were.
                    try {
                        ArrayList<GoodsListItemModel> selectedGoods = LinkedGoodsParser.getSelectedItems(data);
                        model.setLinkedGoods(selectedGoods);
                        onLinkedGoodsCountChanged();
                    } catch (Exception e) {
                        AppLog.e("ShareMainNewActivity ", "video share goods return error:" + e.getMessage());
                    }
                    break;
                case ACTION_REQUEST_CODE_LOCATION:
                    final Bundle bundle = data.getExtras();
                    // A missing bundle or address returns early and leaves the location box
                    // deactivated. The label uses the place name and falls back to the address
                    // text when the name is empty.
                    if (bundle == null) {
                        return;
                    }
                    // deliverSearch 判断地址选中与否
                    mAddreesInfo = (DeliverAddressProvider.ArriveAddressInfo)
                        bundle.get("deliverSearch");
                    if (mAddreesInfo == null) {
                        return;
                    }
                    mTvLocation.setActivated(true);
                    String shortName = mAddreesInfo.name;
                    if (TextUtils.isEmpty(shortName)) {
                        shortName = mAddreesInfo.address;
                    }
                    mTvLocation.setText(shortName);
                    break;
                case ACTION_REQUEST_CODE_QN_BIND_GOODS:
                    try {
                        // Same handling as the normal goods picker, but the list is read with
                        // ShareBindGoodsActivity's helper.
                        ArrayList<GoodsListItemModel> selectedGoods = ShareBindGoodsActivity.getSelectedItemsFromIntent(data);
                        model.setLinkedGoods(selectedGoods);
                        onLinkedGoodsCountChanged();
                    } catch (Exception e) {
                        AppLog.e("ShareMainNewActivity ", "video share goods return error:" + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        } else {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    /**
     * Shows the model's current linked goods count on the link goods box through LinkGoodsBinder.
     * It runs at setup and after each goods result.
     */
    private void onLinkedGoodsCountChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int linkedGoodsCount = model.getLinkedGoodsCount();
            LinkGoodsBinder.bindCount(mTvVideoLinkGoods, linkedGoodsCount);
        } else {
            ipChange.ipc$dispatch("onLinkedGoodsCountChanged.()V", new Object[]{this});
        }
    }

    /**
     * Activates the given box. When any video tags are selected, it writes the first selected
     * group tag's name as the box text.
     */
    private void updateTagsUI(CheckBox cb, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 展示已选的第一个标签.
            if (mSelectedGroupTags != null && mSelectedGroupTags.size() > 0) {
                TagGroupView.GroupTags groupTagItem = mSelectedGroupTags.get(0);
                cb.setText(groupTagItem.tagName);
            }
            cb.setActivated(true);
        } else {
            ipChange.ipc$dispatch("updateTagsUI.(Landroid/widget/CheckBox;I)V", new Object[]{this, cb, Integer.valueOf(count)});
        }
    }

    /**
     * Returns the literal string "true" when publishing may go on, otherwise the message to show.
     * In shop tag mode the order is title, then linked goods, then shop tag (skipped when
     * videoTagOff). For example, a title "abc" with goods but no shop tag gives the no-tag
     * message. In the other modes, a visible tags box with nothing selected returns at once; after
     * that, a non-question topic needs a title.
     */
    private String hasPublishArguments() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String hasArguments = "true";
            if (mTaopaiParams.isShopTagMode()) {
                if (mEtVideoTitle.getText() == null || mEtVideoTitle.getText().length() <= 0) {
                    hasArguments = getResources().getString(R.string.tp_share_submitt_no_title);
                } else if (model.hasNoLinkedGoods()) {
                    hasArguments = getResources().getString(R.string.tp_share_submitt_no_item);
                } else {
                    if (shopSelectedTag == null) {
                        if (!mTaopaiParams.videoTagOff) {
                            hasArguments = getResources().getString(R.string.tp_share_submitt_no_tag);
                        }
                    }
                }
            } else {
                if (mTvVideoTags.getVisibility() == View.VISIBLE) {
                    if (mSelectedGroupTags == null || mSelectedGroupTags.size() <= 0) {
                        if (!mTaopaiParams.videoTagOff) {
                            return getResources().getString(R.string.tp_share_submitt_no_tag);
                        }
                    }
                }
                if (!mTaopaiParams.isQnaTopic() && (mEtVideoTitle.getText() == null || mEtVideoTitle.getText().length() <= 0)) {
                    hasArguments = getResources().getString(R.string.tp_share_submitt_no_title);
                }
            }

            return hasArguments;
        }
        return (String) ipChange.ipc$dispatch("hasPublishArguments.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            if (compositingPlayer != null) {
                compositingPlayer.prepare();
            }
        } else {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // 上传页面统计
            SharePageTracker.TRACKER.onPageResume(this, mTaopaiParams);
            if (compositingPlayer != null) {
                compositingPlayer.cancel();
            }
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    @Override
    public void onPostResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPostResume();
            // The model resumes after super's onPostResume and pauses before super's onPause,
            // mirroring each other.
            model.resume();
        } else {
            ipChange.ipc$dispatch("onPostResume.()V", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            model.pause();
            super.onPause();
            // 上传页统计暂停
            SharePageTracker.TRACKER.onPagePause(this);
            if (compositingPlayer != null) {
                compositingPlayer.pause();
            }
        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (compositingPlayer != null) {
                compositingPlayer.finish();
            }
            super.onStop();
        } else {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }

    /**
     * Does nothing when the model holds no goods details. Otherwise it adds the dialog fragment
     * without a container view. commitAllowingStateLoss is used because this can run from the
     * asynchronous loading callback, when a plain commit after the state was saved would throw.
     */
    private void initGoodsDetailDialogFragment() {

        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int n = model.getGoodsDetailCount();

            if (n == 0) {
                AppLog.d(TAG, "empty goods detail list");
                return;
            }

            Fragment newFragment = new GoodsDetailDialogFragment.Builder()
                .setModelLocator(MODEL_LOCATOR)
                .create(this, REQUEST_CODE_GOODS_DETAIL_LIST);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(newFragment, null).commitAllowingStateLoss();
        } else {
            ipChange.ipc$dispatch("initGoodsDetailDialogFragment.()V", new Object[]{this});
        }
    }

    /**
     * The loader reports through one Throwable: null means the list loaded and the dialog opens,
     * and non-null shows a failure toast.
     */
    private void onLoadGoodsDetailList(Throwable error) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (error != null) {
                TaopaiToast.showMessage(ShareMainNewActivity.this, R.string.taopai_goods_detail_failure);
            } else {
                initGoodsDetailDialogFragment();
            }
        } else {
            ipChange.ipc$dispatch("onLoadGoodsDetailList.(Ljava/lang/Throwable;)V", new Object[]{this, error});
        }
    }

    /**
     * Picks one of three goods flows. Goods detail mode opens the dialog, loading the list first
     * when needed, and returns false because no screen is started. The bound-goods flow passes the
     * already selected items and the maximum count. Any other case opens the normal goods picker.
     * Both of those return true.
     */
    private boolean startLinkGoodsIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            session.getProject();

            if (model.isGoodsDetailMode()) {
                if (model.isGoodsDetailListLoaded()) {
                    initGoodsDetailDialogFragment();
                } else {
                    model.loadGoodsDetailList(new Consumer<Throwable>() {
                        /**
                         * Instant Patch Runtime
                         */
                        public transient volatile IpChange $ipChange;

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                onLoadGoodsDetailList(throwable);
                            } else {
                                ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
                            }
                        }
                    });
                }
                return false;
            }
            if (model.isQianniuBindGoods()) {
                Bundle bundle = new Bundle();

                ArrayList<GoodsListItemModel> goodsList = model.getSelectedGoods();

                if (goodsList != null) {
                    bundle.putSerializable("selected_items", goodsList);
                }

                bundle.putInt("tag_max_count", mTaopaiParams.getLinkGoodsCountMax());
                BizRouterManager.getInstance(this).openForResult(RouteUrls.QN_BIND_GOODS, bundle, ACTION_REQUEST_CODE_QN_BIND_GOODS);
                return true;
            }
            startNormalGoodsLink();
            return true;
        }
        return (Boolean) ipChange.ipc$dispatch("startLinkGoodsIntent.()Z", new Object[]{this});
    }

    /**
     * A result code of 1 hides the content area and the action list without removing them from
     * layout. A code of 2 shows them again, and any other code changes nothing.
     */
    private void onGoodsDetailListResponse(final int resultCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (resultCode == 2) {
                findViewById(R.id.ll_share_content_root).setVisibility(View.VISIBLE);
                findViewById(R.id.action_list).setVisibility(View.VISIBLE);
            } else if (resultCode == 1) {
                findViewById(R.id.ll_share_content_root).setVisibility(View.INVISIBLE);
                findViewById(R.id.action_list).setVisibility(View.INVISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("onGoodsDetailListResponse.(I)V", new Object[]{this, Integer.valueOf(resultCode)});
        }
    }

    /**
     * Opens the goods picker with the model's maximum goods count and all four source flags set.
     * Its result comes back under ACTION_REQUEST_CODE_LINK_GOODS.
     */
    private void startNormalGoodsLink() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 跳转到link 链接界面
            Bundle bundle = new Bundle();
            bundle.putInt("msg_share_max_num", model.getLinkGoodsMaxCount());
            bundle.putString("msg_share_displayname", "宝贝分享");
            bundle.putBoolean("msg_is_share_collected", true);
            bundle.putBoolean("msg_is_share_cart", true);
            bundle.putBoolean("msg_is_share_buyed", true);
            bundle.putBoolean("msg_is_share_foot", true);
            BizRouterManager.getInstance(this).openForResult("http://router.example/n/im/chat/sharegoods", bundle, ACTION_REQUEST_CODE_LINK_GOODS);
        } else {
            ipChange.ipc$dispatch("startNormalGoodsLink.()V", new Object[]{this});
        }
    }

    /**
     * The session is written into the bundle so the cover screen works on the same project. Its
     * chosen path comes back as the "coverPath" extra.
     */
    private void startSelectCoverIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 跳转到选择封面界面
            Bundle bundle = new Bundle();
            session.writeTo(bundle);
            BizRouterManager.getInstance(this).openForResult(RouteUrls.SELECT_COVER, bundle, ACTION_REQUEST_CODE_SELECT_COVER);
        } else {
            ipChange.ipc$dispatch("startSelectCoverIntent.()V", new Object[]{this});
        }
    }

    /**
     * Passes the current selection, which may be null, and the params' uri. The new list comes
     * back as "video_selected_tags" and replaces mSelectedGroupTags.
     */
    private void startAddTagsIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 跳转到选择标签界面
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_KEY_SHARE_OLD_TAGS, mSelectedGroupTags);
            bundle.putString("URL", mTaopaiParams.uri);
            BizRouterManager.getInstance(this).openForResult(RouteUrls.SELECT_TAGS, bundle, ACTION_REQUEST_CODE_SELECT_TAGS);
        } else {
            ipChange.ipc$dispatch("startAddTagsIntent.()V", new Object[]{this});
        }
    }

    private void startLocationIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Bundle bundle = new Bundle();
            // Opens the location search screen. Its result is read from the "deliverSearch" extra
            // in onActivityResult.
            bundle.putBoolean("search_address_intry", true);
            // 跳转到搜索位置界面
            BizRouterManager.getInstance(this).openForResult(RouteUrls.LOCATION_SEARCH, bundle, ACTION_REQUEST_CODE_LOCATION);
        } else {
            ipChange.ipc$dispatch("startLocationIntent.()V", new Object[]{this});
        }
    }

    /**
     * Until the shop tag request has succeeded with a usable group, only an error toast appears.
     */
    private void selectShopTagDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (shopTagList == null) {
                Toast.makeText(this, getResources().getString(R.string.tp_qn_share_shop_tag_error), Toast.LENGTH_SHORT).show();
            } else {
                showShopTagDialog();
            }
        } else {
            ipChange.ipc$dispatch("selectShopTagDialog.()V", new Object[]{this});
        }
    }

    /**
     * Lists the tag names in shopTagList order and marks the current choice. The callback,
     * attached right after show, stores the picked name and activates the shop tag box through
     * updateTagsUI.
     */
    private void showShopTagDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<String> names = new ArrayList<>();
            for (TagResultModel.GroupBean.TagsBean tag : shopTagList) {
                names.add(tag.getName());
            }
            ShopTagDialogFragment dialog = ShopTagDialogFragment.newInstance(names, shopSelectedTag);
            dialog.show(getSupportFragmentManager(), "qn_shop_alum_tag");

            dialog.setOkCallback(new ShopTagDialogFragment.OkCallback() {
                /**
                 * Instant Patch Runtime
                 */
                public transient volatile IpChange $ipChange;

                @Override
                public void onTagSelected(String shopTag) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        shopSelectedTag = shopTag;
                        updateTagsUI(mTvShopTags, 1);
                    } else {
                        ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, shopTag});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("showShopTagDialog.()V", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            if (compositingPlayer != null) {
                compositingPlayer.close();
            }

            if (getTagJob != null) {
                getTagJob.dispose();
                getTagJob = null;
            }
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    /**
     * Opens the edit page with the session and params. The caller has already put "to_edit_type"
     * into the params. When this screen later gets a new intent, onNewIntent reads the same
     * "taopai_enter_param" key and the session back.
     */
    private void gotoEditPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Bundle bundle = new Bundle();
            session.writeTo(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);

            BizRouterManager.getInstance(ShareMainNewActivity.this).open(RouteUrls.EDIT, bundle);
        } else {
            ipChange.ipc$dispatch("gotoEditPage.()V", new Object[]{this});
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final int id = v.getId();
            if (id == R.id.img_share_back) {
                finish();
            }
            if (id == R.id.tv_share_link_goods) {
                TPUTUtil.SharePage.onLinkGoodsClick();
                startLinkGoodsIntent();
            } else if (id == R.id.tv_share_re_select_cover || id == R.id.tv_share_re_select_cover_faceswap) {
                startSelectCoverIntent();
                mTvVideoReSelectCover.setActivated(false);
                cbBottomVideoCoverButton.setActivated(false);
            } else if (id == R.id.tv_share_add_tags) {
                TPUTUtil.SharePage.onAddTagsClick();
                startAddTagsIntent();
                // 给手动选择状态, 更新请求控件
                mTvVideoTags.setActivated(false);
            } else if (id == R.id.tv_share_shop_tags) {
                selectShopTagDialog();
                // 给手动选择状态, 更新请求控件
                mTvShopTags.setActivated(false);
            } else if (id == R.id.tv_share_location) {
                TPUTUtil.SharePage.onLocationClick();
                startLocationIntent();
                mTvLocation.setActivated(false);
            } else if (id == R.id.share_to_edit_cut) {
                TPUTUtil.SharePage.onEditCutClick();
                mTaopaiParams.put("to_edit_type", "cut");
                gotoEditPage();
            } else if (id == R.id.share_to_edit_filter) {
                mTaopaiParams.put("to_edit_type", "filter");
                gotoEditPage();
            } else if (id == R.id.share_to_edit_font) {
                TPUTUtil.SharePage.onEditFontClick();
                mTaopaiParams.put("to_edit_type", "font");
                gotoEditPage();
            } else if (id == R.id.share_to_edit_selectmusic) {
                mTaopaiParams.put("to_edit_type", "music");
                gotoEditPage();
            } else if (id == R.id.share_to_edit_effect) {
                mTaopaiParams.put("to_edit_type", "effect");
                gotoEditPage();
            } else if (id == R.id.btn_share_publish) {
                // Any value other than the "true" sentinel is the message to show, and publishing
                // stops there.
                String result = hasPublishArguments();
                if (!"true".equals(result)) {
                    // 抛出 msg
                    TaopaiToast.showText(getBaseContext(), result);
                    return;
                }
                // Reaching the remain limit only shows a hint; publishing still goes on.
                if (model.isPublishToWeitao() && model.isWeitaoLimitReached()) {
                    TaopaiToast.showHint(getBaseContext(),
                        getResources().getString(R.string.tp_share_push_weitao_limit));
                }

                // The publish click is tracked before the network check, so a tap made while
                // offline is still recorded.
                TPUTUtil.SharePage.onPublishClick(session.getProject(), mTaopaiParams, model);
                if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
                    // msg at resource value
                    TaopaiToast.showMessage(getBaseContext(), R.string.taopai_net_error);
                } else {
                    // Off Wi-Fi, a confirmation dialog asks before uploading. Its negative button
                    // has no listener, so cancelling just closes the dialog, and only the positive
                    // button calls goNext.
                    if (NetworkUtils.getNetworkType(this) != NetworkUtils.NetworkType.NETWORK_WIFI) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("非wifi环境上传视频会消耗一部分流量，确定要上传么？");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            /**
                             * Instant Patch Runtime
                             */
                            public transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    ShareMainNewActivity.this.goNext();
                                } else {
                                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, Integer.valueOf(which)});
                                }
                            }
                        });
                        builder.show();
                    } else {
                        goNext();
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final int id = buttonView.getId();
            if (id == R.id.share_save_textview) {
                TPUTUtil.SharePage.onSaveLocalCheck();
                model.setSaveToLocal(isChecked);
            } else if (id == R.id.share_publish_textview) {
                TPUTUtil.SharePage.onPublishWeitaoCheck();
                model.setPublishToWeitao(isChecked);
            }
        } else {
            ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
        }
    }

    /**
     * Shows the loading dialog, then asks for remain data. Every outcome in `listener` hides the
     * dialog again.
     */
    private void loadMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showKeyTouchLoadingView();
            dataService.getWeitaoRemain("true", "true", listener);
        } else {
            ipChange.ipc$dispatch("loadMessage.()V", new Object[]{this});
        }
    }

    private void showKeyTouchLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reuses one dialog. It is rebuilt only after onBackPressed has dismissed it and set
            // it to null.
            if (loadingView == null) {
                loadingView = new LoadingDialog(ShareMainNewActivity.this, false);
            }
            loadingView.show();
        } else {
            ipChange.ipc$dispatch("showKeyTouchLoadingView.()V", new Object[]{this});
        }
    }

    private void hideKeyTouchLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Exceptions from dismiss are swallowed, so a dialog that cannot be dismissed does not
            // crash the response handling.
            if (loadingView != null) {
                try {
                    loadingView.dismiss();
                } catch (Throwable th) {
                }
            }
        } else {
            ipChange.ipc$dispatch("hideKeyTouchLoadingView.()V", new Object[]{this});
        }
    }

    /**
     * Both failure callbacks end in handleError, and success ends in handleRemain. Either way, the
     * loading dialog is hidden.
     */
    private final RequestListener<WeitaoRemainModel> listener = new RequestListener() {
        /**
         * Instant Patch Runtime
         */
        public transient volatile IpChange $ipChange;

        public void onFailure(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                handleError((MtopResponse) obj);
            } else {
                ipChange.ipc$dispatch("a.(Ljava/lang/Object;)V", new Object[]{this, obj});
            }
        }

        @Override // com.taobao.taopai.business.request.base.RequestListener
        public void onSuccess(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                handleRemain((WeitaoRemainModel) obj);
            } else {
                ipChange.ipc$dispatch("b.(Ljava/lang/Object;)V", new Object[]{this, obj});
            }
        }

        @Override // com.taobao.taopai.business.request.base.RequestListener
        public void onError(MtopResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                handleError(response);
            } else {
                ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
            }
        }

        // A null model only hides the loading dialog, and the boxes keep their setup state.
        // Otherwise, the remain data goes into the model, which then decides whether the tags and
        // publish boxes show, and the publish box takes the model's publish flag.
        public void handleRemain(WeitaoRemainModel weitaoRemainModel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                hideKeyTouchLoadingView();
                if (weitaoRemainModel != null) {
                    model.setWeitaoRemain(weitaoRemainModel);
                    if (model.isVideoTagEnabled()) {
                        mTvVideoTags.setVisibility(View.VISIBLE);
                    } else {
                        mTvVideoTags.setVisibility(View.GONE);
                    }
                    if (model.isPublishToWeitaoEnabled()) {
                        mPublishWTTextView.setVisibility(View.VISIBLE);
                    } else {
                        mPublishWTTextView.setVisibility(View.GONE);
                    }
                    mPublishWTTextView.setChecked(model.isPublishToWeitao());
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/request/weitao/WeitaoRemainModel;)V", new Object[]{this, weitaoRemainModel});
        }

        public void handleError(MtopResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                hideKeyTouchLoadingView();
            } else {
                ipChange.ipc$dispatch("b.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
            }
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onNewIntent(intent);
            mIsFromEdit = true;
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            model.setTaopaiParams(mTaopaiParams);
            session.readFrom(intent);
            resetProjectAndPlayer();
        } else {
            ipChange.ipc$dispatch("onNewIntent.(Landroid/content/Intent;)V", new Object[]{this, intent});
        }
    }

    /**
     * Only a wide preview gets the extra top margin. For example, a 16:9 project gives about 1.78
     * > 1 and receives the top margin, while 1.0 or 9:16 keeps the container's existing margins.
     * The ratio is then passed to the preview controller.
     */
    private void setAspectRatio(float aspectRatio) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (bindingAspectRatio.getAspectRatio() == aspectRatio) {
                return;
            }

            final View previewContainer = bindingAspectRatio.getView();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) previewContainer.getLayoutParams();
            if (aspectRatio > 1) {
                marginLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_margin_top), 0, 0);
            }
            previewContainer.setLayoutParams(marginLayoutParams);

            bindingAspectRatio.setAspectRatio(aspectRatio);
        } else {
            ipChange.ipc$dispatch("setAspectRatio.(F)V", new Object[]{this, Float.valueOf(aspectRatio)});
        }
    }

    /**
     * Binds the current project to the screen. A cover is generated only when the model has none
     * yet, so a cover picked earlier survives a return from editing. Then the aspect ratio and the
     * player's project are set and the music entry is refreshed.
     */
    private void resetProjectAndPlayer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final Project project = session.getProject();

            if (session.isProjectMissing()) {
                this.finish();
            }

            if (!model.hasCover()) {
                prepareVideoCover();
            }

            setAspectRatio(ProjectUtil.getAspectRatio(project));
            compositingPlayer.setProject(project);

            onProjectChanged();
        } else {
            ipChange.ipc$dispatch("resetProjectAndPlayer.()V", new Object[]{this});
        }
    }

    /**
     * The music entry is hidden when the params turn music off or the project disables it;
     * otherwise it is shown.
     */
    private void onProjectChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final Project project = session.getProject();
            final boolean hideMusicEntry = mTaopaiParams.isMusicOff() || ProjectUtil.isMusicDisabled(project);
            mEditSelectMusicImageView.setVisibility(hideMusicEntry ? View.GONE : View.VISIBLE);
        } else {
            ipChange.ipc$dispatch("onProjectChanged.()V", new Object[]{this});
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
                loadingView = null;
            } else if (mMupLayout == null) {
                super.onBackPressed();
            } else if (mMupLayout.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            }
        } else {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    /**
     * Updates a remaining-character label while its field changes. Both views are held weakly, so
     * the watcher does not keep them alive. Only onTextChanged does any work, and the other two
     * callbacks are empty unless dispatched.
     */
    public class RemainCountWatcher implements TextWatcher {
        /**
         * Instant Patch Runtime
         */
        public transient volatile IpChange $ipChange;

        private final int maxLength;
        private WeakReference<EditText> editText;
        private WeakReference<TextView> countView;

        public RemainCountWatcher(EditText editText, TextView countView, int maxLength) {
            this.editText = new WeakReference<>(editText);
            this.countView = new WeakReference<>(countView);
            this.maxLength = maxLength;
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Remaining is the limit minus the current length, clamped at 0. With limit 16: 5
                // characters show "11/16", 20 characters show "0/16", and an empty field shows the
                // title tip. An empty description (limit other than 16) shows an empty string.
                int currentLength = editText.get().getText() == null ? 0 : editText.get().getText().length();
                int remainCount = maxLength - currentLength;
                remainCount = remainCount < 0 ? 0 : remainCount;
                if (countView != null) {
                    String remainTxt = (remainCount == maxLength) ? (maxLength == MAX_VIDEO_TITLE_LENGTH ? getString(R.string.tp_share_edittitle_tip) : "") : (remainCount + "/" + maxLength);
                    countView.get().setText(remainTxt);
                }
            } else {
                ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
            }
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
            } else {
                ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, s});
            }
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
            } else {
                ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
            }
        }
    }

    /**
     * Only a reply with exactly one group that has at least one tag is accepted. Any other reply
     * leaves shopTagList as it was.
     */
    private void onGetTagSuccess(TagResultModel data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 只处理店内标签的组
            if (data != null &&
                data.getGroups() != null && data.getGroups().size() == 1 &&
                data.getGroups().get(0).getTags() != null && data.getGroups().get(0).getTags().size() > 0) {
                shopTagList = data.getGroups().get(0).getTags();
            }
        } else {
            ipChange.ipc$dispatch("onGetTagSuccess.(Lcom/taobao/taopai/business/bean/share/TagResultModel;)V", new Object[]{this, data});
        }
    }

    private void onGetTagFailure(Throwable error) {
        // Only shows a toast. shopTagList stays null, so the shop tag box keeps showing its own
        // error.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast.makeText(this, R.string.tp_qn_share_shop_tag_fail, Toast.LENGTH_SHORT).show();
        } else {
            ipChange.ipc$dispatch("onGetTagFailure.(Ljava/lang/Throwable;)V", new Object[]{this, error});
        }
    }

    @Override
    public void onStart(MUPManager.TYPE type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onStart.(Lcom/taobao/taopai/business/module/upload/MUPManager$TYPE;)V", new Object[]{this, type});
        }
    }

    @Override
    public void onProgress(MUPManager.TYPE type, int progress) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mMupTipTv.setText(R.string.taopai_share_mup_upload);
            mMupProgressTv.setText(progress + "");
        } else {
            ipChange.ipc$dispatch("onProgress.(Lcom/taobao/taopai/business/module/upload/MUPManager$TYPE;I)V", new Object[]{this, type, Integer.valueOf(progress)});
        }
    }

    @Override
    public void onComplete(MUPManager.TYPE type, final ShareVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mMupProgressLayout.setVisibility(View.GONE);
            mMupTipTv.setText(R.string.taopai_share_mup_upload_success);
            mMupTipTv.postDelayed(new Runnable() {
                /**
                 * Instant Patch Runtime
                 */
                public transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (!ShareMainNewActivity.this.isDestroyed()) {
                            mMupLayout.setVisibility(View.GONE);

                            final Bundle bundle = new SessionBundle.SessionBuilder()
                                    .setSession(session)
                                    .setShareInfo(info)
                                    .build();
                            finishSession(bundle);
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }, 1000);
            // 删除文件中.
            new AsyncTask<File, Object, Boolean>() {
                /**
                 * Instant Patch Runtime
                 */
                public transient volatile IpChange $ipChange;

                @Override
                public Boolean doInBackground(File... files) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        for (File file : files) {
                            try {
                                if (file.exists() && file.isFile() && !file.delete()) {
                                    StorageUtil.forceDelete(file);
                                }
                            } catch (Throwable t) {
                                t.toString();
                            }
                        }

                        return true;
                    }
                    return (Boolean) ipChange.ipc$dispatch("a.([Ljava/io/File;)Ljava/lang/Boolean;", new Object[]{this, files});
                }
            }.execute(new File(info.mLocalVideoPath), new File(info.mLocalVideoCoverPath));
        } else {
            ipChange.ipc$dispatch("onComplete.(Lcom/taobao/taopai/business/module/upload/MUPManager$TYPE;Lcom/taobao/taopai/business/share/model/ShareVideoInfo;)V", new Object[]{this, type, info});
        }
    }

    @Override
    public void onError() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mMUPManager != null) {
                mMUPManager.cancel();
            }
            mMupProgressLayout.setVisibility(View.GONE);
            mMupTipTv.setText(R.string.taopai_share_mup_upload_error);
            mMupTipTv.postDelayed(new Runnable() {
                /**
                 * Instant Patch Runtime
                 */
                public transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (!ShareMainNewActivity.this.isDestroyed()) {

                            mMupLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }, 3000);
        } else {
            ipChange.ipc$dispatch("onError.()V", new Object[]{this});
        }
    }

    /**
     * These super$ helpers are called only from ipc$super, giving it access to the superclass
     * implementations of the overridden methods.
     */
    private void super$onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onPostResume() {
        super.onPostResume();
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void super$onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void super$onStart() {
        super.onStart();
    }
}
