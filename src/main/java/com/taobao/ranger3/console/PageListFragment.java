/*
 * Lists every page configuration returned by RangerData.GetPages() in a RecyclerView, one card per
 * page, with each of its experiments rendered as a text block. update() is the single refresh
 * path: it copies all pages, keeps those that pass both the search key and the experiment-type
 * filters, sorts them by numeric page ID and hands the result to PageAdapter. The options menu,
 * its dialogs and the lifecycle callbacks only change the shared fields searchKey,
 * typeFilterSelected and orderSelected, then call update(). Tapping a card's URL opens it through
 * Ranger, and long-pressing a card shows that page as pretty-printed JSON.
 */
package com.taobao.ranger3.console;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.ranger.Ranger;
import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.ExperData;
import com.taobao.ranger3.data.MatchRule;
import com.taobao.ranger3.data.Page;
import com.taobao.ranger3.data.PageDetail;
import com.taobao.ranger3.data.R4ABTest;
import com.taobao.ranger3.data.R4Gray;
import com.taobao.ranger3.data.RangerData;
import com.taobao.ranger3.data.Router;
import com.taobao.tphome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tb.RangerConfig;

public class PageListFragment extends Fragment {

    private RecyclerView rv;
    /**
     * Holds an unfiltered copy of all pages, refilled in place by update(); it stays null until
     * update() first runs.
     */
    private ArrayList<Page> data;
    /**
     * Stays null until onActivityCreated(), so update() checks it before pushing a new list.
     */
    private PageAdapter mMyAdapter;

    /**
     * A null or empty key turns searching off: searchFilter() accepts every page and the title
     * shows the default text.
     */
    private String searchKey;

    // Index 0 ("all") lets every page through; the others match one experiment type each
    private String[] typeFilters = new String[]{"所有", "流量枢纽", "路径枢纽", "ABTest（R3）", "定向实验", "灰度实验（R4）", "ABTest（R4）"};
    /**
     * Runs parallel to typeFilters, so both arrays must keep the same length and order, because
     * update() tests these indexes by number. The dialog for menu item 213 writes into this array
     * directly.
     */
    private boolean[] typeFilterSelected = new boolean[]{true, true, true, true, true, true, true};

    private String[] orders = new String[]{"按页面ID顺序", "按页面ID倒序"};
    /**
     * Index into orders: 0 sorts page IDs ascending and 1 sorts them descending, as checked in
     * update().
     */
    private int orderSelected = 0;

    private Comparator<Page> orderByPageIdAsc = new Comparator<Page>() {

        @Override
        public int compare(Page o1, Page o2) {
            // Page IDs are parsed as integers, so the order is numeric, not textual: IDs "12" and
            // "3" sort as 3, then 12.
            return Integer.parseInt(o1.pageId) - Integer.parseInt(o2.pageId);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu() is never invoked and the refresh, statistics,
        // filter, sort and search items do not appear.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.ranger_page_list, container, false);
        rv = localView.findViewById(R.id.rv);
        // Vertical linear list; the adapter is attached later, in onActivityCreated().
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return localView;
    }


    /**
     * Rebuilds the visible list from the current RangerData pages on every call, so refresh,
     * filter, sort and search all show fresh data.
     */
    private void update() {
        if (data == null) {
            data = new ArrayList<Page>(RangerData.GetPages().pages.values());
        } else {
            // The existing list is cleared and refilled instead of being replaced, so any holder
            // of the same ArrayList reference sees the new contents.
            data.clear();
            data.addAll(new ArrayList<Page>(RangerData.GetPages().pages.values()));
        }

        ArrayList<Page> list = new ArrayList<Page>();
        for (Page data : this.data) {
            // The search is applied first; a page that fails it is dropped whatever its experiment
            // types.
            if (!searchFilter(data)) {
                continue;
            }

            // A page is kept if "all" is checked or if at least one checked type is present on it.
            // For example, with only index 2 checked, a page with a pathExp stays and a page that
            // has only a grayExp is dropped. Unchecking "all" does not change the other
            // checkboxes.
            if (typeFilterSelected[0]
                    || (typeFilterSelected[1] && !data.routerExps().isEmpty())
                    || (typeFilterSelected[2] && data.pathExp != null)
                    || (typeFilterSelected[3] && data.detail != null)
                    || (typeFilterSelected[4] && data.grayExp != null)
                    || (typeFilterSelected[5] && data.r4Grays != null && !data.r4Grays.isEmpty())
                    || (typeFilterSelected[6] && data.r4ABTests != null && !data.r4ABTests.isEmpty())
            ) {
                list.add(data);
            }
        }

        if (orderSelected == 1) {
            // reverseOrder wraps the ascending comparator, so both orders share the same numeric
            // ID comparison.
            Collections.sort(list, Collections.reverseOrder(orderByPageIdAsc));
        } else {
            Collections.sort(list, orderByPageIdAsc);
        }

        if (mMyAdapter != null) {
            // The adapter receives the freshly built filtered list, not data, so data always keeps
            // every page.
            mMyAdapter.setPages(list);
        }
        // The title is refreshed here as well, so a new search key shows up in the action bar at
        // once.
        updateTitle();
    }

    private void updateTitle() {
        // The fragment may be detached when update() runs from a dialog callback, so the activity
        // is checked before the title is set.
        if (getActivity() != null) {
            if (TextUtils.isEmpty(searchKey)) {
                getActivity().setTitle("Ranger控制台");
            } else {
                getActivity().setTitle("搜索: " + searchKey);
            }
        }
    }

    /**
     * Returns true on the first match, checked in order: exact page ID, substring of name,
     * substring of description, then each experiment's own searchFilter(). For example, key "12"
     * matches page ID 12 through the ID check, but matches page 112 only if some other field
     * contains "12".
     */
    private boolean searchFilter(Page page) {
        if (TextUtils.isEmpty(searchKey)) {
            return true;
        }

        // TypeUtils.castToString turns pageId into a string, so this is an exact, case-sensitive
        // comparison and not a substring test.
        if (searchKey.equals(TypeUtils.castToString(page.pageId))) {
            return true;
        }
        if (!TextUtils.isEmpty(page.pageName) && page.pageName.contains(searchKey)) {
            return true;
        }
        if (!TextUtils.isEmpty(page.pageDes) && page.pageDes.contains(searchKey)) {
            return true;
        }

        if (page.detail != null && page.detail.searchFilter(searchKey)) {
            return true;
        }
        if (page.grayExp != null && page.grayExp.searchFilter(searchKey)) {
            return true;
        }
        if (page.pathExp != null && page.pathExp.searchFilter(searchKey)) {
            return true;
        }
        // Null entries from routerExps() are skipped; the list itself is used without a null
        // check, as it is in update().
        for (Router router : page.routerExps()) {
            if (router != null && router.searchFilter(searchKey)) {
                return true;
            }
        }

        if (page.r4ABTests != null) {
            for (R4ABTest r4abt : page.r4ABTests) {
                if (r4abt != null && r4abt.searchFilter(searchKey)) {
                    return true;
                }
            }
        }

        if (page.r4Grays != null) {
            for (R4Gray r4g : page.r4Grays) {
                if (r4g != null && r4g.searchFilter(searchKey)) {
                    return true;
                }
            }
        }

        // No field matched, so the page is hidden while this key is active.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If update() already ran through setUserVisibleHint(), the adapter starts with the
        // unfiltered data list, which is then replaced on the next update(); otherwise it starts
        // with null and shows zero rows.
        mMyAdapter = new PageAdapter(data);
        rv.setAdapter(mMyAdapter);
        updateTitle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads whenever the fragment becomes visible to the user, so switching back to it
            // shows current data.
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only while the fragment is marked visible, so an instance that is
        // resumed but not shown does not rebuild its list.
        if (getUserVisibleHint()) {
            update();
        }
    }


    // Sizes the dialog to the screen area below the status bar
    private void setParams(ViewGroup.LayoutParams param) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The height excludes whatever lies above the visible display frame, so the dialog starts
        // below the status bar.
        param.height = dm.heightPixels - r.top;
        param.width = dm.widthPixels;

    }

    /**
     * Binds each Page to a PageViewHolder; every experiment section is either filled and shown or
     * set to GONE, so a recycled row never keeps text from a previous page.
     */
    public class PageAdapter extends RecyclerView.Adapter {

        private ArrayList<Page> pages;

        public void setPages(ArrayList<Page> pages) {
            // The list reference is replaced rather than copied, followed by a full rebind with
            // notifyDataSetChanged().
            this.pages = pages;
            notifyDataSetChanged();
        }

        public PageAdapter(ArrayList<Page> data) {
            this.pages = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PageViewHolder pageViewHolder = new PageViewHolder(parent);
            return pageViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Page page = pages.get(position);
            PageViewHolder pvh = (PageViewHolder) holder;
            // The holder keeps the page so that a long press can dump the same page as JSON.
            pvh.setPage(page);

            final StringBuilder sb = new StringBuilder();

            sb.append("[").append(page.pageId).append("]").append(page.pageName);
            pvh.getTitleView().setText(sb.toString());
            // One StringBuilder is reused for several sections, so each section first resets it
            // with setLength(0).
            sb.setLength(0);

            sb.append("时间戳：").append(DateFormat.format("yyyy-MM-dd HH:mm:ss", page.updateTime)).append("\n");
            sb.append("前置配置是否已下线：").append(page.offline ? "是" : "否");

            if (!TextUtils.isEmpty(page.token)) {
                sb.append("\n").append("Token: ").append(page.token);
            }

            pvh.getInfoView().setText(sb.toString());

            // The clickable part starts after the "url: " prefix
            SpannableString spannableString = new SpannableString("url: " + page.url);
            // Offset 5 is the length of "url: ", so only the URL text itself is clickable; a
            // single shared span serves every row.
            spannableString.setSpan(mUrlClickableSpan, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pvh.getUrlView().setText(spannableString);
            pvh.getUrlView().setTag("http://" + page.url);

            if (page.detail != null) {
                PageDetail detail = page.detail;
                sb.setLength(0);
                sb.append("ABTest实验");
                if (detail.exp != null) {
                    sb.append(" - ").append(detail.exp.name).append("[").append(detail.exp.expId).append("]\n");
                } else {
                    sb.append(" - ").append("无\n");
                }

                if (detail.bucket != null) {
                    sb.append("分桶：").append(detail.bucket.name).append("[").append(detail.bucket.bucketId).append("]\n");
                } else {
                    sb.append("分桶：").append("无\n");
                }

                sb.append("时间戳：").append(DateFormat.format("yyyy-MM-dd HH:mm:ss", detail.updateTime)).append("\n");

                if (detail.bucket != null) {
                    MatchRule mr = detail.bucket.matchRule();
                    // An empty query array is shown the same way as a missing match rule.
                    if (mr == null || mr.query == null || mr.query.length == 0) {
                        sb.append("参数匹配: 无\n");
                    } else {
                        sb.append("参数匹配: ").append(mr).append("\n");
                    }

                    sb.append("重定向操作:\n");
                    sb.append(detail.bucket.operation).append("\n");
                }

                // trim() removes the trailing newline left by the last appended line.
                pvh.getAbTestView().setText(sb.toString().trim());
                pvh.getAbTestView().setVisibility(View.VISIBLE);
            } else {
                pvh.getAbTestView().setVisibility(View.GONE);
            }

            // A config switch decides whether the single routerExp field or the routerExps() list
            // is rendered; in single mode the routerExps() list is not used for display.
            if (RangerConfig.isSingleRouterExp()) {
                if (page.routerExp != null) {
                    String content = getExperContent("流量枢纽", page.routerExp);
                    pvh.getRouterView().setText(content);
                    pvh.getRouterView().setVisibility(View.VISIBLE);
                } else {
                    pvh.getRouterView().setVisibility(View.GONE);
                }
            } else {
                if (page.routerExps().isEmpty()) {
                    pvh.getRouterView().setVisibility(View.GONE);
                } else {
                    ArrayList<String> contents = new ArrayList<String>();
                    for (Router router : page.routerExps()) {
                        if (router == null) {
                            continue;
                        }
                        String content = getExperContent("流量枢纽", router);
                        if (!TextUtils.isEmpty(content)) {
                            contents.add(content);
                        }
                    }
                    // Several router experiments are joined with a dashed separator line; null
                    // routers and empty texts are left out, so there are no blank blocks.
                    pvh.getRouterView().setText(TextUtils.join("\n--------------\n", contents));
                    pvh.getRouterView().setVisibility(View.VISIBLE);
                }
            }

            // This block builds the same text that getExperContent() produces for a path
            // experiment, using the path-hub label.
            if (page.pathExp != null) {
                Bucket bucket = page.pathExp.bucket;

                sb.setLength(0);
                sb.append("路径枢纽");
                if (page.pathExp.exp != null) {
                    sb.append(" - ").append(page.pathExp.exp.name).append("[").append(page.pathExp.exp.expId).append("]\n");
                }

                if (bucket != null) {
                    sb.append("分桶：").append(bucket.name).append("[").append(bucket.bucketId).append("]");

                    MatchRule mr = bucket.matchRule();
                    if (mr == null || mr.query == null || mr.query.length == 0) {
                        sb.append("\n参数匹配: 无");
                    } else {
                        sb.append("\n参数匹配: ").append(mr);
                    }
                    sb.append("\n重定向操作:\n");
                    sb.append(bucket.operation);
                }

                pvh.getPathView().setText(sb.toString().trim());
                pvh.getPathView().setVisibility(View.VISIBLE);
            } else {
                pvh.getPathView().setVisibility(View.GONE);
            }

            if (page.grayExp != null) {
                Bucket bucket = page.grayExp.bucket;

                sb.setLength(0);
                sb.append("灰度实验");
                if (page.grayExp.exp != null) {
                    sb.append(" - ").append(page.grayExp.exp.name).append("[").append(page.grayExp.exp.expId).append("]\n");
                }

                if (bucket != null) {
                    sb.append("分桶：").append(bucket.name).append("[").append(bucket.bucketId).append("]");

                    MatchRule mr = bucket.matchRule();
                    if (mr == null || mr.query == null || mr.query.length == 0) {
                        sb.append("\n参数匹配: 无");
                    } else {
                        sb.append("\n参数匹配: ").append(mr);
                    }
                    sb.append("\n重定向操作:\n");
                    sb.append(bucket.operation);
                }

                pvh.getGrayView().setText(sb.toString().trim());
                pvh.getGrayView().setVisibility(View.VISIBLE);
            } else {
                pvh.getGrayView().setVisibility(View.GONE);
            }

            if (page.r4ABTests != null && !page.r4ABTests.isEmpty()) {
                ArrayList<String> contents = new ArrayList<String>();
                for (R4ABTest r4abt : page.r4ABTests) {
                    // Each R4 test is formatted by getExperContent(), and the results are joined
                    // with the same separator used for routers.
                    String content = getExperContent("ABTest(R4)", r4abt);
                    if (!TextUtils.isEmpty(content)) {
                        contents.add(content);
                    }
                }
                pvh.getR4AbTestView().setText(TextUtils.join("\n--------------\n", contents));
                pvh.getR4AbTestView().setVisibility(View.VISIBLE);
            } else {
                pvh.getR4AbTestView().setVisibility(View.GONE);
            }

            if (page.r4Grays != null && !page.r4Grays.isEmpty()) {
                ArrayList<String> contents = new ArrayList<String>();
                for (R4Gray r4gray : page.r4Grays) {
                    String content = getExperContent("灰度(R4)", r4gray);
                    if (!TextUtils.isEmpty(content)) {
                        contents.add(content);
                    }
                }
                pvh.getR4GrayView().setText(TextUtils.join("\n--------------\n", contents));
                pvh.getR4GrayView().setVisibility(View.VISIBLE);
            } else {
                pvh.getR4GrayView().setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which covers an adapter created before update() has
            // ever filled data.
            return pages == null ? 0 : pages.size();
        }

    }

    private final ClickableSpan mUrlClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // The view id is checked so that only clicks on the URL TextView open a link.
            switch (view.getId()) {
                case R.id.tv_url:
                    // The activity is fetched at click time and may be null if the fragment has
                    // been detached by then.
                    Ranger.getInstance().openUrl(getActivity(), (String) view.getTag());
                    break;
            }
        }
    };


    /**
     * Formats one experiment as plain text: a type label, then " - name[expId]" when exp is set,
     * then bucket name and ID, match rule and redirect operation when bucket is set. For example,
     * type "ABTest(R4)" with exp name A, expId 7 and no bucket gives "ABTest(R4) - A[7]" once the
     * trailing newline is trimmed. The data argument itself must not be null.
     */
    public static String getExperContent(String type, ExperData data) {
        StringBuilder sb = new StringBuilder();
        Bucket bucket = data.bucket;
        sb.append(type);
        if (data.exp != null) {
            sb.append(" - ").append(data.exp.name).append("[").append(data.exp.expId).append("]\n");
        }

        if (bucket != null) {
            sb.append("分桶：").append(bucket.name).append("[").append(bucket.bucketId).append("]");

            MatchRule mr = bucket.matchRule();
            if (mr == null || mr.query == null || mr.query.length == 0) {
                sb.append("\n参数匹配: 无");
            } else {
                sb.append("\n参数匹配: ").append(mr);
            }
            sb.append("\n重定向操作:\n");
            sb.append(bucket.operation);
        }

        return sb.toString().trim();
    }

    /**
     * Looks up all card TextViews once, when the holder is created; the page field is replaced on
     * every bind, so a long press always shows the page currently bound.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private Page page;
        private TextView titleView;
        private TextView infoView;
        private TextView abTestView;
        private TextView routerView;
        private TextView pathView;
        private TextView grayView;
        private TextView r4AbTestView;
        private TextView r4GrayView;
        private TextView urlView;

        public PageViewHolder(ViewGroup parent) {
            // Inflates with the fragment's activity, so holders can only be created while the
            // fragment is attached.
            super(LayoutInflater.from(getActivity()).inflate(R.layout.ranger_page_list_item, parent, false));
            titleView = itemView.findViewById(R.id.tv0);
            infoView = itemView.findViewById(R.id.tv);
            abTestView = itemView.findViewById(R.id.tv2);
            routerView = itemView.findViewById(R.id.tv3);
            // tv4 holds the directed (gray) experiment and tv5 the path experiment; the getters
            // depend on this mapping.
            grayView = itemView.findViewById(R.id.tv4);
            pathView = itemView.findViewById(R.id.tv5);

            r4AbTestView = itemView.findViewById(R.id.tv_r4_abtest);
            r4GrayView = itemView.findViewById(R.id.tv_r4_gray);
            urlView = itemView.findViewById(R.id.tv_url);
            // LinkMovementMethod is needed for the ClickableSpan on the URL to receive taps.
            urlView.setMovementMethod(LinkMovementMethod.getInstance());
            // The long-press listener covers the whole card, not only its text fields.
            itemView.setOnLongClickListener(this);
        }

        // Shows the page's full JSON in a scrollable dialog
        @Override
        public boolean onLongClick(View v) {
            // The list is rebuilt before the dialog opens; the JSON still comes from the Page
            // object bound to this holder.
            update();
            TextView text = new TextView(getActivity());
            // fastjson PrettyFormat indents the output, and the small text size lets more of it
            // fit on screen.
            text.setText(JSON.toJSONString(page, SerializerFeature.PrettyFormat));
            text.setTextSize(8);
            ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(tlp);
            ScrollView sv = new ScrollView(getActivity());
            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.addView(text);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(sv)
                    .create();


            // Width and height are written into the dialog window's attributes after show(). For
            // example, a 1920-pixel-high screen with a visible frame top of 72 gives a
            // 1848-pixel-high dialog.
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setParams(lp);
            dialog.getWindow().setAttributes(lp);
            // Returning true consumes the long press, so no further click handling follows.
            return true;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public Page setPage(Page page) {
            this.page = page;
            return page;
        }

        public TextView getInfoView() {
            return this.infoView;
        }

        public TextView getUrlView() {
            return this.urlView;
        }

        public TextView getAbTestView() {
            return this.abTestView;
        }

        public TextView getRouterView() {
            return this.routerView;
        }

        public TextView getGrayView() {
            return this.grayView;
        }

        public TextView getPathView() {
            return this.pathView;
        }

        public TextView getR4AbTestView() {
            return this.r4AbTestView;
        }

        public TextView getR4GrayView() {
            return this.r4GrayView;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The IDs 211 to 215 are matched literally in onOptionsItemSelected(), so both places must
        // change together.
        menu.add(0, 211, 0, "刷新").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menu.add(0, 212, 0, "统计").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menu.add(0, 213, 0, "过滤").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menu.add(0, 214, 0, "排序").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menu.add(0, 215, 0, "搜索").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and this method returns true only for the refresh
        // item.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == 211) {
            update();
            return true;
        } else if (item.getItemId() == 212) {
            int routerExps = 0;
            int pageExps = 0;
            int pathExps = 0;
            int grayExps = 0;
            int abExps = 0;

            // Counts over all pages in RangerData, ignoring the current search and type filters.
            for (Page page : RangerData.GetPages().pages.values()) {
                pageExps++;

                if (page.detail != null) {
                    abExps++;
                }

                // Router experiments are counted per entry, so one page with three routers adds 3;
                // the other counters add at most 1 per page.
                routerExps += page.routerExps().size();

                if (page.pathExp != null) {
                    pathExps++;
                }

                if (page.grayExp != null) {
                    grayExps++;
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("前置实验：").append(pageExps).append("\n");
            sb.append("ABTest实验：").append(abExps).append("\n");
            sb.append("流量枢纽实验：").append(routerExps).append("\n");
            sb.append("路径枢纽实验：").append(pathExps).append("\n");
            // R4 gray and R4 ABTest experiments are not counted in this summary.
            sb.append("定向实验：").append(grayExps);

            new AlertDialog.Builder(getContext())
                    .setMessage(sb.toString())
                    .show();

        } else if (item.getItemId() == 213) {
            new AlertDialog.Builder(getActivity())
                    .setMultiChoiceItems(typeFilters, typeFilterSelected, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            typeFilterSelected[which] = isChecked;
                            // Each toggle refilters at once while the dialog stays open, and
                            // "close" only dismisses it.
                            update();
                        }
                    })
                    .setPositiveButton("关闭", null)
                    .show();

        } else if (item.getItemId() == 214) {
            new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(orders, orderSelected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderSelected = which;
                            update();
                        }
                    })
                    .setPositiveButton("关闭", null)
                    .show();
        } else if (item.getItemId() == 215) {
            // The current key is handed to the input dialog; the listener stores the new input and
            // refreshes, so an empty input shows the full list and the default title again.
            InputDialog.create(getActivity(), searchKey, new InputDialog.InputListener() {
                @Override
                public void onInput(String input) {
                    searchKey = input;
                    update();
                }
            })
                    .setTitle("搜索")
                    .show();
        }

        return false;
    }
}
