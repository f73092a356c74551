/*
 * Deprecated card that shows a house's scenes as tabbed ViewPager pages, with a design entry below
 * them whose visibility follows whether the current scene has a program. init inflates the layout
 * and caches the child views once. bindMyHouse fills the pager and installs a page listener, and
 * onClick checks the pager's current position against the stored house before navigating.
 * bindMyHouse must run before the design image responds to taps, because the click listener is set
 * only there.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;

import java.util.List;

import tb.MyHousePagerAdapter;

@Deprecated
public class TPHMyHouseCard extends ConstraintLayout implements View.OnClickListener {

    public static transient volatile IpChange $ipChange;
    private Group designGroup;
    private ImageView ivDesign;
    /**
     * House from the last bindMyHouse call; onClick reads its scene list.
     */
    private TPHMyHouse myHouse;
    private ExTabLayout tlProgramTab;
    private ViewPager vpProgram;
    /**
     * Kept so that a later bind can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener programPageListener;

    public TPHMyHouseCard(Context context) {
        this(context, null);
    }

    public TPHMyHouseCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHMyHouseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views are looked up once here. If an id is missing from the inflated layout, findViewById
     * returns null and later calls on that field throw.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        View.inflate(getContext(), R.layout.tphome_layout_my_house_card, this);
        this.tlProgramTab = (ExTabLayout) findViewById(R.id.tl_my_house_program_tab);
        this.vpProgram = (ViewPager) findViewById(R.id.vp_my_house_program);
        this.designGroup = (Group) findViewById(R.id.group_my_house_design);
        this.ivDesign = (ImageView) findViewById(R.id.iv_my_house_design_home);
    }

    public void bindMyHouse(FragmentManager fm, TPHMyHouse myHouse2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindMyHouse.(Landroid/support/v4/app/FragmentManager;Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)V", new Object[]{this, fm, myHouse2});
            return;
        }
        this.myHouse = myHouse2;
        myHouse2.getGeographic();
        List<TPHMyHouse.Scene> sceneList = myHouse2.getSceneList();
        // With a null scene list nothing is bound: the pager keeps any old adapter and the image
        // gets no click listener, although myHouse has already been replaced.
        if (sceneList != null) {
            MyHousePagerAdapter mhPagerAdapter = new MyHousePagerAdapter(fm, myHouse2);
            this.vpProgram.setAdapter(mhPagerAdapter);
            this.tlProgramTab.setupWithViewPager(this.vpProgram);
            // Without this removal, each rebind would stack another listener, and the old
            // listeners would keep tracking against their earlier scene lists.
            if (this.programPageListener != null) {
                this.vpProgram.removeOnPageChangeListener(this.programPageListener);
            }
            this.programPageListener = new ViewPager.SimpleOnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                        return;
                    }
                    // Indexes the scene list captured at bind time by page position. A position
                    // past its end throws an IndexOutOfBoundsException, and a null entry throws at
                    // hasProgram below.
                    TPHMyHouse.Scene scene = (TPHMyHouse.Scene) sceneList.get(position);
                    ExTabLayout.TabItem tab = TPHMyHouseCard.this.tlProgramTab.getTabAt(position);
                    if (tab != null) {
                        // Tracking follows the tab's selected state at the moment the page
                        // changes. A missing tab skips tracking but still updates visibility.
                        if (tab.isSelected()) {
                            MyHouseTrackUtils.trackSceneSelected(scene);
                        } else {
                            MyHouseTrackUtils.trackSceneUnselected(scene);
                        }
                    }
                    if (scene.hasProgram()) {
                        // 0 is View.VISIBLE and 8 is View.GONE, so the design entry takes no space
                        // when the scene has no program.
                        TPHMyHouseCard.this.designGroup.setVisibility(0);
                    } else {
                        TPHMyHouseCard.this.designGroup.setVisibility(8);
                    }
                }
            };
            this.vpProgram.addOnPageChangeListener(this.programPageListener);
            if (!sceneList.isEmpty() && sceneList.get(0) != null) {
                // The page listener reacts only to later page changes, so the first page's
                // visibility is set here directly. An empty list or a null first scene leaves
                // visibility as it was.
                this.designGroup.setVisibility(((TPHMyHouse.Scene) sceneList.get(0)).hasProgram() ? 0 : 8);
            }
            this.ivDesign.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else if (v.getId() == R.id.iv_my_house_design_home && this.vpProgram != null) {
            // The position is checked against the stored house's list, which is the same house
            // handed to the adapter, so an out-of-range index is skipped instead of throwing.
            int position = this.vpProgram.getCurrentItem();
            TPHMyHouse tPHMyHouse = this.myHouse;
            if (!(tPHMyHouse == null || tPHMyHouse.getSceneList() == null || position >= this.myHouse.getSceneList().size())) {
                TPHMyHouse.Scene scene = (TPHMyHouse.Scene) this.myHouse.getSceneList().get(position);
                if (scene != null && scene.hasProgram()) {
                    // Opens the click URL of the current scene's first program through Nav.
                    Nav.from(getContext()).toUri(((TPHMyHouse.RoomProgram) scene.getProgramList().get(0)).getClickUrl());
                }
            }
        }
    }

    /**
     * No super calls are routed here, so every name throws an InstantReloadException.
     */
    public static Object ipc$super(TPHMyHouseCard card, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseCard"));
    }
}
