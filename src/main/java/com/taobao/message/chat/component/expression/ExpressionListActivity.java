/*
 * Shows a list of expression packages in one of two modes, chosen by the FUNCTION_KEY intent
 * extra. Mode 0 fetches the downloadable catalogue with a remote request, and mode 1 lists the
 * packages that ExpressionManager holds locally. Loading starts on every onResume, and each result
 * is posted to a main-looper Handler whose handleMessage either refreshes the RecyclerView or
 * fills the error view. Row and button clicks go to onBtnClick, which opens a detail page,
 * downloads, removes or retries. A private SharedPreferences file with "new"+id keys records which
 * packages the user has already opened or downloaded.
 */
package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ExpressionListActivity extends Activity implements Handler.Callback {

  private static final String TAG = "ExpressionListActivity";

  /**
   * Message codes for handleMessage: ON_DATA_SUCESS may carry arg1 -1 to report a failed download,
   * ON_DATA_FAIL may carry the server message in obj, and ON_DATA_REC carries the row to refresh
   * in arg1.
   */
  public static final int ON_DATA_SUCESS = 1001;

  private static final int ON_DATA_FAIL = 1002;

  private static final int ON_DATA_REC   = 1003;

  /**
   * The title and UT page arrays are indexed by mType, so mType must be 0 or 1. str_Button is
   * indexed by button state: 0 download, 1 in progress, 2 installed, 3 remove.
   */
  private static final String[] str_Title ={"淘表情","表情管理"};
  private static final String[] str_Button ={"下载","下载中","已安装","移除"};
  private static final String[] str_UTPage = {"Page_EmojiList", "Page_MyEmoji"};

  /**
   * 0 is catalogue mode and 1 is manage mode; processIntent sets it from the intent.
   */
  private int mType = 0;

  private SharedPreferences mSharedPreferences;

  private RecyclerView mRecyclerView;
  private ExpListAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  private Handler mSafeHandler;

  /**
   * Each load replaces this list rather than editing it. In manage mode, index 0 holds a package
   * that is never shown as a row.
   */
  private List<ExpressionPackage> mData = new ArrayList<>();

  public static class ViewHolder extends RecyclerView.ViewHolder{
    public TextView mTitle;
    public TextView mDes;
    public TUrlImageView mIcon;
    public ImageView mLabel;
    public Button mBtn;

    public ViewHolder(View itemView){
      super(itemView);
      mTitle = (TextView)itemView.findViewById(R.id.exp_list_title);
      mDes = (TextView)itemView.findViewById(R.id.exp_list_des);
      mIcon = (TUrlImageView)itemView.findViewById(R.id.exp_list_icon);
      mLabel = (ImageView)itemView.findViewById(R.id.exp_label);
      mBtn = (Button)itemView.findViewById(R.id.exp_list_button);
    }
  }

  public class ExpListAdapter extends RecyclerView.Adapter<ViewHolder>{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      View itemView = layoutInflater.inflate(R.layout.alimp_expression_list_item, parent, false);
      ViewHolder holder = new ViewHolder(itemView);
      return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
      // in manage mode the first package is not listed
      if(mType == 1){
        // Maps adapter row r to mData[r+1]; for example, with 3 local packages getItemCount
        // returns 2, and rows 0 and 1 show mData[1] and mData[2].
        position += 1;
      }
      viewHolder.mTitle.setText(mData.get(position).name);
      viewHolder.mDes.setText(mData.get(position).description);
      ExpressionManager em = ExpressionManager.getInstance();
      if(mType == 1){
        // Local icons are resolved to a path through ExpressionManager, while catalogue icons are
        // used directly as URLs.
        viewHolder.mIcon.setImageUrl(em.getExpressionPath(mData.get(position).icon));
        viewHolder.mLabel.setVisibility(View.GONE);
        if(position == 0){
          viewHolder.mBtn.setText(str_Button[2]);
          viewHolder.mBtn.setEnabled(false);
        }else{
          viewHolder.mBtn.setText(str_Button[3]);
          viewHolder.mBtn.setEnabled(true);
        }
      }else{
        viewHolder.mIcon.setImageUrl(mData.get(position).icon);
        // The label shows only when the server tag is "new" and setNewTag has not yet recorded
        // this id.
        viewHolder.mLabel.setVisibility("new".equalsIgnoreCase(mData.get(position).tag) && !mSharedPreferences.contains("new" + mData.get(position).id) ? View.VISIBLE : View.GONE);
        // PAGE_NUM above zero counts as installed; handleMessage copies these values from local
        // packages through mergeList before the rebind.
        if(mData.get(position).PAGE_NUM > 0){
          viewHolder.mBtn.setBackgroundResource(0);
          viewHolder.mBtn.setTextColor(Env.getApplication().getResources().getColor(R.color.C4));
          viewHolder.mBtn.setText(str_Button[2]);
          viewHolder.mBtn.setClickable(false);
        }else{
          // A package with an entry in the manager's request map is shown as downloading and
          // cannot be clicked.
          if(em.getRequsetList().containsKey(mData.get(position).id)){
            viewHolder.mBtn.setBackgroundResource(0);
            viewHolder.mBtn.setText(str_Button[1]);
            viewHolder.mBtn.setTextColor(Env.getApplication().getResources().getColor(R.color.alimp_A_orange));
            viewHolder.mBtn.setClickable(false);
          }else{
            viewHolder.mBtn.setBackgroundResource(R.drawable.alimp_button_round_orange);
            viewHolder.mBtn.setTextColor(Env.getApplication().getResources().getColor(R.color.aliwx_color_white));
            viewHolder.mBtn.setText(str_Button[0]);
            viewHolder.mBtn.setClickable(true);
          }
        }
      }
      // The tag holds the mData index, which is already shifted in manage mode, not the adapter
      // position; onBtnClick reads it back and converts it.
      viewHolder.mBtn.setTag(position);
    }

    @Override
    public int getItemCount() {
      if(mData != null){
        if(mType == 1){
          // One less than the data size, because of the hidden first entry.
          return mData.size() - 1;
        }else{
          return mData.size();
        }
      }else{
        return 0;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.alimp_activity_expression_list);
    processIntent();
    mRecyclerView = (RecyclerView)findViewById(R.id.exp_list);
    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(mLayoutManager);
    // Bound to the main looper so network and download callbacks change views only on the UI
    // thread.
    mSafeHandler = new Handler(Looper.getMainLooper(), this);
    mAdapter = new ExpListAdapter();
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent first so processIntent reads its FUNCTION_KEY; the list reloads on the
    // onResume that follows.
    setIntent(intent);
    processIntent();
  }

  private void processIntent(){
    Intent intent = getIntent();
    if(intent != null){
      mType = intent.getIntExtra("FUNCTION_KEY", 0);
    }
    UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, str_UTPage[mType]);
    mSharedPreferences = getSharedPreferences(TAG, MODE_PRIVATE);
  }

  private void getExpressionList(){
    if(mType == 1){
      mData = ExpressionManager.getInstance().getExpressions();
      // Fails when there is at most one local package, because only the entries after the first
      // are listed.
      if(mData == null || mData.size() <= 1){
        mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
      }else{
        mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
      }
    }else {
      MtopRequest request = new MtopRequest();
      request.setApiName("mtop.amp.message.getEmoticonList");
      request.setVersion("1.0");
      request.setNeedEcode(true);
      request.setNeedSession(true);
      CMRemoteBusiness.build(request, Env.getTTID())
          .registeListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse,
                BaseOutDo baseOutDo, Object o) {
              try {
                // Parses the "list" array of the response data. Any exception, such as a missing
                // array, posts a failure, while a null parse result posts nothing.
                List<ExpressionPackage> data = JSON.parseArray(mtopResponse
                    .getDataJsonObject().getJSONArray("list").toString(), ExpressionPackage.class);
                if (data != null) {
                  mData = data;
                  mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
                }
              } catch (Exception e) {
                mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
              }

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
              LocalLog.d(TAG, "getExpressionList error");
              Message msg = mSafeHandler.obtainMessage(ON_DATA_FAIL);
              // Passes the server message in obj so handleMessage can use it as the error title.
              msg.obj = mtopResponse.getRetMsg();
              mSafeHandler.sendMessage(msg);
            }
          }).startRequest();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, so coming back from the detail page or another screen shows the
    // current install state.
    getExpressionList();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mData = null;
  }

  /**
   * For each fetched package, copies PAGE_NUM from the local package with the same id, compared
   * without case. Packages with no local match keep their parsed value.
   */
  private void mergeList(List<ExpressionPackage> list){
    if(list == null){
      return;
    }
    for(ExpressionPackage exp1:list){
      for(ExpressionPackage exp2:ExpressionManager.getInstance().getExpressions()){
        if(exp2.id.equalsIgnoreCase(exp1.id)){
          exp1.PAGE_NUM = exp2.PAGE_NUM;
          break;
        }
      }
    }
  }

  /**
   * Handles three kinds of click: the row itself opens the detail page, the error view button
   * retries, and any other view is treated as a row button.
   */
  public void onBtnClick(View view){
    if(view.getId() == R.id.exp_list_item){
      View btn = view.findViewById(R.id.exp_list_button);
      Object obj = btn.getTag();
      if(obj != null){
        final int position = (int)obj;
        if(position < mData.size()){
          setNewTag(mData.get(position).id);
          // Converts the mData index back to an adapter row; for example, tag 2 in manage mode is
          // row 1.
          mAdapter.notifyItemChanged(mType == 1 ? position - 1 : position);
          TBS.d.a(CT.Button, "ClickEmoticonDetail");
          String address = "http://h5.emoticons.example/alone/emotionDetail.html?cid=" + mData.get(position).id;
          Nav.from(ExpressionListActivity.this).toUri(address);
        }
      }
      return ;
    }else if(view.getId() == R.id.uik_errorButtonPos){
      // In manage mode, the retry button opens the catalogue by starting this activity with
      // FUNCTION_KEY 0. In catalogue mode it fetches the list again.
      if(mType == 1){
        Intent intent = new Intent(this, ExpressionListActivity.class);
        intent.putExtra("FUNCTION_KEY", 0);
        startActivity(intent);
      }else{
        getExpressionList();
      }
      return ;
    }
    // Expects the Integer tag that onBindViewHolder set on the button.
    final int position = (int)((Button)view).getTag();
    if(position >= mData.size()){
      return;
    }
    if(mType == 1){
      // Only completion is handled; it posts ON_DATA_SUCESS so handleMessage checks the list
      // again. Progress reports are ignored.
      ExpressionManager.getInstance().deletePackage(mData.get(position).id, new ExpressionManager.DownloadPackageListener() {
        @Override
        public void onRecive(String id, int percent) {

        }

        @Override
        public void onFinished(String fileType) {
          mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
        }
      });
      TBS.d.a(CT.Button, "RemoveEmoticonDetail");
    }else{
      ExpressionManager.getInstance().downloadPackage(mData.get(position).zipUrl, mData.get(position).id, new ExpressionManager.DownloadPackageListener() {
        @Override
        public void onRecive(String id, int percent) {
          // Each progress report refreshes this row so the bind can change its label; in catalogue
          // mode the mData index equals the adapter row.
          Message msg = mSafeHandler.obtainMessage(ON_DATA_REC);
          msg.arg1 = position;
          mSafeHandler.sendMessage(msg);
        }

        @Override
        public void onFinished(String fileType) {
          Message msg = mSafeHandler.obtainMessage(ON_DATA_SUCESS);
          // A "Fail" file type sets arg1 to -1, which handleMessage turns into an error toast.
          if("Fail".equalsIgnoreCase(fileType)){
            msg.arg1 = -1;
          }
          mSafeHandler.sendMessage(msg);
        }
      });
      // Marks the package as seen and redraws its row at once, so the "new" label goes away and
      // the button can show the in-progress state.
      setNewTag(mData.get(position).id);
      mAdapter.notifyItemChanged(position);

      TBS.d.a(CT.Button, "DownloadEmoticon");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == android.R.id.home){
      TBS.d.a(CT.Button, "ClickBack");
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      TBS.d.a(CT.Button, "ClickBack");
    }
    return super.onKeyDown(keyCode, event);

  }

  @Override
  public boolean handleMessage(Message msg) {
    // The error layout is hidden first for every message; only the failure branch shows it again.
    View errLayout = findViewById(R.id.error_layout);
    errLayout.setVisibility(View.GONE);
    if(msg.what==ON_DATA_REC){
      // After notifying the row, the progress case falls through to return false.
      mAdapter.notifyItemChanged(msg.arg1);
    }else if(msg.what==ON_DATA_SUCESS) {
      if(mType == 0){
        // Puts local install state into the freshly fetched catalogue before the redraw.
        mergeList(mData);
      }else if(mType == 1){
        // After a removal, fewer than two entries leaves no visible rows, so a failure is posted
        // to show the empty state.
        if(mData != null && mData.size()<2)
        {
          mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
          return true;
        }
      }
      if(msg.arg1 == -1){
        TBToast.makeText(this, "=____=下载错误,请稍后重试").show();
      }
      mAdapter.notifyDataSetChanged();
      return true;
    }else if(msg.what==ON_DATA_FAIL){
      TBErrorView errorView = (TBErrorView)findViewById(R.id.error_content);
      // Manage mode shows an empty state whose button leads to the catalogue through onBtnClick.
      if(mType == 1){
        errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
        errorView.setIcon(R.drawable.erro_icon_no_data);
        errorView.setTitle("竟然没有下载过表情包");
        errorView.setSubTitle("聊天，斗图怎么可以没有表情包~");
        errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE,"去下载",new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBtnClick(v);
          }
        });
      }else{
        String errorMsg = (String)msg.obj;
        // With no network or no server message, only a retry button is shown. Otherwise the server
        // message becomes the title and a refresh button is added. Each button passes its view to
        // onBtnClick, which matches it by the uik_errorButtonPos id.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication()) || TextUtils.isEmpty(errorMsg)) {
          errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, getString(R.string.network_err_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnClick(v);
            }
          });
        }else {
          errorView.setIcon(R.drawable.erro_icon_no_data);
          errorView.setTitle(errorMsg);
          errorView.setSubTitle(" ");
          errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, getString(R.string.error_btn_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnClick(v);
            }
          });
        }
      }
      errLayout.setVisibility(View.VISIBLE);
      return true;
    }
    return false;
  }

  /**
   * Marks the package as seen. apply writes in the background, but the contains check in
   * onBindViewHolder sees the change at once.
   */
  private void setNewTag(String id){
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean("new" + id, true);
    editor.apply();
  }
}
