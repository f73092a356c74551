package com.taobao.message.official;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.official.api.OfficialContract;
import com.taobao.message.official.component.OfficialTabHeaderComponent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

@ExportComponent(name = OfficialMultiChatLayer.NAME, preload = true)
public class OfficialMultiChatLayer extends BaseLayer {

    public static final String NAME = "layer.key.mpm.muti.chat";

    private CompositeDisposable mDisposable = new CompositeDisposable();

    private ViewGroup mRootView;

    @Component
    public OfficialTabHeaderComponent mHeadComponent;

    private ViewPager mViewPager;

    private OfficialContract.Props mProps;

    private Activity mContext;

    private ViewGroup mTabContainer;

    private MultiChatPageAdapter mPageAdapter;

    @Override
    public void componentWillMount(Object object) {
        super.componentWillMount(object);
        mContext = getRuntimeContext().getContext();
        mRootView = (ViewGroup) LayoutInflater.from(getRuntimeContext().getContext()).inflate(R.layout.muti_chat_layout, null);
        mProps = parseJsonArray(getRuntimeContext().getBizData());
        initTab();
        initViewPager();
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposable.dispose();
    }

    private void initTab() {
        mTabContainer = mRootView.findViewById(R.id.main_tab_container);
        mDisposable.add(InjectHelper.inject(this, getRuntimeContext())
            .subscribe(
                injectResult -> {
                    assembleComponent(mHeadComponent, mProps);
                    mTabContainer.addView(mHeadComponent.getUIView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }, throwable -> {
                    MessageLog.e("AbsComponent", throwable.toString());
                }
            ));

        if (mProps.items.size() <= 1) {
            mTabContainer.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        mViewPager = mRootView.findViewById(R.id.viewPager);
        mPageAdapter = new MultiChatPageAdapter(this, mProps, mDisposable);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mHeadComponent.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPageAdapter.instantiateItem(null, 0);
    }

    private OfficialContract.Props parseJsonArray(String bizData) {
        OfficialContract.Props props = new OfficialContract.Props();
        props.items = new ArrayList<>();
        try {
            JSONArray array = JSON.parseObject(bizData).getJSONArray("tabHeader");
            final int size = array.size();
            for (int i = 0; i < size; i++) {
                JSONObject object = array.getJSONObject(i);
                props.items.add(new Pair<>(object.getString("showName"), object.getString("tag")));
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw e;
            }
        }
        if (props.items.isEmpty()) {
            props.items.add(new Pair<String, String>("全部", ""));
        }
        return props;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mRootView;
    }

    @Override
    protected Object getChildProps(String tag, Object pageProps) {
        return pageProps;
    }

    @Override
    public boolean handleEvent(BubbleEvent bubbleEvent) {
        if ("component.official.tab.click".equals(bubbleEvent.name) && mViewPager != null) {
            mViewPager.setCurrentItem((Integer) bubbleEvent.object);
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    private static class MultiChatPageAdapter extends PagerAdapter {

        private Map<String, IComponentized> mMap = new HashMap<>();

        private AbsComponentGroup mComponentGroup;
        private OfficialContract.Props mProps;
        private CompositeDisposable mDisposable;

        private MultiChatPageAdapter(AbsComponentGroup componentGroup, OfficialContract.Props props, CompositeDisposable disposable) {
            mComponentGroup = componentGroup;
            mProps = props;
            mDisposable = disposable;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View view = null;
            if (position <= mProps.items.size()) {
                final Pair<String, String> prop = mProps.items.get(position);
                IComponentized componentized = mMap.get(prop.second);
                if (componentized == null) {
                    mDisposable.add(mComponentGroup.getRuntimeContext()
                        .getComponent("layer.message.official.feed", prop.second)
                        .ofType(OfficialFeedLayer.class)
                        .subscribe(new Consumer<IComponentized>() {
                            @Override
                            public void accept(IComponentized componentized) throws Exception {
                                mMap.put(prop.second, componentized);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws java.lang.Exception {
                                MessageLog.e("AbsComponent", throwable.toString());
                            }
                        })

                    );
                    componentized = mMap.get(prop.second);
                    OfficialContract.ChildProps props = new OfficialContract.ChildProps();
                    props.tag = prop.second;
                    props.itemGap = 0;
                    mComponentGroup.assembleComponent(componentized, props);
                }
                view = componentized.getUIView();
                if (container != null) {
                    container.addView(view);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mProps.items.size();
        }

    }
}
