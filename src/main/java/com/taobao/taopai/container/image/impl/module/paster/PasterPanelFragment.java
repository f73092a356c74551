/*
 * Shows a sticker picker panel: a row of group tabs in a RecyclerView above a ViewPager with one
 * page per group, both filled from the same group list once PasterGroupLoader reports back.
 * Tapping a tab moves the pager, and swiping the pager highlights the matching tab, so both stay
 * on the same index. Choosing a sticker hands it to the module's paster picker and closes the
 * panel through PluginCompat, and the close button closes the panel the same way. Each method and
 * callback first checks the static $ipChange hook and, when it is set, forwards its arguments
 * there instead of running its own body.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.image.edit.adapter.PasterGroupPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import java.util.List;

import app.support.ImageConfigManager;
import tb.PluginCompat;

public class PasterPanelFragment extends CustomFragment<PasterModule> {
    /**
     * Read at the top of every method here; when non-null, the call goes to its ipc$dispatch with
     * a signature string and the arguments, and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private PasterGroupAdapter mGroupAdapter;
    private PasterGroupPagerAdapter mAdapter;
    /**
     * Built in onCreate from the module's editor and used by both close paths; the fragment
     * lifecycle runs onCreate before onViewCreated, so it is set by the time either listener can
     * fire.
     */
    private PluginCompat mPluginCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        mPluginCompat = new PluginCompat(getModule().getEditor());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container here; the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.ly_paster_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null &&
                        ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                mPluginCompat.closePanel("Paster");
            }
        });
        // 绑定ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.paster_viewpager);
        // Registered before any adapter exists; once pages are set, each page selection updates
        // the tab highlight through onPageSelected.
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // 绑定RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_group);
        // Tells RecyclerView that content changes will not alter its own size, so setGroups does
        // not force it to remeasure itself.
        mRecyclerView.setHasFixedSize(true);
        mGroupAdapter = new PasterGroupAdapter(getContext());
        // onGroupSelectedListener is assigned by a field initializer at construction, so it is
        // already non-null when it is passed here.
        mGroupAdapter.setListener(onGroupSelectedListener);
        mRecyclerView.setAdapter(mGroupAdapter);

        // 加载贴纸数据源
        new PasterGroupLoader(getActivity().getApplicationContext(), getModule().getParams())
                .load(ImageConfigManager.getInstance().getConfig().getPasterSource(), new PasterGroupLoader.PasterGroupCallback() {
                    @Override
                    public void onLoaded(List<PasterGroup> groups) {

                        IpChange ipChange = $ipChange;

                        if (ipChange != null &&
                                ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, groups});
                            return;
                        }

                        // Pager pages and tabs are built from the same groups list, so tab
                        // position N and page N refer to the same group.
                        mAdapter = new PasterGroupPagerAdapter(getContext(), groups);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.setListener(new PasterGroupPagerAdapter.OnPasterSelectedListener() {
                            @Override
                            public void onPasterSelected(Paster paster) {
                                IpChange ipChange = $ipChange;

                                if (ipChange != null &&
                                        ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/image/edit/entities/Paster;)V", new Object[]{this, paster});
                                    return;
                                }

                                // The chosen sticker reaches the module's picker before the panel
                                // is closed, so the pick is delivered before teardown begins.
                                getModule().getPasterPicker().pick(paster);

                                mPluginCompat.closePanel("Paster");
                            }
                        });
                        mGroupAdapter.setGroups(groups);
                    }
                });
    }

    /**
     * 切换ViewPager
     */
    public PasterGroupAdapter.OnGroupSelectedListener onGroupSelectedListener = new PasterGroupAdapter.OnGroupSelectedListener() {
        @Override
        public void onGroupSelected(int position) {
            IpChange ipChange = $ipChange;

            if (ipChange != null &&
                    ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onGroupSelected.(I)V", new Object[]{this, position});
                return;
            }

            // Example: tapping the third tab passes 2, the pager moves to page 2, and the
            // resulting onPageSelected(2) calls selectGroup(2), which closes the loop back to the
            // tab list.
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * 切换Adapter
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;

            if (ipChange != null &&
                    ipChange instanceof IpChange) {
                // Only the hook is consulted; the scroll progress itself is ignored.
                ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, position, positionOffset, positionOffsetPixels});
            }
        }

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;

            if (ipChange != null &&
                    ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, position});
                return;
            }

            // Keeps the tab highlight in step with swipes made directly on the pager.
            mGroupAdapter.selectGroup(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;

            if (ipChange != null &&
                    ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, state});
            }
        }
    };
}
