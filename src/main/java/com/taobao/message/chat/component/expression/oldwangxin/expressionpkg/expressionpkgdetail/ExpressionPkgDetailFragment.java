/*
 * Shows the detail page of one expression package. onCreate reads the Account from the host
 * activity's intent and closes the page if it is absent. onCreateView inflates the layout, builds
 * the title, list and hint views, and then asks the presenter to load the package whose id is in
 * the "kspi" extra. The presenter calls back through the view methods below to switch between the
 * progress overlay, the list and the failure hint, and retry taps send the same request again.
 * setPresenter must run before onCreateView, because building the views and loading already
 * dereference mPresenter.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;

/**
 * 表情包详情页
 */
public class ExpressionPkgDetailFragment extends Fragment implements
    ExpressionPkgDetailContract.View {

  /**
   * Injected through setPresenter and used by initRecyclerView, initProgressFailView and
   * loadExpressionDeetail. A null here when the view is created fails at once.
   */
  private ExpressionPkgDetailContract.Presenter mPresenter;

  RecyclerView recyclerView;

  private RelativeLayout titleView;
  private TextView titleText;
  private ImageView hint_image;
  private RelativeLayout hint_rela;
  private TextView hint_text;
  private RelativeLayout progress_rela;
  private ProgressBar progressBar;
  private ExpressionPkgDetailAdapter mExpressionPackageStoreAdapter;
  private View mView;
  private Account account;

  public static ExpressionPkgDetailFragment newInstance() {
    return new ExpressionPkgDetailFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the account is missing, finish() runs while recyclerView is still null, so the activity
    // closes without setting a result.
    account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");//必须传account信息，否则关闭页面
    if (account == null){
      finish();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    mView = inflater.inflate(R.layout.fragment_wangxin_expression_pkg_detail__frag, container, false);
    initViews();
    loadExpressionDeetail();
    return mView;

  }

  /**
   * Runs once from onCreateView and again from either retry listener. A missing "kspi" extra is
   * sent to the presenter as id 0.
   */
  public void loadExpressionDeetail() {
    Intent intent = getActivity().getIntent();
    //拿到表情包id去请求详细数据
    long kspi = intent.getLongExtra("kspi", 0);
    mPresenter.getExpressionPkgDetail(account, kspi);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, separately from the detail request made once in onCreateView.
    mPresenter.start();
  }

  @Override
  public void setPresenter(ExpressionPkgDetailContract.Presenter presenter) {
    mPresenter = ActivityUtils.checkNotNull(presenter);
  }

  /**
   * Order matters: initRecyclerView shows the progress overlay, and initProgressFailView then
   * hides the hint panel until a failure callback shows it.
   */
  private void initViews() {
    initTitleView();
    initRecyclerView();
    initProgressFailView();
  }

  private void initTitleView() {
    titleView = (RelativeLayout) mView.findViewById(R.id.layout_title);
    mView.findViewById(R.id.bnt_back_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    titleText = (TextView) mView.findViewById(R.id.tv_title);
    // Stays blank until refreshBanner supplies the package title.
    titleText.setText("");
    mView.findViewById(R.id.layout_right_btn).setVisibility(View.INVISIBLE);
  }

  private void initRecyclerView() {
    recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    // Kept in a field so onDestroy can unregister the adapter's broadcast receiver even if the
    // list view is gone.
    mExpressionPackageStoreAdapter = new ExpressionPkgDetailAdapter(account, this, mPresenter);
    recyclerView.setAdapter(mExpressionPackageStoreAdapter);

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);

    // The list stays hidden until the presenter calls showRecycleView. Meanwhile the progress
    // overlay covers the page.
    recyclerView.setVisibility(View.GONE);

    //每次表情包详情都先显示加载对话框
    showProgressBar(200);
  }

  private void initProgressFailView() {
    hint_rela = (RelativeLayout) mView.findViewById(R.id.hint_rela);
    hint_rela.setVisibility(View.GONE);
    hint_image = (ImageView) mView.findViewById(R.id.hint_image);

    int emptyImage = mPresenter.getEmptyImageResId();
    hint_image.setImageResource(emptyImage);
    hint_text = (TextView) mView.findViewById(R.id.hint_text);
    //表情包：重新加载功能
    if (Utils.isTB()) {

      View ll_reload_expression_pkg_detail = mView.findViewById(R.id.hint_bottom);
      if (ll_reload_expression_pkg_detail != null) {
        ll_reload_expression_pkg_detail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Both listeners key the throttle on R.id.layout_right_btn, so taps refused by
            // IMClickManager for that id are dropped.
            if (!IMClickManager.getInstance().isClickable700ms(R.id.layout_right_btn)) {
              return;
            }
            loadExpressionDeetail();
          }
        });
      }

    } else {
      //加载重试
      hint_rela.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!IMClickManager.getInstance().isClickable700ms(R.id.layout_right_btn)) {
            return;
          }
          loadExpressionDeetail();
        }
      });
    }
  }

  @Override
  public void refreshBanner(ExpressionPkg expressionPkg) {
    titleText.setText(expressionPkg.getTitle());
  }

  public Account getAccount() {
    return account;
  }

  /**
   * Returns the adapter's current package under "rs" with RESULT_OK. When no list view exists yet,
   * the activity closes with no result.
   */
  public void finish() {
    Intent intent = new Intent();
    if (recyclerView != null) {
      intent.putExtra("rs",
          ((ExpressionPkgDetailAdapter) recyclerView.getAdapter()).getExpressionPkg());
      getActivity().setResult(Activity.RESULT_OK, intent);
    }
    getActivity().finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        // The home button closes without the "rs" result that finish() would set.
        getActivity().finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setLoadingIndicator(boolean active) {

  }

  @Override
  public void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {

  }

  @Override
  public void showNoExpressionPkgDetail() {

  }

  @Override
  public void dismissProgressBar() {
    // Looked up lazily and cached, because showProgressBar is first reached from initRecyclerView.
    // The null check covers a layout without this view.
    if (progress_rela == null) {
      progress_rela = (RelativeLayout) mView.findViewById(R.id.progress_rela);
    }
    if (progress_rela != null) {
      progress_rela.setVisibility(View.GONE);
    }

  }

  @Override
  public void showProgressBar(int time) {
    if (progress_rela == null) {
      progress_rela = (RelativeLayout) mView.findViewById(R.id.progress_rela);
    }
    if (progress_rela != null) {
      progress_rela.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showRecycleView() {
    if (recyclerView != null) {
      recyclerView.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void hideHintRelaView() {
    if (hint_rela != null) {
      hint_rela.setVisibility(View.GONE);
    }
  }

  @Override
  public void showHintRelaView() {
    if (hint_rela != null) {
      hint_rela.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideRecycleView() {
    if (recyclerView != null) {
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public Fragment getFragment() {
    return this;
  }

  @Override
  public void showLoadingExpressionPkgDetailError() {
    // getString needs an attached fragment, so a failure reported after detach is ignored.
    if (!isAdded()) {
      return;
    }
    //加载表情包详情失败
    recyclerView.setVisibility(View.GONE);
    if (Utils.isTB()) {
      hint_text.setText(getString(R.string.expression_pkg_loading_fail_for_tb));
      // The TB layout has a second hint line that carries the retry wording.
      TextView tvBottom = (TextView) mView.findViewById(R.id.tv_hint_bottom);
      if (tvBottom != null) {
        tvBottom.setText(getString(R.string.expression_pkg_loading_fail_retry_for_tb));
      }
    } else {
      hint_text.setText(getString(R.string.expression_pkg_loading_fail));
    }
    hint_rela.setVisibility(View.VISIBLE);
    dismissProgressBar();
  }

  @Override
  public void showNoNetWork() {
    // Same layout changes as the load-error case, but with the no-network strings.
    recyclerView.setVisibility(View.GONE);
    if (Utils.isTB()) {
      hint_text.setText(getString(R.string.expression_pkg_info_no_network_for_tb));
      TextView tvBottom = (TextView) mView.findViewById(R.id.tv_hint_bottom);
      if (tvBottom != null) {
        tvBottom.setText(getString(R.string.expression_pkg_info_no_network_retry_for_tb));
      }
    } else {
      hint_text.setText(getString(R.string.expression_pkg_info_no_network));
    }
    hint_rela.setVisibility(View.VISIBLE);
    dismissProgressBar();
  }

  @Override
  public RecyclerView.Adapter getAdapter() {
    return recyclerView.getAdapter();
  }

  @Override
  public void onDestroy() {
    // The receiver is unregistered before super.onDestroy, while getActivity() is still available.
    if (null != mExpressionPackageStoreAdapter) {
      mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
    }
    super.onDestroy();
  }

}
