/*
 * Runs a search screen that switches among four registered views through a SearchStateManager
 * keyed 0 to 3: the entry view with history and hot words, the suggestion list, the result
 * container and the common state view. Typed text asks the presenter for suggestions, which come
 * back through updateSuggest. Submitting text or tapping a suggestion starts a search on the
 * shared SearchManager singleton, which reports back to onSearchResultChange under the listener
 * key "main". newInstance packs the launch intent's keyword and URI query parameters into the
 * arguments, and onCreate reads them back before initView uses them. The fragment's own lifecycle
 * and callback methods first check the static $ipChange and, when it is set, pass the call to it
 * instead of running their bodies.
 */
package com.taobao.tphome.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.taobao.tphome.search.customview.TpHomeSearchEditTextView;
import com.taobao.tphome.search.customview.TpHomeSearchHistoryView;
import com.taobao.tphome.search.customview.TpHomeSearchRecommendView;
import com.taobao.tphome.search.customview.filter.popup.PopupManager;
import com.taobao.tphome.search.entry.RequestParams2;
import com.taobao.tphome.search.search.SearchKeywordHandler;
import com.taobao.tphome.search.search.SearchManager;
import com.taobao.tphome.search.search.SearchStateManager;
import com.taobao.tphome.search.ui.SearchResultFragment;
import com.taobao.tphome.search.view.RecyclerTouchListener;
import com.taobao.tphome.search.view.SearchResultView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.HistoryTagViewFactory;
import app.support.SearchHistory;
import app.support.SearchSuggestAdapter;
import app.support.SearchSuggestRequester;


/**
 * Acts as its own presenter view: getUi returns this, so the presenter's updateHotWord and
 * updateSuggest calls land here.
 */
public class TpHomeSearchMainFragment extends BaseFragment<SearchSuggestRequester, SearchResultView> implements
    SearchManager.SearchResultListener, SearchResultView {
    public static transient volatile IpChange $ipChange;

    /**
     * Holds the latest list accepted by updateSuggest. Item taps index into it, so it must stay
     * the same list the adapter was given.
     */
    private List<RequestParams2> suggestions;
    private SearchSuggestAdapter adapter;

    private TpHomeSearchEditTextView searchEditTextView;
    private LinearLayout ll_search_enter;
    private RecyclerView rv_suggestion;
    private TPHomeStateCommonView rl_common;

    private ImageView image_back;
    private FrameLayout fl_search_result;
    private TpHomeSearchHistoryView historyView;
    private TpHomeSearchRecommendView recommendView;

    /**
     * Is created once, from _mActivity, in initView and kept when the view is recreated. onResume
     * and onPause use it, so they rely on onCreateView having run first.
     */
    private SearchStateManager stateManager;

    /**
     * Comes from the "keyword" argument. When it is non-empty the page opens straight into a
     * search, and back finishes the activity instead of returning to the entry view.
     */
    private String mExternalSearchKey;

    /**
     * Holds the data URI's query parameters. They become SearchManager's extra params and the
     * argument of the hot-word request.
     */
    public HashMap<String,String> mExternalParams = new HashMap<>();
    /**
     * mSearchKey is the last keyword a search started with or a suggestion response accepted;
     * retry and the row-0 fallback use it. mSuggestKey is the latest typed text, which stale
     * suggestion responses are checked against.
     */
    private String mSearchKey,mSuggestKey;
    /**
     * Is true only when the config value equals "false" in any case. With the default "true" it
     * stays false, and onLazyInitView requests hot words.
     */
    private boolean disableHotword;

    private SearchResultFragment searchResultFragment;

    /**
     * Copies the intent extras first and then each URI query parameter, so a query parameter
     * replaces an extra with the same key. For example, data "?keyword=sofa" gives the argument
     * keyword="sofa", which onCreate reads as mExternalSearchKey.
     */
    public static TpHomeSearchMainFragment newInstance(Intent callingIntent){
        if($ipChange != null){
            return (TpHomeSearchMainFragment) $ipChange.ipc$dispatch("newInstance.(Landroid/content/Intent;)Lcom/taobao/tphome/search/TpHomeSearchMainFragment;", new Object[]{callingIntent});
        }
        Bundle bundle = new Bundle();
        if (callingIntent != null && callingIntent.getExtras() != null) {
            bundle.putAll(callingIntent.getExtras());
        }
        HashMap<String,String> params = new HashMap<>();
        if(callingIntent != null && callingIntent.getData() != null){
            Set<String> keys = callingIntent.getData().getQueryParameterNames();
            for(String key : keys){
                bundle.putString(key,callingIntent.getData().getQueryParameter(key));
                params.put(key,callingIntent.getData().getQueryParameter(key));
            }
        }

        TpHomeSearchMainFragment fragment = new TpHomeSearchMainFragment();
        fragment.setArguments(bundle);
        fragment.mExternalParams = params;
        // The same Bundle object was already passed to setArguments, so this entry still reaches
        // the arguments. onCreate restores the map from here when the fragment is rebuilt from its
        // arguments, because the field initializer alone would leave it empty.
        bundle.putSerializable("externalParams", params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        SearchKeywordHandler.getInstance().prefetchConfigImage();
        String disableHotWordConfig = OrangeConfig.getInstance()
            .getConfig("tphome_search", "disableHotword", "true");

        // getArguments is dereferenced without a check, so the fragment must have been given
        // arguments, as newInstance does.
        mExternalSearchKey = getArguments().getString("keyword");
        Object savedParams = getArguments().getSerializable("externalParams");
        // A missing or non-HashMap entry leaves the current map in place.
        if (savedParams instanceof HashMap) {
            mExternalParams = (HashMap<String,String>) savedParams;
        }
        disableHotword = "false".equalsIgnoreCase(disableHotWordConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if($ipChange != null){
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        View contentView = inflater.inflate(R.layout.tp_home_fragment_search_main,container,false);
        // initView must come before initListener because the listeners use the views and the
        // stateManager that initView assigns.
        initView(contentView);
        initListener();
        return contentView;
    }


    @Override
    public void onResume() {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Page tracking is enabled only while the fragment is resumed and is switched off again in
        // onPause.
        stateManager.setPageTrackingEnabled(true);
    }

    @Override
    public void onPause() {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        stateManager.setPageTrackingEnabled(false);
    }

    private void initView(View contentView){
        if($ipChange != null){
            $ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, contentView});
            return;
        }

        searchEditTextView = (TpHomeSearchEditTextView)contentView.findViewById(R.id.search_text);
        ll_search_enter = (LinearLayout)contentView.findViewById(R.id.ll_search_enter);
        rv_suggestion = (RecyclerView)contentView.findViewById(R.id.rv_suggestion);
        image_back = (ImageView)contentView.findViewById(R.id.image_back);
        fl_search_result = (FrameLayout) contentView.findViewById(R.id.frg_search_result);
        historyView = (TpHomeSearchHistoryView)contentView.findViewById(R.id.history_lay);
        recommendView = (TpHomeSearchRecommendView)contentView.findViewById(R.id.recommend_lay);
        rl_common = (TPHomeStateCommonView)contentView.findViewById(R.id.search_loading_view);

        // Views are registered again on every view creation, so the same manager always points at
        // the current views.
        if (stateManager == null) {
            stateManager = new SearchStateManager(_mActivity);
        }
        // These indices are the states used across the fragment: 0 entry, 1 suggestions, 2
        // results, 3 common state view.
        stateManager.registerStateView(0, ll_search_enter);
        stateManager.registerStateView(1, rv_suggestion);
        stateManager.registerStateView(2, fl_search_result);
        stateManager.registerStateView(3, rl_common);

        // Reusing one result fragment keeps the same child instance across view recreation.
        if(searchResultFragment == null){
            searchResultFragment = new SearchResultFragment();
        }
        loadRootFragment(R.id.frg_search_result,searchResultFragment);
        // The result container stays hidden until a search succeeds and state 2 is set.
        fl_search_result.setVisibility(View.GONE);

        //加载历史记录
        historyView.setLabelTextViewProvider(new HistoryTagViewFactory());
        historyView.setLabData(SearchHistory.getInstance().getHistory());

        //初始化状态
        SearchManager.getInstance().setExtraParams(mExternalParams);
        // With no launch keyword the entry view is shown with the keyboard open. Otherwise the
        // search runs at once and the cursor is hidden.
        if(TextUtils.isEmpty(mExternalSearchKey)){
            stateManager.setSearchState(0);
            searchEditTextView.showKeyBoard();
        }else{
            SearchManager.getInstance().doSearch(mExternalSearchKey);
            if(searchEditTextView != null){
                searchEditTextView.setCursorVisible(false);
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onLazyInitView(savedInstanceState);
        // Hot words are requested only in the lazy init, and the recommend view becomes visible
        // only when updateHotWord delivers them.
        if(!disableHotword){
            recommendView.setLabelTextViewProvider(new HistoryTagViewFactory());
            getPresenter().requestHotWords(mExternalParams);
        }

    }

    private void initListener(){
        if($ipChange != null){
            $ipChange.ipc$dispatch("initListener.()V", new Object[]{this});
            return;
        }
        // Registers under the key "main", and onDestroyView removes the same key.
        SearchManager.getInstance().addResultListener("main",this);
        searchEditTextView.setSearchEditAction(new TpHomeSearchEditTextView.TextActionListener() {
            @Override
            public void onTextChanged2(String newText) {
                // Empty text returns to the entry view. Text equal to the launch keyword, ignoring
                // case, sends no request, so after launching with "sofa" the text "Sofa" asks for
                // no suggestions.
                mSuggestKey = newText;
                if(TextUtils.isEmpty(mSuggestKey)){
                    stateManager.setSearchState(0);
                }else{
                    if(!mSuggestKey.equalsIgnoreCase(mExternalSearchKey)){
                        getPresenter().requestSuggest(mSuggestKey);
                    }
                }
            }

            @Override
            public void onSearchSubmit(String searchText) {
                // Starts a search with the submitted text and tracks it with source "self".
                SearchManager.getInstance().startSearch(searchText);
                Map<String,String> maps = new HashMap<>();
                maps.put("content",searchText);
                maps.put("source","self");
                EventTrackUtils.trackClickEvent("Page_Search_recommend", "keyword", maps);
            }
        });

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null)
                    onBackPressedSupport();
            }
        });
        RecyclerTouchListener.ItemTapCallback itemTapCallback = new RecyclerTouchListener.ItemTapCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is used only when the position is inside the list and that item has a
                // non-empty query. The item's own params are merged after "content", so an item
                // param named "content" replaces it.
                if(suggestions != null && position<suggestions.size() && suggestions.get(position) != null && !TextUtils.isEmpty(suggestions.get(position).getQuery())){
                    SearchManager.getInstance().startSearch(suggestions.get(position).getQuery());
                    Map<String,String> params = new HashMap<>();
                    params.put("content",suggestions.get(position).getQuery());
                    if (suggestions.get(position).params != null) {
                        params.putAll(suggestions.get(position).params);
                    }

                    EventTrackUtils.trackClickEvent("Page_Search_recommend", "ImagineKeyWord", params);
                } else if (position == 0 && !TextUtils.isEmpty(mSearchKey)) {
                    SearchManager.getInstance().startSearch(mSearchKey);
                    Map<String,String> params = new HashMap<>();
                    params.put("content", mSearchKey);
                    EventTrackUtils.trackClickEvent("Page_Search_recommend", "ImagineKeyWord", params);
                }
            }

            @Override
            public void onItemPress(View view) {
                if(searchEditTextView != null){
                    searchEditTextView.hideKeyBoard();
                }
            }
        };
        rv_suggestion.addOnItemTouchListener(new RecyclerTouchListener(_mActivity,rv_suggestion,itemTapCallback));
        rl_common.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
            @Override
            public void onRetry() {
                // Retry repeats the last keyword stored by onSearchStart or updateSuggest.
                SearchManager.getInstance().doSearch(mSearchKey);
            }
        });
    }

    @Override
    public SearchSuggestRequester createPresenter() {
        if($ipChange != null){
            return (SearchSuggestRequester) $ipChange.ipc$dispatch("createPresenter.()Ltb/fct;", new Object[]{this});
        }
        return new SearchSuggestRequester();
    }


    @Override
    public SearchResultView getUi() {
        if($ipChange != null){
            return (SearchResultView) $ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/search/view/d;", new Object[]{this});
        }
        return this;
    }

    @Override
    public void onSearchResultChange(SearchManager.SearchState state, boolean isSrpPage, Object data) {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onSearchResultChange.(Lcom/taobao/tphome/search/search/SearchManager$SearchState;ZLjava/lang/Object;)V", new Object[]{this, state, isSrpPage, data});
            return;
        }
        // State values not listed here are ignored. SEARCH_BACK closes the keyboard and returns to
        // the entry view.
        switch (state){
            case SRARCH_SUCCESS:
                onSearchSuccess();
                break;
            case SRARCH_FAILED:
                onSearchFailed();
                break;
            case SEARCH_START:
                onSearchStart(data);
                break;
            case SEARCH_BACK:
                if(searchEditTextView != null){
                    searchEditTextView.hideKeyBoard();
                }
                stateManager.setSearchState(0);
                break;
        }

    }


    public void onSearchSuccess(){
        if($ipChange != null){
            $ipChange.ipc$dispatch("onSearchSuccess.()V", new Object[]{this});
            return;
        }
        // Success shows the result container, and rl_common is moved to state 3.
        stateManager.setSearchState(2);
        rl_common.setState(3);
    }
    public void onSearchFailed(){
        if($ipChange != null){
            $ipChange.ipc$dispatch("onSearchFailed.()V", new Object[]{this});
            return;
        }
        // Failure and start both show the common state view in state 3 and differ only in the
        // state passed to rl_common, 1 here and 0 on start. onRetry is wired to this view.
        stateManager.setSearchState(3);
        rl_common.setState(1);
    }

    public void onSearchStart(Object data){
        if($ipChange != null){
            $ipChange.ipc$dispatch("onSearchStart.(Ljava/lang/Object;)V", new Object[]{this, data});
            return;
        }

        stateManager.setSearchState(3);
        rl_common.setState(0);
        // Reloads the history so the entry view shows the current list when the page returns to
        // state 0.
        historyView.setLabData(SearchHistory.getInstance().getHistory());
        // Only String data replaces mSearchKey; other data keeps the previous keyword.
        if(data != null && data instanceof String){
            mSearchKey = (String)data;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if($ipChange != null){
            return (Boolean) $ipChange.ipc$dispatch("onBackPressedSupport.()Z", new Object[]{this});
        }
        if(searchEditTextView != null){
            searchEditTextView.hideKeyBoard();
        }

        // Launched without a keyword and showing results (state 2): back returns to state 0 and
        // reports true, meaning handled. In state 0, or in any state when launched with a keyword:
        // the activity finishes and false is returned. The back image calls this method and
        // ignores the result.
        if(stateManager.getSearchState() != 0 && TextUtils.isEmpty(mExternalSearchKey)){
            stateManager.setSearchState(0);
        } else {
            getActivity().finish();
            return false;
        }
        return true;

    }

    @Override
    public void onDestroyView() {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // SearchManager is a singleton that outlives the fragment, so its state is reset and this
        // listener removed; otherwise a later search would call into the destroyed views.
        SearchManager.getInstance().reset();
        SearchManager.getInstance().removeResultListener("main",this);
        PopupManager.getInstance().clear();
    }

    @Override
    public void updateHotWord(List<RequestParams2> hotwords) {
        if($ipChange != null){
            $ipChange.ipc$dispatch("updateHotWord.(Ljava/util/List;)V", new Object[]{this, hotwords});
            return;
        }
        recommendView.setVisibility(View.VISIBLE);
        recommendView.setLabData(hotwords);

    }

    @Override
    public void updateSuggest(String keyword, List<RequestParams2> words) {
        if($ipChange != null){
            $ipChange.ipc$dispatch("updateSuggest.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, keyword, words});
            return;
        }
        // Drops responses for text that is no longer current. For example, if the user types "so"
        // and then "sof", a late reply for "so" is ignored.
        if(!TextUtils.equals(mSuggestKey,keyword)){
            return;  //关键词已变化，忽略旧结果
        }
        suggestions = words;
        mSearchKey = keyword;
        // State 1 is set before the keyword check, so an empty keyword briefly passes through
        // state 1 before returning to 0.
        stateManager.setSearchState(1);
        if (!TextUtils.isEmpty(keyword)) {
            // The adapter and layout manager are created on the first non-empty response. Later
            // responses only swap the data and notify.
            if (adapter == null) {
                adapter = new SearchSuggestAdapter(_mActivity);
                adapter.setSuggestions(words);
                adapter.setKeyword(keyword);
                rv_suggestion.setAdapter(adapter);
                rv_suggestion.setLayoutManager(new LinearLayoutManager(_mActivity));
            } else {
                adapter.setSuggestions(words);
                adapter.setKeyword(keyword);
                adapter.notifyDataSetChanged();
            }
        } else {
            stateManager.setSearchState(0);
        }
    }

    @Override
    public void onStop() {
        if($ipChange != null){
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
    }

    //补丁通过方法签名的哈希值调用父类实现
    public static Object ipc$super(TpHomeSearchMainFragment fragment, String methodSignature, Object... args)
            throws InstantReloadException {
        // Switches on the hash of the signature string and calls the matching super$ helper. These
        // void methods return null, and an unknown signature throws with both the signature and
        // its hash.
        switch (methodSignature.hashCode()) {
            case -1512649357:
                fragment.super$onResume();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            case -252457723:
                fragment.super$onLazyInitView((Bundle) args[0]);
                return null;
            case 188604040:
                fragment.super$onStop();
                return null;
            case 462397159:
                fragment.super$onDestroyView();
                return null;
            case 797441118:
                fragment.super$onPause();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/tphome/search/TpHomeSearchMainFragment"));
        }
    }

    /**
     * These helpers expose the parent implementations, because a static method such as ipc$super
     * cannot call super directly.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onDestroyView() {
        super.onDestroyView();
    }

    private void super$onPause() {
        super.onPause();
    }

}
