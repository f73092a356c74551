/*
 * Shows a drop-down panel with the user's house details below an anchor view. The popup object
 * created by create or by the constructor holds a context and a TPHMyHouse. show checks that the
 * house and its geographic and house parts are present, builds a TPHMyHouseInfoPopupView and opens
 * it through PopupManager, with this object as the listener. The view finds its children in
 * onCreate and fills them from the house. updateMyHouse stores a new house and refreshes the views
 * only after creation. Dismissal comes back through onDismiss, which drops the view reference.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.R;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.HouseTitleUtils;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import app.support.PopupListenerAdapter;
import app.support.PopupManager;

/**
 * Serves as the popup's listener itself. Of the listener callbacks, only onDismiss is overridden.
 */
public class TPHMyHouseHomeInfoPopupWindow extends PopupListenerAdapter {
    public static transient volatile IpChange $ipChange;

    /**
     * Set by show and cleared by onDismiss.
     */
    private TPHMyHouseInfoPopupView infoPopupView;
    private TPHMyHouse house;
    private Context context;

    /**
     * Same as calling the constructor. No input is checked here; show does the checking.
     */
    public static TPHMyHouseHomeInfoPopupWindow create(Context context, TPHMyHouse house) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (TPHMyHouseHomeInfoPopupWindow) change.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)Lcom/taobao/tphome/tphome_myhouse/widget/TPHMyHouseHomeInfoPopupWindow;", new Object[]{context, house});
        }

        TPHMyHouseHomeInfoPopupWindow popup = new TPHMyHouseHomeInfoPopupWindow(context, house);
        return popup;
    }

    /**
     * Added to the floor plan image in onCreate. Only afterDraw paints anything; the other canvas
     * hooks and constructor do nothing of their own.
     */
    public static class FloorPlanMaskFeature extends AbsFeature<ImageView> implements CanvasCallback {
        public static transient volatile IpChange $ipChange;

        @Override
        public void afterDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("afterDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
                return;
            }

            // faint dark overlay over the floor plan image
            if (canvas != null) {
                // A null canvas is skipped, so nothing is painted.
                canvas.drawColor(0x08000000);
            }
        }

        @Override
        public void beforeDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("beforeDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }

        }

        @Override
        public void beforeDispatchDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("beforeDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }

        }

        @Override
        public void afterDispatchDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("afterDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }

        }

        @Override
        public void beforeOnDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("beforeOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }

        }

        @Override
        public void afterOnDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("afterOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }

        }

        @Override
        public void constructor(Context context, AttributeSet attributeSet, int defStyle) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("constructor.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attributeSet, new Integer(defStyle)});
            }

        }

        // Hot-patch hook for super calls; this class exposes none.
        public static Object ipc$super(FloorPlanMaskFeature instance, String methodName, Object... args)
                throws InstantReloadException {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseHomeInfoPopupWindow$FloorPlanMaskFeature"));
        }
    }

    /**
     * The panel's content. myHouse can be given at construction or later through updateMyHouse.
     * The child view fields stay null until onCreate runs.
     */
    public static class TPHMyHouseInfoPopupView extends PartShadowPopupView {
        public static transient volatile IpChange $ipChange;

        public TPHMyHouse myHouse;

        public TPHMyHouseInfoPopupView(@NonNull Context context) {
            super(context);
        }

        public TPHMyHouseInfoPopupView(@NonNull Context context, TPHMyHouse myHouse) {
            super(context);
            this.myHouse = myHouse;
        }

        /**
         * Looked up in onCreate. Before that they are null, so updateMyHouseInfo must not touch
         * them earlier.
         */
        public TPImageView ivFloorPlan;
        public TextView tvCommunityName;
        public TextView tvHouseInfo;
        public ImageView ivEdit;
        public ImageView ivPullUp;

        @Override
        public int getImplLayoutId() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("getImplLayoutId.()I", new Object[]{this})).intValue();
            }

            // The layout used for the panel body. It must contain the five ids looked up in
            // onCreate.
            return R.layout.tphome_layout_my_house_info_popup;
        }

        @Override
        public void onCreate() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("onCreate.()V", new Object[]{this});
                return;
            }

            super.onCreate();
            ivFloorPlan = (TPImageView) findViewById(R.id.iv_my_house_info_floor_plan);
            ivFloorPlan.addFeature(new FloorPlanMaskFeature());
            tvCommunityName = (TextView) findViewById(R.id.tv_my_house_info_community_name);
            tvHouseInfo = (TextView) findViewById(R.id.tv_my_house_info_house_info);
            ivEdit = (ImageView) findViewById(R.id.iv_my_house_info_edit);
            ivPullUp = (ImageView) findViewById(R.id.iv_my_house_info_pull);
            // Fills the views with the house given at construction; a later house arrives through
            // updateMyHouse.
            updateMyHouseInfo();
        }

        /**
         * Always stores the house, but refreshes the views only once isCreated is true. Before
         * that, the stored house is picked up when onCreate calls updateMyHouseInfo.
         */
        public void updateMyHouse(TPHMyHouse myHouse) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("updateMyHouse.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)V", new Object[]{this, myHouse});
                return;
            }

            this.myHouse = myHouse;
            if (!isCreated) {
                return;
            }
            updateMyHouseInfo();
        }

        /**
         * Only a null myHouse is checked here. getHouse() and getGeographic() are used directly,
         * and show makes sure both are non-null before the popup exists.
         */
        private void updateMyHouseInfo() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("updateMyHouseInfo.()V", new Object[]{this});
                return;
            }

            if (myHouse == null) {
                return;
            }
            String houseImage = myHouse.getHouse().getHouseImage();
            // A null or empty image URL hides the floor plan image instead of showing an empty
            // one.
            if (TextUtils.isEmpty(houseImage)) {
                ivFloorPlan.setVisibility(GONE);
            } else {
                ivFloorPlan.setImageUrl(houseImage);
                ivFloorPlan.setVisibility(VISIBLE);
            }

            tvCommunityName.setText(myHouse.getGeographic().getCommunityName());
            tvHouseInfo.setText(HouseTitleUtils.buildHouseInfo(myHouse.getHouse()));

            // Both click listeners are set again on every refresh, replacing the previous ones.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // Records a tracking event, opens the decoration-info page by URI, then closes
                    // the panel.
                    MyHouseTrackUtils.trackHouseInfoEdit();
                    Nav.from(v.getContext()).toUri("tphome://m.tphome.com/decorationInfo");
                    dismiss();
                }
            });
            ivPullUp.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    dismiss();

                }
            });
        }

        // Hot-patch hook: routes a patched super.onCreate() call back to the parent class.
        public static Object ipc$super(TPHMyHouseInfoPopupView instance, String methodName, Object... args)
                throws InstantReloadException {
            if (methodName.hashCode() != 413640386) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseHomeInfoPopupWindow$TPHMyHouseInfoPopupView"));
            }
            instance.super$onCreate();
            return null;
        }

        /**
         * Gives the static ipc$super a way to reach the parent's onCreate, which a static method
         * can't call directly.
         */
        private void super$onCreate() {
            super.onCreate();
        }
    }

    /**
     * Neither argument is checked here. A null house only makes show do nothing.
     */
    public TPHMyHouseHomeInfoPopupWindow(Context context, TPHMyHouse house) {
        this.context = context;
        this.house = house;
    }

    public void show(View anchor) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, anchor});
            return;
        }

        // When data is missing, no popup opens and no error is reported. infoPopupView keeps
        // whatever value it had before.
        if (house == null || house.getGeographic() == null || house.getHouse() == null) {
            return;
        }

        // A new view is built on every call, so each show opens a fresh panel for the house held
        // at that moment.
        infoPopupView = new TPHMyHouseInfoPopupView(context, house);
        // attachView together with PopupPosition.Bottom places the panel under the anchor.
        // setListener(this) sends dismissal to onDismiss.
        new PopupManager.PopupBuilder(context)
                .attachView(anchor)
                .setListener(this)
                .setPosition(PopupPosition.Bottom)
                .setContent(infoPopupView)
                .show();

    }

    @Override
    public void onDismiss(final BasePopupView popupView) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("c.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
            return;
        }

        // The parent's handling runs first; then the reference to the closed view is dropped so it
        // isn't kept after dismissal.
        super.onDismiss(popupView);
        infoPopupView = null;
    }

    // Hot-patch hook: routes a patched super dismiss-callback call back to the parent class.
    public static Object ipc$super(TPHMyHouseHomeInfoPopupWindow instance, String methodName, Object... args)
            throws InstantReloadException {
        if (methodName.hashCode() != -135591042) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseHomeInfoPopupWindow"));
        }
        instance.super$onDismiss((BasePopupView) args[0]);
        return null;
    }

    /**
     * Lets the static ipc$super reach the parent's onDismiss.
     */
    private void super$onDismiss(BasePopupView popupView) {
        super.onDismiss(popupView);
    }
}
