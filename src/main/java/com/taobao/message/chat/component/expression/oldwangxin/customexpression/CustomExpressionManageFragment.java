/*
 * Runs the screen for managing a user's custom expressions in a four-column grid. Data, selection
 * and ordering go to CustomExpressionManagePresenter, and display goes to
 * CustomExpressionManageAdapter, which is built from the presenter's expression list. onCreate
 * reads the Account and package id from the host activity's intent and must build both objects
 * before onCreateView runs; if no Account is present, the activity is finished and no view is
 * created. A single boolean switches between browse mode and management mode. In browse mode,
 * position 0 opens a media picker and a long press previews and starts a drag; in management mode,
 * taps select items to move to front or delete. Sort order is saved in onPause.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.media.RequestBuilder;

import java.util.List;
import java.util.Map;

@SuppressWarnings("ResourceType")
public class CustomExpressionManageFragment extends Fragment implements View.OnClickListener,
        CustomExpressionManagePresenter.ActivityView , OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {

    public static final String PAGE_NAME = "Expression_AddedPage";

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, handed to the media picker as the largest image it may
     * return.
     */
    private static final int IMAGE_MAX_UPLOADABLE_SIZE = 2 * 1024 * 1024;
    /**
     * Sent with startMediaPickActivity and matched in onActivityResult; results with any other
     * request code are ignored.
     */
    private static final int REQUEST_PICK_EXPRESSION = 107;

    private View mView;
    private RelativeLayout coTitleBar;
    private TextView titleText;
    private View lineHead;
    private ImageView titleButton;
    private ImageView backBtn;
    private TextView titleRight;
    private RecyclerView mGridView;

    private LinearLayout mHintLayout;
    private View mDivider;
    private LinearLayout mManageLayout;
    private TextView mMoveTextView;
    private TextView mDeleteTextView;
    private RelativeLayout progress_rela;

    /**
     * Starts false, so the screen opens in browse mode; each change must be followed by
     * updateManageMode so the presenter, adapter and panels agree on the mode.
     */
    private boolean mIsManagementMode;
    private CustomExpressionManageAdapter mAdapter;
    private CustomExpressionManagePresenter mPresenter;

    /**
     * Created lazily on the first eligible long press and then reused, so it stays null until then
     * and every use checks for null.
     */
    private IXExpressionPreViewPopView mPreViewPopView;

    /**
     * Long-press dragging is turned off in this callback, so drags begin only through startDrag in
     * onItemLongClick.
     */
    private ItemTouchHelper.Callback mItemTouchCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set in onCreate from the intent; its identity and type are passed to the media picker.
     */
    private Account account;

    //消息追踪provider
    private UserTrackProvider userTrackProvider;

    /**
     * The arguments bundle stays empty because every input is read from the host activity's intent
     * in onCreate.
     */
    public static CustomExpressionManageFragment newInstance() {
        Bundle args = new Bundle();
        CustomExpressionManageFragment fragment = new CustomExpressionManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化消息追踪provider
        initUserTrackProvider();

        // If this extra is missing, the activity is finished and mPresenter stays null;
        // onCreateView, onResume, onPause and onDestroy all check for that.
        account = (Account)getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        if(account == null){
            getActivity().finish();
            return;
        }

        // Falls back to 1001 when the intent carries no package id.
        long packageId = getActivity().getIntent().getLongExtra("packageId", 1001);
        mPresenter = new CustomExpressionManagePresenter(getActivity(), account, packageId);
        // onItemLongClick indexes the presenter's list with adapter layout positions, so the
        // adapter and presenter must keep the same order.
        mAdapter = new CustomExpressionManageAdapter(getActivity(), mPresenter.getExpressionList());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // 设置Presenter  适配器
        mPresenter.init(this, mAdapter);
    }

    /**
     * 初始化消息追踪provider
     */
    private void initUserTrackProvider() {
        // When no provider is configured, a provider that does nothing is used, so every tracking
        // call in this class can run without null checks.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String name, String args) {

                }

                @Override
                public void ctrlClick(String name, String args, Map<String, String> map) {

                }
            };
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null presenter means onCreate already finished the activity, so no layout is inflated.
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(2131493018, container, false);
        // initView must run before setupRecyclerView, because findAllViews is what assigns
        // mGridView.
        initView();
        setupRecyclerView();
        return mView;
    }

    /**
     * 找到所有的控件
     */
    private void findAllViews() {
        // The title bar's children are looked up inside coTitleBar rather than the whole layout.
        coTitleBar = mView.findViewById(2131362777);
        titleText = coTitleBar.findViewById(2131366140);
        lineHead = coTitleBar.findViewById(2131364294);
        titleButton = coTitleBar.findViewById(2131366128);
        backBtn = coTitleBar.findViewById(2131366099);
        titleRight = coTitleBar.findViewById(2131366136);

        mGridView = (RecyclerView) mView.findViewById(2131363668);
        mHintLayout = (LinearLayout) mView.findViewById(2131362830);
        mDivider = mView.findViewById(2131363129);
        mManageLayout = (LinearLayout) mView.findViewById(2131364526);
        mMoveTextView = (TextView) mView.findViewById(2131364643);
        mDeleteTextView = (TextView) mView.findViewById(2131362872);

        // dismissProgressBar and showProgressBar repeat this lookup if the field is still null.
        progress_rela = (RelativeLayout) mView.findViewById(2131365093);
    }


    private void initView() {

        findAllViews();
        // Relies on mPresenter from onCreate for the count and the title pattern.
        updateTitleText();
        // titleRight gets its own listener that flips the mode, rather than going through this
        // class's onClick.
        titleRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mIsManagementMode = !mIsManagementMode;
                updateManageMode();
            }
        });

        titleButton.setVisibility(View.GONE);

        //控制页面样式显示
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setTextColor(getResources().getColor(2131100787));
        coTitleBar.setBackgroundResource(2131232651);
        lineHead.setBackgroundColor(getResources().getColor(2131100786));
        backBtn.setImageDrawable(getResources().getDrawable(2131232650));
        // The back button goes to onClick, which finishes the activity with RESULT_OK.
        backBtn.setOnClickListener(this);
        titleText.setTextColor(getResources().getColor(2131100787));

        // Applies the starting browse mode to the presenter, the adapter and the bottom panels.
        updateManageMode();

        mMoveTextView.setOnClickListener(this);
        mDeleteTextView.setOnClickListener(this);

        dismissProgressBar();
    }


    private void setupRecyclerView() {
        // Four cells per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mGridView.setLayoutManager(layoutManager);
        mGridView.addItemDecoration(new CustomExpressionItemDecoration());
        mGridView.setAdapter(mAdapter);
        ((SimpleItemAnimator)mGridView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Closes the preview popup when the finger lifts after a long press; returning false lets
        // the RecyclerView and ItemTouchHelper still receive every event.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (null != mPreViewPopView && mPreViewPopView.isShowing()) {
                        // 手指抬起时关闭预览弹窗
                        dismissPopupWindow();
                    }
                }
                return false;
            }
        });

        mGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last item visible; with 40 items,
                // a last visible position of 39 is at least 39, so loading starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    mPresenter.loadMoreCustomExpressions();
                }
            }
        });

        // The presenter decides which items may move and how a move changes the list; swiping is
        // left empty.
        mItemTouchCallback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return mPresenter.getMovementFlags(this, recyclerView);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                return mPresenter.onMove(recyclerView, source, target);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Returning false means a drag starts only from onItemLongClick, which is limited
                // to browse mode and positions other than 0.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        };

        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mGridView);
    }

    private void updateTitleText() {
        int count = mPresenter.getExpressionCount();
        // The presenter's package name acts as a format pattern with the count as its argument; a
        // pattern with no placeholder just shows the name.
        titleText.setText(String.format(mPresenter.getPackageName(), count));
        // With zero expressions the manage toggle is disabled, since there is nothing to select.
        if(count > 0){
            titleRight.setEnabled(true);
        }else{
            titleRight.setEnabled(false);
        }
    }

    private void updateDeleteText() {
        // With 3 selected, the delete label is the counted format string filled with 3; with none,
        // the plain delete label is shown.
        int num = mPresenter.getSelectedExpressions().size();
        if (0 < num) {
            mDeleteTextView.setText(String.format(getString(com.taobao.message.kit.R.string.expression_custom_manage_delete_expression), num));
        } else {
            mDeleteTextView.setText(getString(com.taobao.message.kit.R.string.expression_custom_manage_delete));
        }
    }

    private void updateManageMode() {
        // The presenter and adapter are told first, so selection handling and item rendering match
        // the flag before the panels change.
        mPresenter.setManagementMode(mIsManagementMode);
        mAdapter.setManagementMode(mIsManagementMode);

        if (mIsManagementMode) {
            // Tracked only when entering management mode, not when leaving it.
            userTrackProvider.ctrlClick("Expression_AddedExpression_Manage","");
            mDivider.setVisibility(View.VISIBLE);
            mManageLayout.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);
            // Refreshes the move and delete buttons from the current selection.
            updateManageView();
            titleRight.setText(getResources().getString(2131755454));
        } else {
            mDivider.setVisibility(View.GONE);
            mManageLayout.setVisibility(View.GONE);
            mHintLayout.setVisibility(View.VISIBLE);

            titleRight.setText(getResources().getString(2131755468));
        }
    }

    private void updateManageView() {
        // With at least one selection, both buttons take the customizer's colour and become
        // clickable; with none, they turn white and stop taking clicks.
        if (0 < mPresenter.getSelectedExpressions().size()) {
            mMoveTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            updateDeleteText();
            mDeleteTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            mMoveTextView.setClickable(true);
            mDeleteTextView.setClickable(true);
        } else {
            mMoveTextView.setTextColor(getResources().getColor(com.taobao.message.kit.R.color.expressionkit_white));
            mDeleteTextView.setTextColor(getResources().getColor(com.taobao.message.kit.R.color.expressionkit_white));
            updateDeleteText();
            mMoveTextView.setClickable(false);
            mDeleteTextView.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current mode to the presenter again when the screen returns; the presenter is
        // null if onCreate finished the activity.
        if (mPresenter != null) {
            mPresenter.setManagementMode(mIsManagementMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with those findAllViews used for the back button, titleRight, the move
        // button and the delete button.
        int id = view.getId();
        if (id == 2131366099) {
            finish();
        } else if (id == 2131366136) {
            mIsManagementMode = !mIsManagementMode;
            updateManageMode();
        } else if (id == 2131364643) {
            userTrackProvider.ctrlClick("Expression_AddedExpression_MoveToFront","");
            // Reorders the selection only in the cache and leaves management mode; the new order
            // reaches the database in onPause.
            mPresenter.sortExpressionListInCache();
            mIsManagementMode = false;
            updateManageMode();
        } else if (id == 2131362872) {
            userTrackProvider.ctrlClick("Expression_AddedExpression_Delete","");
            // The title is refreshed before leaving management mode, so both the count and
            // titleRight's enabled state reflect the remaining expressions.
            mPresenter.deleteExpressions();
            updateTitleText();
            mIsManagementMode = false;
            updateManageMode();
        }
    }

    @Override
    public void updateExpressionCount() {
        updateTitleText();
    }

    @Override
    public void dismissPopupWindow() {
        // Does nothing when the preview popup was never created.
        if (null != mPreViewPopView) {
            mPreViewPopView.dismiss();
        }
    }
    // 选择图片后的回调，把选中的图片保存为自定义表情。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored, so nothing is saved or tracked.
        if (REQUEST_PICK_EXPRESSION == requestCode) {
            if(null != data){
                userTrackProvider.ctrlClick("Expression_AddedExpression_AddFinished","");
                // The "MEDIA_RESULT_LIST" extra is read as a raw List and given to the presenter
                // unchanged.
                List selectedLocalObjectList = (List) data.getSerializableExtra("MEDIA_RESULT_LIST");
                mPresenter.saveLocalPicsAsExpressions(selectedLocalObjectList);
            }
        }
    }

    @Override
    public void onPause() {
        // 保存自定义表情的排序结果
        if (mPresenter != null) {
            // Runs before super.onPause, so order changes from dragging and move-to-front are
            // saved each time the screen pauses.
            mPresenter.saveSortedExpressionsToDB();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(View view, int position) {

        // 点击的时候，多选选择，取消选择

        CustomExpressionManageAdapter.ViewHolder viewholder = (CustomExpressionManageAdapter.ViewHolder)view.getTag();
        // The position comes from the layout position of the view holder stored in the view's tag,
        // not from the position argument.
        int clickPosition = viewholder.getLayoutPosition();
        if (mIsManagementMode) {
            // In management mode, each tap toggles one item's selection in the presenter, then the
            // buttons are refreshed.
            mPresenter.setSelectState(clickPosition);
            updateManageView();
        } else {
            // In browse mode only position 0 reacts to taps; taps on other positions do nothing.
            if (clickPosition == 0) {
                userTrackProvider.ctrlClick("Expression_AddedExpression_Add","");
                // 打开选择图片的页面。
                if (mPresenter.getExpressionCount() < 1000) {

                    // If the container has no MediaPicker, the tap does nothing.
                    MediaPicker mediaPicker = DelayInitContainer.getInstance().get(MediaPicker.class);
                    if (mediaPicker != null) {
                        RequestBuilder requestBuilder = new RequestBuilder();
                        requestBuilder.setIdentity(account.getIdentity()).
                                setDataSource(account.getType());
                        // The picker allows up to 9 images of at most 2 MB each, with original,
                        // edit and video options turned off.
                        requestBuilder.setEnableOriginal(false)
                                .setEnableEditImage(false)
                                .setMaxCount(9)
                                .setMaxImageSize(IMAGE_MAX_UPLOADABLE_SIZE)
                                .setEnableVideo(false)
                                .setEnableVideo(false).
                                setTitleRightText(Env.getApplication().getString(com.taobao.message.kit.R.string.expression_done));
                        // The chosen images come back through onActivityResult under
                        // REQUEST_PICK_EXPRESSION.
                        mediaPicker.startMediaPickActivity(getActivity(), REQUEST_PICK_EXPRESSION, requestBuilder.build());
                    }
                } else {
                    // 超过一千，提示。
                    Toast.makeText(getActivity(),
                            String.format(getString(com.taobao.message.kit.R.string.expression_custom_max_limit_toast), 1000),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onItemLongClick(View view, int position) {

        // The eligibility check uses the position argument, but the lookup below uses the view
        // holder's layout position.
        if (!mIsManagementMode && position != 0) {
            if (null == mPreViewPopView) {
                mPreViewPopView = new XExpressionPkgKitImpl().getExpressionPreViewPopView(getActivity());
            }
            CustomExpressionManageAdapter.ViewHolder viewholder = (CustomExpressionManageAdapter.ViewHolder)view.getTag();
            final int clickPosition = viewholder.getLayoutPosition();
            // The presenter's list is indexed by layout position, so it must match the adapter's
            // order.
            Expression expressionToView = mPresenter.getExpressionList().get(clickPosition);
            if (null != expressionToView) {
                userTrackProvider.ctrlClick("Expression_Preview","");
                // The expression's dynamic path is used for both arguments of show.
                mPreViewPopView.show(expressionToView.getDynamicPath(), expressionToView.getDynamicPath(), view);
            } else {
                mPreViewPopView.dismiss();
            }

            userTrackProvider.ctrlClick("Expression_AddedExpression_MoveToSort","");
            // The drag starts right after the preview; the touch listener closes the popup when
            // the finger lifts.
            mItemTouchHelper.startDrag(viewholder);
        }
    }

    @Override
    public void dismissProgressBar() {
        // Needs mView to be non-null, so the lookup works only after onCreateView has inflated the
        // layout.
        if(null == progress_rela){
            progress_rela = (RelativeLayout) mView.findViewById(2131365093);
        }
        if(null != progress_rela){
            progress_rela.setVisibility(View.GONE);
        }
    }


    @Override
    public void showProgressBar(int type) {
        if(null == progress_rela){
            progress_rela = (RelativeLayout) mView.findViewById(2131365093);
        }
        if(null != progress_rela){
            progress_rela.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so the host activity can route back presses here; it behaves the same as the back
     * button.
     */
    public void onBackPressed(){
        finish();
    }

    private void finish() {
        // RESULT_OK is set on both exit paths, the back button and onBackPressed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
