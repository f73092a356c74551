/*
 * Shows the expression-package store as a scrolling list and acts as the view half of
 * ExpressionPkgsContract, forwarding clicks and load requests to the presenter. setPresenter must
 * be called before onCreateView, since building the view already asks the presenter for the
 * empty-state image and the first page. The presenter answers through showExpressionPkgs, which
 * fills an empty adapter or appends a further page; scrolling near the end asks for the next page,
 * and loadMoreList keeps a second request from starting until a response arrives. Error and
 * no-network states hide the list behind a hint panel that reloads on tap, with layout and wording
 * differing when Utils.isTB() is true.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * 表情包页面的fragment
 * 负责UI展示和点击事件触发
 *
 */
public class ExpressionPkgStoreFragment extends Fragment implements ExpressionPkgsContract.View{

    private RecyclerView recyclerView;

    /**
     * Assigned through setPresenter after ActivityUtils.checkNotNull, and used from onCreateView
     * onward.
     */
    private ExpressionPkgsContract.Presenter mPresenter;

    private ProgressBar progressBar;

    private View mView;

    private ExpressionPkgStoreFragment fragment;

    /**
     * True from the moment a page is requested until showExpressionPkgs runs; while true, scroll
     * events request nothing.
     */
    private boolean loadMoreList = false;

    /**
     * Looked up lazily by showProgressBar and dismissProgressBar.
     */
    private RelativeLayout progress_rela;

    private RelativeLayout hint_rela;
    private ImageView hint_image;
    private TextView hint_text;

    private RelativeLayout titleView;

    private ExpressionPkgsStoreAdapter mExpressionPackageStoreAdapter;

    /**
     * Captured in onCreate and later used to build the list's layout manager.
     */
    private Activity ctx;

    private UserTrackProvider userTrackProvider;

    public static ExpressionPkgStoreFragment newInstance() {
        return new ExpressionPkgStoreFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        fragment = this;
        getActivity().getIntent().getStringExtra("kl");
        getActivity().getIntent().getStringExtra("kn");
        initUserTrackProvider();

    }


    private void initUserTrackProvider() {
        // Same fallback as in the button handler: the configured tracker, or one whose methods do
        // nothing.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {

                @Override
                public void enterPage(Activity context, String pageName) {

                }

                @Override
                public void leavePage(Activity context) {

                }

                @Override
                public void ctrlClick(String eventId, String arg2) {

                }

                @Override
                public void ctrlClick(String eventId, String arg2, Map<String, String> params) {

                }
            };
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The presenter restarts on every resume, and the adapter is told to re-bind so rows pick
        // up any change made while the page was hidden.
        mPresenter.start();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(@NonNull ExpressionPkgsContract.Presenter presenter) {
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        mView = inflater.inflate(R.layout.fragment_expression_pkgs, container, false);
        // initRecyclerView shows the progress panel through mView, so the view must be inflated
        // first; the presenter must already be set for the hint image and the load below.
        initTitleView();
        initRecyclerView();
        initProgressFailView();
        //load data
        loadMoreList = true;
        mPresenter.loadExpressionPkgs(true);
    }


    private void initProgressFailView() {
        hint_rela = (RelativeLayout) mView.findViewById(R.id.hint_relative);
        hint_rela.setVisibility(View.GONE);
        hint_image = (ImageView) mView.findViewById(R.id.temai_hint_image);
        // The empty-state image comes from the presenter.
        int emptyImageResId = mPresenter.getEmptyImageResId();
        hint_image.setImageResource(emptyImageResId);
        hint_text = (TextView) mView.findViewById(R.id.hint_text);

        // In TB only the inner reload layout is tappable and may be absent; otherwise the whole
        // hint panel reloads.
        if (Utils.isTB()) {
            View clickView = mView.findViewById(R.id.aliwx_reload_layout);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IMClickManager gates repeated taps keyed on the title button id; when it
                        // refuses, the reload is dropped.
                        if (!IMClickManager.getInstance()
                                .isClickable700ms(R.id.aliwx_title_right_btn)) {
                            return;
                        }
                        mPresenter.loadExpressionPkgs(true);
                    }
                });
            }

        } else {
            hint_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!IMClickManager.getInstance()
                            .isClickable700ms(R.id.aliwx_title_right_btn)) {
                        return;
                    }
                    mPresenter.loadExpressionPkgs(true);
                }
            });
        }

    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.expression_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the presenter and this view; row taps are forwarded to the presenter by
        // shop id.
        mExpressionPackageStoreAdapter = new ExpressionPkgsStoreAdapter(mPresenter, this, new ExpressionPkgsStoreAdapter.AdapterCallBack() {
            @Override
            public void onItemClick(long shopId) {
                mPresenter.onItemClick(shopId);
            }
        });
        recyclerView.setAdapter(mExpressionPackageStoreAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalItemCount;
            int lastVisibleItemPos;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only on scroll-state changes, and stops while a load is pending, when the
                // presenter reports no more pages, or when the list is empty.
                if (loadMoreList) // 如果正在下拉新数据，不要重复请求
                    return;
                if (!mPresenter.hasMore())
                    return;

                if (mExpressionPackageStoreAdapter.getItemCount() <= 0) {
                    return;
                }
                totalItemCount = mExpressionPackageStoreAdapter.getItemCount();
                lastVisibleItemPos = mExpressionPackageStoreAdapter.getLastItemPos();

                // Loads when the last visible row is within ten of the end: with 30 items,
                // position 21 gives 31 > 30 and loads, while position 20 gives 30 and does not.
                if (lastVisibleItemPos + 10 > totalItemCount) {
                    loadMoreList = true;
                    mPresenter.loadExpressionPkgs(true);
                }
            }
        });

        // Until the first response the progress panel is shown and the list hidden.
        showProgressBar(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }



    @Override
    public void showExpressionPkgs(ResponseLoadExpressionPkgs response) {
        recyclerView.setVisibility(View.VISIBLE);
        hint_rela.setVisibility(View.GONE);
        dismissProgressBar();
        // Clearing the flag here is what lets the scroll listener request the next page.
        loadMoreList = false;

        ExpressionPkgsStoreAdapter adapter = (ExpressionPkgsStoreAdapter) recyclerView.getAdapter();

        // An empty adapter means this is the first page; an empty first page is shown as a load
        // error, while later pages are appended.
        if (adapter.getItemCount() == 0) {
            if (response.list == null || response.list.size() == 0) {
                WxLog.d("jdy","expression list empty");
                showLoadingExpressionPkgsError();
            } else {
                adapter.setExpressionPkgList(response.list);
            }
        } else {
            adapter.addExpressionPkgList(response.list);
        }

    }



    private void initTitleView() {
        titleView = (RelativeLayout) mView.findViewById(R.id.backlayout);
        //返回
        View backView = (View) mView.findViewById(R.id.back_icon_container);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //标题文字
        TextView titleTextView = (TextView) mView.findViewById(R.id.aliwx_title_text);
        titleTextView.setText(getString(R.string.aliwx_expression_pkg_store_title));
        //标题右侧按钮点击处理
        View rightBtnView = (View) mView.findViewById(R.id.aliwx_title_right_btn);

        TextView textView = (TextView) mView.findViewById(R.id.aliwx_title_right_btn_text);

        // Outside TB the title's right button forwards to the presenter; in TB it is replaced by a
        // text label that also records a tracking click.
        if (!Utils.isTB()) {

            rightBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.handlerTitleButtonClick();
                }
            });
        } else {
            //隐藏按钮，改为显示文字。
            rightBtnView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.aliwx_expression_main_manage));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //追踪管理按钮
                    userTrackProvider.ctrlClick("Expression_ExpressionShop_Manage", "");
                    mPresenter.handlerTitleButtonClick();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button closes the activity the same way as the back icon.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 关闭当前activity
     */
    private void finish() {
        // Always reports RESULT_OK to the caller before closing.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }


    @Override
    public void dismissProgressBar() {

        // The null check tolerates layouts without this panel.
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.hot_progress);
        }
        if (progress_rela != null) {
            progress_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressBar(int viewStatus) {
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.hot_progress);
        }
        if (progress_rela != null) {
            progress_rela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingExpressionPkgsError() {
        // Skips the update when the fragment is detached or the activity is closing, since
        // getString and the views need a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            recyclerView.setVisibility(View.GONE);

            if (Utils.isTB()) {
                hint_text.setText(getString(R.string.no_network_connection));
                // The second reminder line exists only in some layouts, so it is set only when
                // found.
                TextView tv2 = (TextView) mView.findViewById(R.id.aliwx_reload_textreminder);
                if (tv2 != null) {
                    tv2.setText(getString(R.string.no_network_connection_2));
                }
                hint_rela.setVisibility(View.VISIBLE);
            } else {
                hint_text.setText(getString(R.string.aliwx_expression_pkg_load_error));
                hint_rela.setVisibility(View.VISIBLE);
            }

            dismissProgressBar();
        }
    }

    @Override
    public void showNoExpressionPkgs() {

    }

    @Override
    public void showNoNetWork() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            recyclerView.setVisibility(View.GONE);

            // Same layout as the load error, but with no-network wording.
            if (Utils.isTB()) {
                hint_text.setText(getString(R.string.aliwx_no_network_tip));
                TextView tv2 = (TextView) mView.findViewById(R.id.aliwx_reload_textreminder);
                if (tv2 != null) {
                    tv2.setText(getString(R.string.no_network_connection_2));
                }
                hint_rela.setVisibility(View.VISIBLE);
            } else {
                hint_text.setText(getString(R.string.aliwx_no_network_load_error));
                hint_rela.setVisibility(View.VISIBLE);
            }
            dismissProgressBar();
        }
    }


    @Override
    public void setLoadingIndicator(boolean isLoading) {


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Returns whatever adapter the list currently holds, which is the store adapter set in
        // initRecyclerView.
        return recyclerView.getAdapter();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        if (mExpressionPackageStoreAdapter != null) {
            // Unregisters the adapter's broadcast receiver against the activity before teardown;
            // the presenter is destroyed last, after super.onDestroy.
            mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
        }
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public Fragment getFragment() {
        // Gives the presenter access to this fragment as a Fragment.
        return this;
    }
}
