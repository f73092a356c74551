/*
 * Hosts a bottom bar with filter, sticker and edit tabs, and swaps which of three panels fills the
 * content area. A tab tap, or a flag given through setShowFlag, ends in one of the showOrHide
 * methods. Each of these builds a transaction on the activity's fragment manager that adds the
 * chosen panel if needed, hides the other two and shows it. Flag-driven switches go through
 * FragmentSwitchHandler, so they wait until the view exists and run on a later main-thread
 * message. Each panel reports its hidden state back through onHiddenChanged, which marks the
 * matching tab text selected only while its panel is shown.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.ExternalImageSwitch;
import com.taobao.taopai.business.util.TPUTUtil;

import app.support.ImageConfigManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 底部栏（滤镜栏，文字贴纸栏，编辑栏）
 */
public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {

    public static final String TAG_ADD_NAME = BottomMultipleBarFragment.class.getName();
    private TaopaiParams params;

    public static final int FLAG_NONE = -1; //默认不显示任何栏
    public static final int FLAG_FILTER = 1; //默认显示滤镜栏
    public static final int FLAG_STICKER = 2; //默认显示贴纸栏
    public static final int FLAG_EDIT = 3; //默认显示编辑栏
    @IntDef({FLAG_NONE, FLAG_FILTER, FLAG_STICKER, FLAG_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag{}

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;
    private LinearLayout mMultiplelayout;
    /**
     * The three panels are created once with this fragment and reused on every switch, so setup
     * sets their listeners and arguments only once.
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment(); //底部滤镜栏
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment(); //底部编辑栏
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment(); //底部贴纸栏
    /**
     * Read only in setup, so it must be set before onViewCreated; later calls do not reach the
     * panels.
     */
    private View.OnClickListener mOnCloseClickListener;
    /**
     * Which panel to open once the view exists; FLAG_NONE matches no case in
     * FragmentSwitchHandler, so no panel is opened.
     */
    private int mFlag = FLAG_NONE; //默认不显示任何栏
    /**
     * Stays false until onViewCreated; until then setShowFlag only records the flag.
     */
    private boolean mIsViewCreated = false;
    private Handler mHandler = new FragmentSwitchHandler(this);

    private  Config mConfig;

    public BottomMultipleBarFragment() {
        mConfig = ImageConfigManager.getInstance().getConfig();
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    /**
     * Before the view exists only the flag is stored, and onViewCreated posts the switch.
     * Afterwards a switch message is posted right away, so the panel changes on a later turn of
     * the main thread rather than inside this call.
     */
    public void setShowFlag(@Flag int flag) {
        mFlag = flag;
        
        if (mIsViewCreated) {
            Message message = Message.obtain();
            message.what = FragmentSwitchHandler.SWITCHOVER_FRAGMENT;
            mHandler.sendMessage(message);
        }
    }

    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return mBottomEditPanelFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return mBottomPasterFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must carry the TaopaiParams under this key; setupView and every showOrHide
        // method read params.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        setup(view);
        // Set before the first switch is posted, so any later setShowFlag call also posts its own
        // switch.
        mIsViewCreated = true;

        Message message = Message.obtain();
        message.what = FragmentSwitchHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(message);
    }

    private void setup(View view) {
        setupView(view);

        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);

        // Filter and sticker panels share this fragment's arguments so they can read the same
        // TaopaiParams; the edit panel is given none here.
        mBottomFilterFragment.setArguments(getArguments());
        mBottomPasterFragment.setArguments(getArguments());

        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);

    }

    private void setupView(View view) {
        View filterLayout = view.findViewById(R.id.filter_menu_layout);
        filterLayout.setOnClickListener(this);
        // Filter and sticker entries are only ever made visible here; when disabled they keep
        // whatever visibility the layout gives them.
        if (mConfig.isFilterEnabled()) {
            filterLayout.setVisibility(View.VISIBLE);
        }

        View stickerLayout = view.findViewById(R.id.sticker_menu_layout);
        stickerLayout.setOnClickListener(this);
        if (mConfig.isStickerEnabled()){
            stickerLayout.setVisibility(View.VISIBLE);
        }

        View editLayout = view.findViewById(R.id.edit_menu_layout);
        editLayout.setOnClickListener(this);

        mMultiplelayout = (LinearLayout) view.findViewById(R.id.multiple_layout);
        if (params.isOnionBizType()) {
            mMultiplelayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pissaro_shape_multiple_layout_onion));
        }

        // The edit entry shows when editing is enabled and either the biz switch is on in a biz
        // edit scene or the default switch is on. Example: in a biz edit scene with the biz switch
        // off, the default switch still decides.
        if (mConfig.isEditEnabled()) {

            if (mConfig.isBizEditScene() && ExternalImageSwitch.isBizEditEnabled()) {
                editLayout.setVisibility(View.VISIBLE);
            } else {
                if (ExternalImageSwitch.isDefaultEditEnabled()) {
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        mTextFilter = (TextView) view.findViewById(R.id.text_filter);
        mTextSticker = (TextView) view.findViewById(R.id.text_sticker);
        mTextEdit = (TextView) view.findViewById(R.id.text_edit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Map<String, String> utArgs = new ArrayMap<>();
        utArgs.put("biz_scene", ImageConfigManager.getInstance().getConfig().getBizScene());
        utArgs.put("biz_type", ImageConfigManager.getInstance().getConfig().getBizType());
        if (id == R.id.filter_menu_layout) { // 滤镜
            ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Filter", TPUTUtil.toArgs(utArgs));
            showOrHideFilterFragment();

        } else if (id == R.id.sticker_menu_layout) { // 贴图（表情）
            ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Sticker", TPUTUtil.toArgs(utArgs));
            showOrHideStickerFragment();

        } else if (id == R.id.edit_menu_layout) { // 编辑（矫正）
            ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Edit", TPUTUtil.toArgs(utArgs));
            showOrHideEditPanelFragment();
        }

    }

    /**
     * In the onion biz type the bar is resized first. Filter and edit use the common height and
     * stickers use their own dimension, and the cast requires the bar's parent to be a
     * FrameLayout.
     */
    public void showOrHideFilterFragment() {
        if (params.isOnionBizType()) {
            ViewGroup.LayoutParams filterParams = mMultiplelayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterParams;
            params.height = getResources().getDimensionPixelSize(R.dimen.pissaro_layout_common_height);
            mMultiplelayout.setLayoutParams(params);
        }
        // Null when the fragment is detached from its activity, in which case nothing changes.
        FragmentTransaction ft = getTransaction();
        if (ft == null) {
            return;
        }
        // When the filter panel is already visible, the transaction commits with no operations, so
        // tapping its tab again leaves it shown. The add is skipped if the manager already holds a
        // fragment under the tag, so the panel is not added twice.
        if (!mBottomFilterFragment.isVisible()) {
            if (!mBottomFilterFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag(BottomFilterFragment.TAG_ADD_NAME) == null) {
                ft.add(R.id.content_layout, mBottomFilterFragment, BottomFilterFragment.TAG_ADD_NAME);
            }
            ft.hide(mBottomEditPanelFragment).hide(mBottomPasterFragment).show(mBottomFilterFragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // but the change is then not part of that saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Same steps as showOrHideFilterFragment, with the sticker panel shown and the sticker height
     * used in the onion type.
     */
    private void showOrHideStickerFragment() {
        if (params.isOnionBizType()) {
            ViewGroup.LayoutParams stickerParams = mMultiplelayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerParams;
            params.height = getResources().getDimensionPixelSize(R.dimen.pissaro_layout_sticker_height);
            mMultiplelayout.setLayoutParams(params);
        }
        FragmentTransaction ft = getTransaction();
        if (ft == null) {
            return;
        }
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag(BottomPasterFragment.TAG_ADD_NAME) == null) {
                ft.add(R.id.content_layout, mBottomPasterFragment, BottomPasterFragment.TAG_ADD_NAME);
            }
            ft.hide(mBottomFilterFragment).hide(mBottomEditPanelFragment).show(mBottomPasterFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Same steps as showOrHideFilterFragment, with the edit panel shown.
     */
    private void showOrHideEditPanelFragment() {
        if (params.isOnionBizType()) {
            ViewGroup.LayoutParams editParams = mMultiplelayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editParams;
            params.height = getResources().getDimensionPixelSize(R.dimen.pissaro_layout_common_height);
            mMultiplelayout.setLayoutParams(params);
        }
        FragmentTransaction ft = getTransaction();
        if (ft == null) {
            return;
        }
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag(BottomEditPanelFragment.TAG_ADD_NAME) == null) {
                ft.add(R.id.content_layout, mBottomEditPanelFragment, BottomEditPanelFragment.TAG_ADD_NAME);
            }
            ft.hide(mBottomFilterFragment).hide(mBottomPasterFragment).show(mBottomEditPanelFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the activity's fragment manager, so the panels are placed beside this fragment and the
     * content_layout container is found through the activity. The caller must commit the returned
     * transaction.
     */
    @SuppressLint("CommitTransaction")
    private FragmentTransaction getTransaction() {
        if (getActivity() == null) {
            return null;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        return transaction;
    }

    /**
     * Called by each panel when its hidden state flips: a shown panel marks its tab text selected
     * and a hidden one clears it. This relies on the listeners set in setup.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!hidden);
        } else if (fragment == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!hidden);
        } else if (fragment == mBottomPasterFragment) {
            mTextSticker.setSelected(!hidden);
        }
    }

    /**
     * Static, with only a weak reference, so a queued message does not keep the fragment alive; if
     * the fragment has been collected, the message is dropped.
     */
    public static class FragmentSwitchHandler extends Handler {
        private WeakReference<BottomMultipleBarFragment> fragmentRef;
        public static final int SWITCHOVER_FRAGMENT = 100;

        public FragmentSwitchHandler(BottomMultipleBarFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BottomMultipleBarFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (msg.what == SWITCHOVER_FRAGMENT) {
                // Reads mFlag when the message is handled, not when it was posted, so two quick
                // setShowFlag calls both open the later flag's panel.
                switch (fragment.mFlag) {
                    case FLAG_FILTER:
                        fragment.showOrHideFilterFragment();
                        break;
                    case FLAG_STICKER:
                        fragment.showOrHideStickerFragment();
                        break;
                    case FLAG_EDIT:
                        fragment.showOrHideEditPanelFragment();
                        break;
                }
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_fragment_bottom_multiple_bar;
    }

}
