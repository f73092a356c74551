/*
 * Shows a house's billboard: a tabbed pager of scenes, a three-column grid of sample rooms for the
 * current scene, a horizontal strip of community cases with a "more" link, and a design button.
 * The house passed to newInstance is handed to BillboardPresenter in onViewCreated, and the
 * presenter's house live data then drives updateMyHouseUI, which rebuilds the pager and requests
 * community cases. The BillboardView methods implemented here update the sample grid, the case
 * strip and the design label. Page changes go back to the presenter through onSceneSelected, so it
 * always knows which scene is current.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.arch.lifecycle.Observer;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DensityUtil;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHHouseCase;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.IntentParamUtils;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;

import java.util.HashMap;
import java.util.List;

import tb.BillboardPresenter;
import tb.BillboardView;
import tb.CommunityCaseAdapter;
import tb.SampleRoomAdapter;
import tb.SceneFragmentAdapter;

public class TPHMyHouseBillboardFragment extends BaseFragment<BillboardPresenter, BillboardView> implements BillboardView {

    public static final String TAG = "TPHMyHouseBillboardFragment";
    private static final String KEY_MY_HOUSE = "__KEY_MY_HOUSE";

    /**
     * The house travels as a Serializable in the fragment arguments, so it survives fragment
     * recreation and is read back in onViewCreated.
     */
    public static TPHMyHouseBillboardFragment newInstance(TPHMyHouse myHouse) {
        TPHMyHouseBillboardFragment fragment = new TPHMyHouseBillboardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MY_HOUSE, myHouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ExTabLayout tlTab;
    public ViewPager vpProgram;

    public ImageView ivDesign;
    public TextView tvDesignScene;

    public Group groupSample;
    public RecyclerView rvSample;
    public SampleRoomAdapter sampleRoomAdapter;

    public Group groupCommunityCase;
    public RecyclerView rvCommunityCase;
    public TextView tvCommunityCaseMore;
    public CommunityCaseAdapter communityCaseAdapter;

    /**
     * Kept so updateMyHouseUI can detach the previous listener before adding a new one; without
     * it, listeners from earlier houses would pile up on the pager.
     */
    public ViewPager.OnPageChangeListener onSceneChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tphome_fragment_my_house_billboard, container, false);
        tlTab = view.findViewById(R.id.tl_my_house_program_tab);
        vpProgram = view.findViewById(R.id.vp_my_house_program);

        ivDesign = view.findViewById(R.id.iv_my_house_design_home);
        tvDesignScene = view.findViewById(R.id.tv_my_house_design_home);

        rvSample = view.findViewById(R.id.tv_my_house_sample_list);
        groupSample = view.findViewById(R.id.group_my_house_sample);

        rvCommunityCase = view.findViewById(R.id.tv_my_house_community_case_list);
        tvCommunityCaseMore = view.findViewById(R.id.tv_my_house_community_case_more);
        groupCommunityCase = view.findViewById(R.id.group_my_house_community_case);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //data
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast yields null if the key is absent, and that null is passed on to the
            // presenter unchanged.
            TPHMyHouse myHouse = (TPHMyHouse) arguments.getSerializable(KEY_MY_HOUSE);
            updateMyHouse(myHouse);
        }

        //listener
        getPresenter().getHouseLiveData().removeObservers(this);
        getPresenter().getHouseLiveData().observe(this, new Observer<TPHMyHouse>() {
            @Override
            public void onChanged(@Nullable TPHMyHouse myHouse) {
                if (myHouse != null) {
                    updateMyHouseUI(myHouse);
                }
            }
        });

        tvCommunityCaseMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track
                MyHouseTrackUtils.trackCommunityCaseMore();

                HashMap<String, String> pageParams = new HashMap<>();
                // The presenter fills pageParams, which are forwarded to the secondary list page
                // inside the extras built here.
                getPresenter().appendParams(pageParams);
                Nav.from(v.getContext())
                        .withExtras(IntentParamUtils.buildSecondaryListExtras(0xFF000000,
                                "小区案例", 0xFFFFFFFF, R.drawable.tphome_secondary_list_back_icon,
                                "myhouse_community_case", "2020092702", pageParams))
                        .toUri("tphome://m.tphome.com/myHouseSecondaryList");
            }
        });


        // Bolds the design label through its Paint, leaving the typeface as it is.
        tvDesignScene.getPaint().setFakeBoldText(true);
    }

    @Override
    public BillboardPresenter createPresenter() {
        return new BillboardPresenter();
    }

    public void updateMyHouseUI(TPHMyHouse myHouse) {
        //program
        if (onSceneChangeListener != null) {
            // Runs before the null check on the scene list, so a house without scenes still drops
            // the old listener but keeps the old adapter and design click handler.
            vpProgram.removeOnPageChangeListener(onSceneChangeListener);
        }
        if (myHouse.getSceneList() != null) {
            final SceneFragmentAdapter sceneFragmentAdapter = new SceneFragmentAdapter(getChildFragmentManager(), myHouse);
            vpProgram.setAdapter(sceneFragmentAdapter);
            onSceneChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The presenter is told first, so tracking below runs after it has switched to
                    // the new scene.
                    getPresenter().onSceneSelected(position);
                    TPHMyHouse.Scene scene = myHouse.getScene(position);
                    TabLayout.Tab tabItem = tlTab.getTabAt(position);
                    if (tabItem != null && scene != null) {
                        // A selected tab records a tab-scene show; otherwise the page change
                        // records a scene exposure.
                        if (tabItem.isSelected()) {
                            MyHouseTrackUtils.trackTabSceneShow(scene);
                        } else {
                            MyHouseTrackUtils.trackSceneExposure(scene);
                        }
                    }
                }
            };
            vpProgram.addOnPageChangeListener(onSceneChangeListener);
            tlTab.setupWithViewPager(vpProgram);

            ivDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Design
                    TPHMyHouse.Scene scene = myHouse.getScene(vpProgram.getCurrentItem());
                    onDesignClick(scene);
                }
            });

            //Default
            getPresenter().onSceneSelected(0);
        }

        //CommunityCase
        groupCommunityCase.setVisibility(View.GONE);
        getPresenter().loadCommunityCase();
    }


    @Override
    public void updateSampleRoomList(TPHMyHouse house, int index, List<TPHMyHouse.RoomProgram> programs) {
        // A null or empty list hides the sample group whatever the index, but a non-empty list for
        // a page other than the current one changes nothing.
        if (programs != null && !programs.isEmpty()) {
            //非当前页，不进行刷新
            if (index == vpProgram.getCurrentItem()) {
                // The layout manager, decoration and adapter are set up only once; adding the
                // decoration again on each call would stack the offsets.
                if (sampleRoomAdapter == null || rvSample.getAdapter() == null) {
                    rvSample.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rvSample.addItemDecoration(new RecyclerView.ItemDecoration() {
                        public int spanCount = 3;
                        public int itemSpacing = DensityUtil.dp2px(13);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            int position = parent.getChildAdapterPosition(view);
                            int column = position % spanCount;
                            // Each cell gets the same total horizontal inset, so all columns stay
                            // equal width. Example: if itemSpacing is 39 px, spaceWidth is 39 * 2
                            // / 3 = 26. Column 0 gets right 26, column 2 gets left 26, and column
                            // 1 gets 13 on each side. Each gap between columns is then 26 + 13 =
                            // 39 px.
                            int spaceWidth = itemSpacing * (spanCount - 1) / spanCount;

                            int left = 0;
                            int right = 0;
                            int top = 0;
                            int bottom = 0;
                            if (column == 0) {
                                right = spaceWidth;
                            } else if (column == spanCount - 1) {
                                left = spaceWidth;
                            } else {
                                right = spaceWidth / 2;
                                left = right;
                            }
                            // Only cells past the first row, position 3 and up, get top spacing,
                            // so the grid starts flush with its header.
                            if ((parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount()) > 0 && position >= spanCount) {
                                top = itemSpacing;
                            }

                            outRect.set(left, top, right, bottom);
                        }
                    });

                    sampleRoomAdapter = new SampleRoomAdapter();
                    rvSample.setAdapter(sampleRoomAdapter);
                }
                // The house is set before the rooms, so the adapter has it when it binds the new
                // rows.
                sampleRoomAdapter.setHouse(house);
                sampleRoomAdapter.setRooms(programs);

                //show
                groupSample.setVisibility(View.VISIBLE);

                //track
                if (house != null) {
                    // The sample-room show is tracked only when the house is present and the list
                    // was actually shown for the current page.
                    MyHouseTrackUtils.trackSampleRoomShow(house, index);
                }
            }
        } else {
            groupSample.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCommunityCaseList(List<TPHHouseCase> list) {
        if (list == null || list.isEmpty()) {
            groupCommunityCase.setVisibility(View.GONE);
            // The "more" link is hidden separately from the group.
            tvCommunityCaseMore.setVisibility(View.GONE);
            return;
        }

        // Created once and then reused; later calls only swap the data, so the decoration and
        // scroll listener are not added twice.
        if (communityCaseAdapter == null || rvCommunityCase.getAdapter() == null) {
            communityCaseAdapter = new CommunityCaseAdapter();
            rvCommunityCase.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            rvCommunityCase.setAdapter(communityCaseAdapter);
            rvCommunityCase.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                    int pos = parent.getChildAdapterPosition(view);
                    // The first card gets 16 dp on the left and every other card 12 dp. The last
                    // card also gets 16 dp on the right; with six cases that is position 5.
                    if (pos == 0) {
                        outRect.left = DensityUtil.dp2px(16);
                    } else {
                        outRect.left = DensityUtil.dp2px(12);
                    }
                    if (pos == count - 1) {
                        outRect.right = DensityUtil.dp2px(16);
                    }
                }
            });
            rvCommunityCase.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the scroll is tracked when the
                    // user starts dragging the strip, not on flings or settling.
                    if (newState == 1) {
                        MyHouseTrackUtils.trackCommunityCaseScroll();
                    }
                }
            });
        }

        groupCommunityCase.setVisibility(View.VISIBLE);
        // The "more" link appears only when at least six cases arrive. With five cases it stays
        // hidden.
        tvCommunityCaseMore.setVisibility(list.size() >= 6 ? View.VISIBLE : View.GONE);
        communityCaseAdapter.setData(list);
    }

    @Override
    public void updateDesignSceneBtn(TPHMyHouse.Scene scene) {
        // A missing scene or an empty scene name falls back to the generic label; otherwise the
        // scene name is inserted after the "设计" prefix.
        if (scene == null || TextUtils.isEmpty(scene.getSceneName())) {
            tvDesignScene.setText("设计我家");
        } else {
            tvDesignScene.setText(String.format("设计%s", scene.getSceneName()));
        }
    }

    /**
     * The house is handed to the presenter unchanged; the UI is rebuilt only when the presenter's
     * house live data emits a non-null house.
     */
    public void updateMyHouse(TPHMyHouse myHouse) {
        getPresenter().loadMyHouse(myHouse);
    }

    private void onDesignClick(TPHMyHouse.Scene scene) {
        // A null scene, as when the current page has no scene, does nothing and is not tracked.
        if (scene == null) {
            return;
        }

        MyHouseTrackUtils.trackDesignClick(scene);
        // A scene with programs opens the click URL of its first program, cast to RoomProgram;
        // otherwise it opens the scene's own URL.
        if (scene.hasProgram()) {
            Nav.from(getContext()).toUri(((TPHMyHouse.RoomProgram) scene.getProgramList().get(0)).getClickUrl());
        } else {
            Nav.from(getContext()).toUri(scene.getClickUrl());
        }
    }

    @Override
    public BillboardView getUi() {
        return this;
    }
}
