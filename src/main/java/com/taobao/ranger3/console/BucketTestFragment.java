/*
 * Implements a debug console page that looks up a bucket-test experiment by bucket id, merges the
 * returned page into the shared RangerData page store, and shows its routers, path router, ABTest
 * and R4 experiments above a selectable list of buckets. The bucket id comes from the text field
 * when the button is pressed, from the activity intent's "bucketId" query parameter, or from the
 * static sBucketId kept from an earlier lookup. doGetTestBucket sends the request and
 * applyTestBucket merges and renders the response, while BucketAdapter lists mBucketList with the
 * row at mSelectPosition highlighted. Tapping a row makes that bucket the stored page's detail,
 * and both the apply path and the tap path save the page store on a background task. update only
 * runs after onActivityCreated has created the adapter and set mInited.
 */
package com.taobao.ranger3.console;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.ranger.Ranger;
import com.taobao.ranger3.biz.TrainingRequest;
import com.taobao.ranger3.biz.TrainingResponse;
import com.taobao.ranger3.biz.TrainingResponseData;
import com.taobao.ranger3.data.MatchRule;
import com.taobao.ranger3.data.Page;
import com.taobao.ranger3.data.PageDetail;
import com.taobao.ranger3.data.Pages;
import com.taobao.ranger3.data.R4ABTest;
import com.taobao.ranger3.data.R4Gray;
import com.taobao.ranger3.data.RangerData;
import com.taobao.ranger3.data.Router;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.RangerLogger;
import com.taobao.tphome.R;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import tb.IoUtils;
import tb.TaskRunner;

public class BucketTestFragment extends Fragment {

    private TextView mBucketEditTv;
    private Button mTestBtn;
    private RecyclerView mRecyclerView;
    private TextView mPageUrlTv;
    private TextView mPageNameTv;
    /**
     * Page last applied by applyTestBucket; update only fetches while this is still null, so
     * returning to the tab after a successful load does not request again.
     */
    private Page mPage;
    /**
     * Rows shown by BucketAdapter. The list is cleared and refilled in place, so the adapter
     * always reads this same instance.
     */
    private final List<PageDetail> mBucketList = new ArrayList<>();
    /**
     * Index of the highlighted row, set from the active bucket during apply or by tapping a row.
     */
    private int mSelectPosition;
    /**
     * Static, so it outlives this fragment instance and lets a later visit reload without a
     * bucketId in the intent.
     */
    private static String sBucketId;
    private TextView tv_r4_abtest;
    private TextView tv_r4_gray;
    private TextView mRouterInfoTv;
    private TextView mRouterTitleTv;
    private TextView mPathRouterInfoTv;
    private TextView mPathRouterTitleTv;
    private TextView mABTestTitleTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ranger_bucket_test, container, false);
        mPageUrlTv = (TextView) rootView.findViewById(R.id.page_url);
        mPageNameTv = (TextView) rootView.findViewById(R.id.ranger_page_name);
        mRouterInfoTv = (TextView) rootView.findViewById(R.id.bucket_router_info);
        mRouterTitleTv = (TextView) rootView.findViewById(R.id.router_title);
        mPathRouterInfoTv = (TextView) rootView.findViewById(R.id.bucket_path_router_info);
        mPathRouterTitleTv = (TextView) rootView.findViewById(R.id.path_router_title);
        mABTestTitleTV = (TextView) rootView.findViewById(R.id.abtest_title);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        mBucketEditTv = (TextView) rootView.findViewById(R.id.bucket_id);
        mTestBtn = (Button) rootView.findViewById(R.id.test_request);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        tv_r4_abtest = (TextView) rootView.findViewById(R.id.tv_r4_abtest);
        tv_r4_gray = (TextView) rootView.findViewById(R.id.tv_r4_gray);
        mTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input that ends up empty is ignored; a usable id is remembered in
                // sBucketId before the request.
                String bucketId = mBucketEditTv.getText().toString().trim();
                if (!TextUtils.isEmpty(bucketId)) {
                    sBucketId = bucketId;
                    doGetTestBucket(bucketId);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here rather than in onCreateView, and mInited gates update,
        // because applyTestBucket calls notifyDataSetChanged on mMyAdapter.
        mMyAdapter = new BucketAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        mInited = true;
    }

    /**
     * Stays false until onActivityCreated runs, so visibility callbacks that arrive earlier skip
     * update.
     */
    private boolean mInited = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mInited) {
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that is already visible when it resumes, since setUserVisibleHint is
        // not called again then.
        if (getUserVisibleHint() && mInited) {
            update();
        }
    }

    private void update() {
        if (mPage == null) {
            // Expects the hosting activity's intent to carry a data Uri. The id is chosen in
            // order: the intent parameter, then the remembered sBucketId, then a toast reporting
            // that bucketId is empty.
            String bucketId = getActivity().getIntent().getData().getQueryParameter("bucketId");
            if (!TextUtils.isEmpty(bucketId)) {
                sBucketId = bucketId;
                doGetTestBucket(bucketId);
            } else if (!TextUtils.isEmpty(sBucketId)) { // 再次查看，可以不传 bucketId
                doGetTestBucket(sBucketId);
            } else {
                Toast.makeText(getActivity(), "bucketId为空", Toast.LENGTH_SHORT).show();
            }
            // Shows whichever id is in use; an intent id has just been copied into sBucketId, so
            // it is the one displayed.
            if (mBucketEditTv != null && sBucketId != null) {
                mBucketEditTv.setText(String.valueOf(sBucketId));
            }
        }
    }

    public void doGetTestBucket(String bucketId) {
        TrainingRequest trainingRequest = new TrainingRequest();
        trainingRequest.bucketId = bucketId;
        // The response's data is handed straight to applyTestBucket; failures only produce a
        // toast.
        ApiRequester.request(trainingRequest, TrainingResponse.class, new ApiRequester.Callback<TrainingResponse>() {
            @Override
            public void onSuccess(TrainingResponse response) {
                applyTestBucket(response.data);
            }

            @Override
            public void onFail(String stageCode, MtopResponse mtopResponse) {
                // Called on the request's background thread, so the toast is shown on the UI thread.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "获取分桶实验失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public void applyTestBucket(TrainingResponseData responseData) {
        try {
            // With no pages nothing is merged, and the list and views keep whatever they showed
            // before.
            if (responseData.pages == null || responseData.pages.length == 0) {
                Toast.makeText(getActivity(), "获取分桶实验为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first returned page is used, and it is marked as not needing
            // pre-configuration.
            Page newPage = Page.create(responseData.pages[0]);
            newPage.needPreConfig = false;

            mBucketList.clear();
            if (responseData.trainingBuckets != null && responseData.trainingBuckets.length > 0) {
                for (int i = 0; i < responseData.trainingBuckets.length; i++) {
                    PageDetail item = new PageDetail();
                    item.bucket = responseData.trainingBuckets[i];
                    item.exp = responseData.exp;
                    // Every row shares responseData.exp. For example, with buckets [b1, b2, b3]
                    // and trainingActiveBucketId "b2", newPage.detail becomes the b2 item and
                    // mSelectPosition becomes 1.
                    boolean isSelect = TextUtils.equals(responseData.trainingActiveBucketId, item.bucket.bucketId);
                    if (isSelect) {
                        newPage.detail = item;
                        mSelectPosition = i;
                    }
                    mBucketList.add(item);
                }
            }
            // The store is keyed by url: a new url is inserted and added to the path index, and an
            // existing page has the new data merged into it.
            Pages data = RangerData.GetPages();
            Page page = data.get(newPage.url);
            if (page == null) {
                data.pages.put(newPage.url, newPage);
                page = newPage;
                data.addPathIndex(page);
            } else {
                // Routers are added to the stored page, and pathExp is replaced only when the
                // response carries one.
                for (Router router : newPage.routerExps()) {
                    if (router != null) {
                        page.addRouter(router);
                    }
                }
                if (newPage.pathExp != null) {
                    page.pathExp = newPage.pathExp;
                }
                // An active bucket from the response replaces the stored detail. Otherwise the
                // stored detail is kept and appended as a row, e.g. buckets [b1, b2] with none
                // active and stored detail b9 give rows [b1, b2, b9].
                if (newPage.detail != null) {
                    page.detail = newPage.detail;
                } else if (page.detail != null && page.detail.bucket != null) {
                    mBucketList.add(page.detail);
                }
                // The R4 lists are merged into the stored page's lists, which are created first if
                // they are absent.
                if (newPage.r4ABTests != null && !newPage.r4ABTests.isEmpty()) {
                    if (page.r4ABTests == null) {
                        page.r4ABTests = new ArrayList<>();
                    }
                    page.add(page.r4ABTests, newPage.r4ABTests, true);
                }
                if (newPage.r4Grays != null && !newPage.r4Grays.isEmpty()) {
                    if (page.r4Grays == null) {
                        page.r4Grays = new ArrayList<>();
                    }
                    page.add(page.r4Grays, newPage.r4Grays, true);
                }
            }
            // The page and its detail take the store's updateTime before the index is refreshed.
            page.updateTime = data.updateTime;
            if (page.detail != null) {
                page.detail.updateTime = data.updateTime;
            }
            page.refreshIndex();
            mPageNameTv.setText("页面 - " + page.pageName + "[" + page.pageId + "]");
            // The clickable span covers only the url after the "url: " prefix; for "url: a.b/c" it
            // runs from 5 to 10. LinkMovementMethod is what lets the span receive taps, and the
            // tag holds the address that mUrlClickableSpan opens.
            SpannableString spannableString = new SpannableString("url: " + page.url);
            spannableString.setSpan(mUrlClickableSpan, "url: ".length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPageUrlTv.setMovementMethod(LinkMovementMethod.getInstance());
            mPageUrlTv.setText(spannableString);
            mPageUrlTv.setTag("http://" + page.url);
            // Each non-null router is formatted by PageListFragment.getExperContent, and empty
            // results are dropped. The router title stays hidden in both branches.
            if (page.routerExps().isEmpty()) {
                mRouterInfoTv.setVisibility(View.GONE);
                mRouterTitleTv.setVisibility(View.GONE);
            } else {
                List<String> routerList = new ArrayList<>();
                for (Router router : page.routerExps()) {
                    if (router == null) {
                        continue;
                    }
                    String routerInfo = PageListFragment.getExperContent("流量枢纽", router);
                    if (!TextUtils.isEmpty(routerInfo)) {
                        routerList.add(routerInfo);
                    }
                }
                mRouterInfoTv.setText(TextUtils.join("\n--------------\n", routerList));
                mRouterTitleTv.setVisibility(View.GONE);
                mRouterInfoTv.setVisibility(View.VISIBLE);
            }
            // Shown only when the path experiment has an expId. pathExp.bucket is then read
            // without a check, so a null bucket throws and lands in the catch below.
            if (page.pathExp != null && page.pathExp.exp != null && page.pathExp.exp.expId != null) {
                StringBuilder pathRouterInfo = new StringBuilder();
                pathRouterInfo.append("出口id: ").append(page.pathExp.bucket.bucketId);
                pathRouterInfo.append("\n流量出口名称: ").append(page.pathExp.bucket.name);
                MatchRule matchRule = page.pathExp.bucket.matchRule();
                // A match rule with no query entries is shown as "无".
                if (matchRule != null && matchRule.query != null && matchRule.query.length != 0) {
                    pathRouterInfo.append("\n参数匹配: ").append(matchRule);
                } else {
                    pathRouterInfo.append("\n参数匹配: ").append("无");
                }
                pathRouterInfo.append("\n重定向操作:\n").append(page.pathExp.bucket.operation);
                mPathRouterInfoTv.setText(pathRouterInfo);
                mPathRouterTitleTv.setText("路径枢纽 - " + page.pathExp.exp.name + "[" + page.pathExp.exp.expId + "]");
                mPathRouterTitleTv.setVisibility(View.VISIBLE);
                mPathRouterInfoTv.setVisibility(View.VISIBLE);
            } else {
                mPathRouterTitleTv.setVisibility(View.GONE);
                mPathRouterInfoTv.setVisibility(View.GONE);
            }
            // The ABTest title needs both the experiment and the bucket of the page's detail.
            if (page.detail != null && page.detail.exp != null && page.detail.bucket != null) {
                mABTestTitleTV.setText("ABTest实验 - " + page.detail.exp.name + "[" + page.detail.exp.expId + "]");
                mABTestTitleTV.setVisibility(View.VISIBLE);
            } else {
                mABTestTitleTV.setVisibility(View.GONE);
            }

            // The R4 ABTest and gray sections are built the same way: each entry is formatted,
            // empty strings are skipped, and the entries are joined with a dashed separator line.
            if (page.r4ABTests == null || page.r4ABTests.isEmpty()) {
                tv_r4_abtest.setVisibility(View.GONE);
            } else {
                List<String> expList = new ArrayList<>();
                for (R4ABTest abTest : page.r4ABTests) {
                    String expInfo = PageListFragment.getExperContent("ABTest(R4)", abTest);
                    if (!TextUtils.isEmpty(expInfo)) {
                        expList.add(expInfo);
                    }
                }
                tv_r4_abtest.setText(TextUtils.join("\n--------------\n", expList));
                tv_r4_abtest.setVisibility(View.VISIBLE);
            }

            if (page.r4Grays == null || page.r4Grays.isEmpty()) {
                tv_r4_gray.setVisibility(View.GONE);
            } else {
                List<String> expList = new ArrayList<>();
                for (R4Gray gray : page.r4Grays) {
                    String expInfo = PageListFragment.getExperContent("灰度(R4)", gray);
                    if (!TextUtils.isEmpty(expInfo)) {
                        expList.add(expInfo);
                    }
                }
                tv_r4_gray.setText(TextUtils.join("\n--------------\n", expList));
                tv_r4_gray.setVisibility(View.VISIBLE);
            }

            // mPage is set only after rendering succeeds, so an exception earlier leaves it null
            // and the next update fetches again.
            mPage = page;
            mMyAdapter.notifyDataSetChanged();
            // The merged store is written to disk off the UI thread after the in-memory changes
            // are complete.
            TaskRunner.execute(new TaskRunner.AsyncTask2("save file") {
                @Override
                public Object call() throws Exception {
                    RangerData.GetPages().save();
                    return null;
                }
            });
        } catch (Throwable e) {
            // Any Throwable, including a null responseData, is reported with the experiment id or
            // "null" and then logged. Views updated before the failure keep their new content.
            String expId = "null";
            if (responseData != null && responseData.exp != null) {
                expId = responseData.exp.expId + "";
            }
            ApiRequester.trackError("applyTestBucket", expId, e);
            RangerLogger.e("应用测试试验失败:" + IoUtils.getStackTrace(e));
        }
    }

    private BucketAdapter mMyAdapter;

    public class BucketAdapter extends RecyclerView.Adapter {

        /**
         * The private constructor limits creation to this fragment.
         */
        private BucketAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BucketItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BucketItemHolder item = (BucketItemHolder) holder;
            // Stores the bound position in the row's tag so BucketItemHolder.onClick knows which
            // bucket was tapped.
            item.itemView.setTag(position);
            if (mSelectPosition == position) {
                // The selected row gets an opaque pale-yellow background, and every other row is
                // reset to transparent because holders are recycled.
                holder.itemView.setBackgroundColor(0xffffffdd);
            } else {
                holder.itemView.setBackgroundColor(0x00000000);
            }
            PageDetail detail = mBucketList.get(position);
            StringBuilder info = new StringBuilder();
            info.append("分桶id: ").append(detail.bucket.bucketId);
            info.append("\n分桶名称: ").append(detail.bucket.name);
            MatchRule matchRule = detail.bucket.matchRule();
            if (matchRule != null && matchRule.query != null && matchRule.query.length != 0) {
                info.append("\n参数匹配: ").append(matchRule);
            } else {
                info.append("\n参数匹配: ").append("无");
            }

            info.append("\n重定向操作:\n").append(detail.bucket.operation);

            item.getItemTextView().setText(info.toString());
        }

        @Override
        public int getItemCount() {
            // Always returns the size of mBucketList, since the field is final and assigned at
            // construction.
            return mBucketList == null ? 0 : mBucketList.size();
        }
    }

    public class BucketItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemTextView;

        public BucketItemHolder(ViewGroup parent) {
            // Inflates with getActivity(), so holders can only be created while the fragment is
            // attached.
            super(LayoutInflater.from(getActivity()).inflate(R.layout.ranger_bucket_item, parent, false));
            itemView.setOnClickListener(this);
            itemTextView = (TextView) itemView.findViewById(R.id.tv);
        }

        public TextView getItemTextView() {
            return itemTextView;
        }

        @Override
        public void onClick(final View v) {
            // Tapping the row that is already selected does nothing.
            int selectPosition = (Integer) v.getTag();
            if (selectPosition == mSelectPosition) {
                return;
            }
            mSelectPosition = selectPosition;
            mMyAdapter.notifyDataSetChanged();
            final PageDetail detail = mBucketList.get(selectPosition);
            // Looks the page up again by mPage.url in case the store was cleared. When it is
            // missing, the highlight has already moved but the stored page is left unchanged.
            Page page = RangerData.getInstance().getPage(mPage.url);
            if (page == null) {
                Toast.makeText(BucketTestFragment.this.getActivity(), "实验已被清除，请退出后重新进入", Toast.LENGTH_SHORT).show();
                return;
            }
            // The selected PageDetail object itself becomes the page's detail and takes the page's
            // updateTime before the store is saved in the background.
            page.detail = detail;
            page.detail.updateTime = page.updateTime;
            Toast.makeText(v.getContext(), "切换分桶已生效", Toast.LENGTH_SHORT).show();

            TaskRunner.execute(new TaskRunner.AsyncTask2("save file") {
                @Override
                public Object call() throws Exception {
                    RangerData.GetPages().save();
                    return null;
                }
            });
        }
    }

    private final ClickableSpan mUrlClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget.getId() == R.id.page_url) {
                Ranger.getInstance().openUrl(getActivity(), (String) widget.getTag());
            }
        }
    };
}
