/*
 * Shows the detail screen for one transferred file: a title bar with the file's node name, a
 * WebView that previews the file from a URL supplied by the presenter, and an action area whose
 * four panels switch with the download status. The fragment reads the UserContext from its
 * activity's intent and closes the activity when it is missing. The presenter must be set through
 * setPresenter before onCreateView, because building the views reads the file message from it and
 * then asks it for the preview at once. onResume and onStop forward to the presenter's start and
 * stop. The presenter calls back into loadPreview, updateBtnVisibilityStatus and the two toast
 * methods.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.filetransfer.utils.CustomWebChromeClient;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.wangxin.inflater.h5.view.XBHybridWebView;

public class FileTransferDetailFragment extends Fragment implements
        FileTransferDetailContract.View {

    private String TAG = "@ft";

    /**
     * Set only through setPresenter, which the presenter's constructor calls. onCreateView,
     * onResume and onStop all dereference it, so it must be set before the fragment reaches
     * onCreateView.
     */
    private FileTransferDetailContract.Presenter mPresenter;


    /**
     * Root view inflated in onCreateView. Every findViewById in the init methods searches inside
     * it, so those methods can only run after inflation.
     */
    private View mView;

    private XBHybridWebView mPreView;

    /**
     * Long nick read once in onCreate from the UserContext; this class only exposes it through
     * getAccount.
     */
    private String account;

    private UserContext mUserContext;

    private ProgressBar mProgressBar;
    private CustomWebChromeClient mWebChromeClient;

    private TextView aliwx_file_size;
    private TextView aliwx_forward;
    private TextView aliwx_download;
    private TextView aliwx_progress;
    private TextView aliwx_cancel;
    private TextView aliwx_pause;
    private TextView aliwx_resume;
    /**
     * The progress text for the paused panel (status 5); aliwx_progress is the one filled for the
     * downloading panel (status 4).
     */
    private TextView aliwx_progress2;
    private TextView aliwx_cancel2;
    private TextView aliwx_forward2;
    private TextView aliwx_open_file;
    private TextView aliwx_hint_downloading;
    private TextView aliwx_hint_paused;

    /**
     * Four action panels. Each show*Status method makes exactly one of them visible and hides the
     * other three.
     */
    private LinearLayout aliwx_init_status;
    private LinearLayout aliwx_downloading_status;
    private LinearLayout aliwx_paused_status;
    private LinearLayout aliwx_downloaded_status;

    private RelativeLayout aliwx_download_rela;
    private RelativeLayout coTitleBar;
    private ImageView back;
    private TextView title;

    public static FileTransferDetailFragment newInstance() {
        return new FileTransferDetailFragment();
    }

    /**
     * Takes the UserContext from the hosting activity's "user_context" parcel extra unless one is
     * already set. The activity is closed when no context is found or when its long nick is empty.
     * The early return keeps getLongNick from being called on null.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mUserContext == null) {
            mUserContext = (UserContext) getActivity().getIntent().getParcelableExtra("user_context");
        }
        if (mUserContext == null) {
            finish();
            return;
        }
        account = mUserContext.getLongNick();
        if (TextUtils.isEmpty(account)) {
            finish();
        }

    }

    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    private void finish() {
        getActivity().finish();
    }

    @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the container attaches the view itself once onCreateView
        // returns it.
        mView = inflater.inflate(R.layout.aliwx_fragment_file_transfer_detail,
                container, false);
        // Views are bound before the load so that loadPreview, which the presenter calls back with
        // the URL, finds mPreView already set.
        initViews();
        loadFileTransferDetail();
        return mView;
    }

    /**
     * 载入文件传输详情
     */
    public void loadFileTransferDetail() {
        // Delegates to the presenter, which checks the network and the account, fetches the
        // preview URL and then calls loadPreview.
        mPresenter.getFileTransferDetail();
    }

    @Override public void onStop() {
        super.onStop();
        // Lets the presenter drop its network listener and its top-detail marker while the screen
        // is not visible.
        mPresenter.stop();
    }

    @Override public void onResume() {
        super.onResume();
        // On every resume, the presenter's start registers its network listener again and builds a
        // new button presenter.
        mPresenter.start();
    }

    @Override public void setPresenter(
            FileTransferDetailContract.Presenter presenter) {
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    /**
     * Order matters: initStyle colours views found by initTitleView, initPreView and initOperView.
     * It must run after all three, or it would reach null fields.
     */
    private void initViews() {
        //初始化标题栏
        initTitleView();
        //初始化预览栏
        initPreView();
        //初始化操作栏
        initOperView();
        //初始化风格
        initStyle();
    }

    /**
     * 初始化预览章节
     */
    private void initPreView() {
        mPreView = (XBHybridWebView) mView.findViewById(R.id.aliwx_detail_preview);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.aliwx_progress_webview);

        WebSettings webSettings = mPreView.getSettings();
        webSettings.setSupportZoom(true);           //设置网页可缩放
        webSettings.setBuiltInZoomControls(true);   //设置按钮可用
        // Below API 18 the only change is turning off password saving. From API 18 the page uses a
        // wide viewport and loads zoomed out to fit, which works together with the zoom support
        // enabled above.
        if (Build.VERSION.SDK_INT < 18) {
            webSettings.setSavePassword(false);
        } else {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }

        // The chrome client is given the activity and the progress bar found above.
        mWebChromeClient = new CustomWebChromeClient(getActivity(), mProgressBar);
        mPreView.setWebChromeClient(mWebChromeClient);
    }

    private void initTitleView() {
        coTitleBar = (RelativeLayout) mView.findViewById(R.id.co_titlebar);
        title = (TextView) coTitleBar.findViewById(R.id.bar_title);
        back = (ImageView) coTitleBar.findViewById(R.id.bar_back_btn);
        // Needs the presenter to be set already, because the title is the node name of the
        // presenter's file message.
        title.setText(mPresenter.getFileTransferMsg().getNodeName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public String getAccount() {
        return account;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes the activity just as the back button does. Any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 没有网络
     */
    @Override public void showNoNetWork() {
        Utils.showShort(Env.getApplication(), getString(R.string.network_error_fetch));
    }

    @Override public void showNotOnLine() {
        Utils.showShort(Env.getApplication(), getString(R.string.not_connecting_fetch));
    }


    /**
     * 预览跳转
     */
    @Override
    public void loadPreview(String url) {
        // Does nothing when the application or the hosting activity is gone. When offline, it
        // shows the same toast as showNoNetWork instead of loading.
        if (Env.getApplication() != null && getActivity() != null) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Utils.showShort(Env.getApplication(), getString(R.string.network_error_fetch));
                return;
            }
            if(mPreView != null) {
                mPreView.loadUrl(url);
            }
        }
    }

    /**
     * 初始化操作栏
     */
    private void initOperView() {
        aliwx_init_status = (LinearLayout) mView.findViewById(R.id.aliwx_init_status);
        aliwx_downloading_status = (LinearLayout) mView.findViewById(R.id.aliwx_downloading_status);
        aliwx_paused_status = (LinearLayout) mView.findViewById(R.id.aliwx_paused_status);
        aliwx_downloaded_status = (LinearLayout) mView.findViewById(R.id.aliwx_downloaded_status);

        aliwx_forward = (TextView) mView.findViewById(R.id.aliwx_forward);
        aliwx_download = (TextView) mView.findViewById(R.id.aliwx_download);
        aliwx_file_size = (TextView) mView.findViewById(R.id.aliwx_file_size);
        aliwx_download_rela = (RelativeLayout) mView.findViewById(R.id.aliwx_download_rela);
        aliwx_hint_downloading = (TextView) mView.findViewById(R.id.aliwx_hint_downloading);
        aliwx_progress = (TextView) mView.findViewById(R.id.aliwx_progress);
        aliwx_cancel = (TextView) mView.findViewById(R.id.aliwx_cancel);
        aliwx_pause = (TextView) mView.findViewById(R.id.aliwx_pause);
        aliwx_hint_paused = (TextView) mView.findViewById(R.id.aliwx_hint_paused);
        aliwx_progress2 = (TextView) mView.findViewById(R.id.aliwx_progress2);
        aliwx_cancel2 = (TextView) mView.findViewById(R.id.aliwx_cancel2);
        aliwx_resume = (TextView) mView.findViewById(R.id.aliwx_resume);
        aliwx_forward2 = (TextView) mView.findViewById(R.id.aliwx_forward2);
        aliwx_open_file = (TextView) mView.findViewById(R.id.aliwx_open_file);
    }

    /**
     * 为特定位置设置字体颜色
     */
    public void initStyle() {
        aliwx_forward.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_download.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_cancel.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_pause.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_cancel2.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_resume.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_forward2.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        aliwx_open_file.setTextColor(getResources().getColor(R.color.aliwx_common_link_color));
        // The title bar background, back icon, title colour and progress bar drawable come from
        // common resources. This is why the title and preview views must already be bound.
        coTitleBar.setBackgroundColor(getResources().getColor(R.color.aliwx_common_titlebar_bg));
        back.setImageDrawable(getResources().getDrawable(R.drawable.aliwx_tab_back_btn_selector));
        title.setTextColor(getResources().getColor(R.color.aliwx_common_titlebar_title_color));
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.aliwx_file_transfer_webview_progressbar_color_holo));
    }

    /**
     * All twelve views share one listener, so the listener has to tell them apart by the View it
     * receives. The download action is wired on aliwx_download_rela, not on aliwx_download itself.
     */
    @Override public void setBtnOnClickListener(View.OnClickListener onClickListener) {
        aliwx_forward.setOnClickListener(onClickListener);
        aliwx_download_rela.setOnClickListener(onClickListener);
        aliwx_hint_downloading.setOnClickListener(onClickListener);
        aliwx_progress.setOnClickListener(onClickListener);
        aliwx_cancel.setOnClickListener(onClickListener);
        aliwx_pause.setOnClickListener(onClickListener);
        aliwx_hint_paused.setOnClickListener(onClickListener);
        aliwx_progress2.setOnClickListener(onClickListener);
        aliwx_cancel2.setOnClickListener(onClickListener);
        aliwx_resume.setOnClickListener(onClickListener);
        aliwx_forward2.setOnClickListener(onClickListener);
        aliwx_open_file.setOnClickListener(onClickListener);
    }

    /**
     * GONE is used instead of INVISIBLE so that hidden panels take no layout space.
     */
    private void showInitStatus() {
        aliwx_init_status.setVisibility(View.VISIBLE);
        aliwx_downloading_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);
    }
    private void showDownloadingStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.VISIBLE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);
    }
    private void showPausedStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.VISIBLE);
        aliwx_downloaded_status.setVisibility(View.GONE);
    }
    private void showDownloadedStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.VISIBLE);
    }
    /**
     * 用于设置按钮状态, 下载进度
     * @param downloadStatus
     * @param downloadSize
     * @param maxSize
     */
    @Override
    public void updateBtnVisibilityStatus(int downloadStatus, long downloadSize, long maxSize) {
        // Status updates can arrive after the activity has started finishing. This guard skips
        // touching the views in that case.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Codes 2 and 6 both show the initial panel with the total size. Codes 4 and 5 show
        // progress as downloaded and total sizes, each formatted by bytes2KOrM and joined with a
        // slash. Any other code leaves the panels as they are.
        switch (downloadStatus) {
            case 2:
                showInitStatus();
                aliwx_file_size.setText(FileTransferUtils.bytes2KOrM(maxSize, 1, 1, 1));
                break;
            case 4:
                showDownloadingStatus();
                aliwx_progress.setText(String.format("%s/%s", FileTransferUtils
                        .bytes2KOrM(downloadSize, 1, 1, 1),
                        FileTransferUtils.bytes2KOrM(maxSize, 1, 1, 1)));
                break;
            case 5:
                showPausedStatus();
                aliwx_progress2.setText(String.format("%s/%s",
                        FileTransferUtils.bytes2KOrM(downloadSize, 1, 1, 1),
                        FileTransferUtils.bytes2KOrM(maxSize, 1, 1, 1)));
                break;
            case 3:
                // The downloaded panel gets no size or progress text.
                showDownloadedStatus();
                break;
            case 6:
                showInitStatus();
                aliwx_file_size.setText(FileTransferUtils.bytes2KOrM(maxSize, 1, 1, 1));
                break;
        }
    }

    @Override
    public UserContext getUserContext() {
        return mUserContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the presenter, which closes the screen on a canceled result of
        // type "withdrawed".
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exposes this instance as a Fragment through the View contract.
     */
    @Override public Fragment getFragment() {
        return this;
    }
}
