/*
 * Acts as the view half of the package manager. onCreate reads an Account from the activity
 * intent, builds the presenter and an adapter backed by the presenter's list, and registers itself
 * and the adapter with the presenter. onCreateView looks up the views, wires the RecyclerView to
 * an ItemTouchHelper whose callback defers to the presenter, and then starts the presenter. The
 * presenter changes the screen through the View methods below, most of which post their change
 * through UIHandler. Because long-press dragging is disabled, a drag starts only when the
 * presenter calls startDrag.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ExpressionPkgsManagerFragment extends Fragment implements ExpressionPkgsManagerPresenter.View, View.OnClickListener {
    public static ExpressionPkgsManagerFragment newInstance() {
        return new ExpressionPkgsManagerFragment();
    }

    RecyclerView sortableRecyclerView;
    ExpressionPkgsManagerAdapter expressionPkgsManagerAdapter;
    ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;
    private ItemTouchHelper.Callback mItemTouchHelperCallback;
    private ItemTouchHelper itemTouchHelper; // sortableRecyclerView的itemTouch辅助类
    private TextView sortBtn, aliwxFirstTip;
    private ImageView backBtn;
    private RelativeLayout loadingLayout;
    private RelativeLayout noExpressionLayout;
    /**
     * Read from the intent once in onCreate. The screen cannot work without it.
     */
    private Account account;
    /**
     * Set in onAttach and cleared in onDestroy. getContext returns this field, so it gives null
     * outside that window.
     */
    private Activity mContext;
    private TextView hint_text;
    private TUrlImageView emptyImage;
    private Button gotoDownloadBtn;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records this page in a static field shared through ActivityUtils.
        ActivityUtils.currentPage = "ExpressionPkgsManager";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to tear down after the context is dropped.
        mContext = null;
        if (mExpressionPkgsManagerPresenter != null) {
            mExpressionPkgsManagerPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account == null) {
            account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }
        // Returning here leaves the presenter null. onCreateView then returns the bare layout
        // without wiring any views.
        if (account == null) {
            getActivity().finish();
            return;
        }
        mExpressionPkgsManagerPresenter = new ExpressionPkgsManagerPresenter(Injection.provideUseCaseHandler(), account);
        // mContext is already set here because onAttach runs before onCreate.
        expressionPkgsManagerAdapter = new ExpressionPkgsManagerAdapter(mExpressionPkgsManagerPresenter.getmExpressionPkgs(), mContext, mExpressionPkgsManagerPresenter);
        mExpressionPkgsManagerPresenter.initView(this, expressionPkgsManagerAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_expressionpkgs_manager, container, false);
        if (mExpressionPkgsManagerPresenter == null) {
            return root;
        }

        allFindViewById(root);
        setupSortableRecyclerView();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleBackBtnClick();
            }
        });
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleSortBtnClick();
            }
        });

        gotoDownloadBtn.setOnClickListener(this);

        // Taobao keeps the button colours from the layout. Other hosts get a presenter-chosen
        // background, white text and a different hint, which replaces the hint set in
        // allFindViewById.
        if (!Utils.isTB()) {
            // 如果是淘宝，就沿用布局文件设定的色值，如果不是，就根据不同的业务方，使用不同的色值
            gotoDownloadBtn.setBackgroundColor(getResources().getColor(mExpressionPkgsManagerPresenter.getDownloadButtonBackgroundColorId()));
            gotoDownloadBtn.setTextColor(getResources().getColor(R.color.white_high));
            hint_text.setText(Env.getApplication().getText(R.string.aliwx_expressionpkgs_noExpression_hint_rebrand));
        }
        emptyImage.setImageResource(mExpressionPkgsManagerPresenter.getEmptyImageResId());

        // Runs last, after every view and listener is wired, so presenter callbacks find the views
        // ready.
        mExpressionPkgsManagerPresenter.onCreate();
        return root;
    }

    private void allFindViewById(View root) {
        sortableRecyclerView = (RecyclerView) root.findViewById(R.id.expressionPkgsManagerRecyclerView);
        aliwxFirstTip = (TextView) root.findViewById(R.id.aliwxFirstTip);
        loadingLayout = (RelativeLayout) root.findViewById(R.id.loadingLayout);
        noExpressionLayout = (RelativeLayout) root.findViewById(R.id.noExpressionLayout);
        backBtn = (ImageView) root.findViewById(R.id.backBtn);
        sortBtn = (TextView) root.findViewById(R.id.sortBtn);
        sortBtn.setText(getString(R.string.aliwx_expressionpkgs_manager_button_text_sort));
        ((TextView) root.findViewById(R.id.topBarTitle)).setText(getString(R.string.aliwx_expressionpkgs_manager_topbar_title_text));
        View topBarTitle2 = root.findViewById(R.id.topBarTitle2);
        topBarTitle2.setVisibility(View.INVISIBLE);

        gotoDownloadBtn = (Button) root.findViewById(R.id.gotoDownloadBtn);

        hint_text = (TextView) root.findViewById(R.id.hint_text);
        TextView hint_text_2 = (TextView) root.findViewById(R.id.hint_text_2);
        // Same id as gotoDownloadBtn, so this is the same Button viewed as a TextView.
        TextView gotoDownloadBtn_tv = (TextView) root.findViewById(R.id.gotoDownloadBtn);
        emptyImage = (TUrlImageView) root.findViewById(R.id.emptyImage);
        // The empty-state texts are set only when all four views exist in the layout.
        if (hint_text != null && hint_text_2 != null && gotoDownloadBtn_tv != null && emptyImage != null) {
            hint_text.setText(Env.getApplication().getString(R.string.aliwx_no_emotion_package_txt));
            hint_text_2.setText(Env.getApplication().getString(R.string.aliwx_no_emotion_package_txt_for_2));
            gotoDownloadBtn_tv.setText(Env.getApplication().getString(R.string.aliwx_no_emotion_package_download_txt));
        }
    }

    /**
     * setupSortableRecyclerView()方法必须在expressionPkgsManagerRecyclerViewAdapter被初始化的后才能调用，
     * 否则mRecyclerView.setAdapter()将会是null
     */
    private void setupSortableRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sortableRecyclerView.setLayoutManager(layoutManager);
        sortableRecyclerView.setAdapter(expressionPkgsManagerAdapter);

        // Every decision is delegated to the presenter except swipes and long-press dragging.
        mItemTouchHelperCallback = new ItemTouchHelper.Callback() {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return mExpressionPkgsManagerPresenter.onMove(recyclerView, viewHolder, viewHolder1);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The presenter supplies the drag and swipe flags for each holder.
                return mExpressionPkgsManagerPresenter.getgetMovementFlags(this, recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            // Disables ItemTouchHelper's own long-press drag. Rows start dragging only through
            // startDrag, after the adapter forwards the long press to the presenter.
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The default handling runs before the presenter reacts to the state change.
                super.onSelectedChanged(viewHolder, actionState);

                mExpressionPkgsManagerPresenter.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The base class resets the item view it moved during the drag before the
                // presenter restores its own row state.
                super.clearView(recyclerView, viewHolder);
                mExpressionPkgsManagerPresenter.clearView(recyclerView, viewHolder);
            }
        };

        itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(sortableRecyclerView);
    }

    @Override
    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The int duration is widened to long for Vibrator.vibrate.
        vibrator.vibrate(milliseconds);
    }

    @Override
    public void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder) {
        // Requires the helper built in setupSortableRecyclerView, so this works only after
        // onCreateView has run.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void finish() {
        // Every exit sets RESULT_OK before finishing, including the back path.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void sortBtnSetText(final String text) {
        // Posted through UIHandler like the other setters here, so the presenter does not touch
        // the view directly.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                sortBtn.setText(text);
            }
        });
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void firstTipSetText(final String text) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                aliwxFirstTip.setText(text);
            }
        });
    }

    @Override
    public void sortBtnSetTextColor(final int newColor) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                sortBtn.setTextColor(newColor);
            }
        });
    }

    @Override
    public void showLoadingLayout() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoadingLayout() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoExpressionLayout() {
        // Switches to the empty state: the list and tip are hidden, and the sort button is
        // disabled and blanked so it cannot be used.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                noExpressionLayout.setVisibility(View.VISIBLE);
                sortableRecyclerView.setVisibility(View.GONE);
                aliwxFirstTip.setVisibility(View.GONE);
                sortBtn.setEnabled(false);
                sortBtn.setText("");
            }
        });
    }

    /**
     * Called by the hosting activity instead of its default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the download button is routed through this listener.
        if (id == R.id.gotoDownloadBtn) {
            mExpressionPkgsManagerPresenter.handleGotoDownloadBtnClick();
        }
    }
}
