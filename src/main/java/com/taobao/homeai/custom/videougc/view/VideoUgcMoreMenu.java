/*
 * Builds the top bar of the full-screen video page: a back button that triggers the activity's
 * back press, a title, and a more button that opens a bottom panel for the page controller's
 * current cell. The more button is shown only when that cell's data has a moreMenu key, rechecked
 * by setMode() and show(). Clicks on it are debounced, and the panel is created on first use and
 * dropped by hide(). The controller must return an activity and the current cell whenever these
 * methods run.
 */
package com.taobao.homeai.custom.videougc.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.view.BottomPanel;
import com.taobao.homeai.R;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ExposureTracker2;
import com.taobao.homeai.dovecontainer.utils.StatusBarUtils;
import app.support.VideoActionBar;
import app.support.VideoPageController;
import app.support.VideoUgcBottomPanel;

public class VideoUgcMoreMenu implements View.OnClickListener, VideoActionBar {

    private Context context;

    private String source;

    private boolean showMore;

    private long lastClickTime = 0;

    private ViewGroup rootView;

    private TextView titleView;

    public View moreButton;

    private BottomPanel bottomPanel;

    private VideoPageController pageController;

    public VideoUgcMoreMenu(Context context, String source, boolean showMore, VideoPageController pageController) {
        this.context = context;
        this.source = source;
        this.showMore = showMore;
        this.pageController = pageController;
        initViews();
    }

    public void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // getView() returns the v_content child rather than the inflated view; its top padding
        // equals the status bar height so the bar's content sits below the status bar.
        View view = layoutInflater.inflate(R.layout.view_videougc_moremenu, null);
        int statusBarHeigth = StatusBarUtils.getStatusBarHeight(context);
        rootView = (ViewGroup)view.findViewById(R.id.v_content);
        rootView.setPadding(0, statusBarHeigth, 0, 0);
        view.findViewById(R.id.v_back).setOnClickListener(this);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        moreButton = view.findViewById(R.id.v_more);
        moreButton.setOnClickListener(this);
        // This is only the initial state; setMode() and show() later set visibility from the
        // current cell's data.
        moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.v_back) {
            pageController.getActivity().onBackPressed();
        } else if(id == R.id.v_more) {
            //防抖处理
            if(System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            BaseCell cell = pageController.getCurrentCell();
            if(cell == null) {
                return;
            }
            JSONObject cellData = cell.l;

            // The panel is built once and reused until hide() clears it.
            if (bottomPanel == null) {
                createBottomPanel();
            }
            // 从菜单项中移除 share
            if (cellData.containsKey("moreMenu")) {
                JSONObject moreMenu = cellData.getJSONObject("moreMenu");
                if(moreMenu != null && moreMenu.containsKey("menuItems")) {
                    if(moreMenu.getJSONArray("menuItems") != null && moreMenu.getJSONArray("menuItems").size() > 0) {
                        // Removes the "share" entry from the cell's own menuItems array, so the
                        // change stays in that data for later clicks and bindings.
                        moreMenu.getJSONArray("menuItems").remove("share");
                    }
                }
            }
            // Exposure is reported before the panel is bound and shown, on every accepted click.
            ExposureTracker2.reportExposure("more", cellData, null);
            bottomPanel.bindData(cellData);
            bottomPanel.show2();
        }
    }

    private void createBottomPanel() {
        if (TextUtils.isEmpty(source)) {
            // A missing source is recorded as "unknown" in the panel's extra arguments.
            source = "unknown";
        }
        bottomPanel = new BottomPanel(pageController.getActivity(), "Page_TPHome_videointeract",
                new VideoUgcBottomPanel(pageController));
        JSONObject object = new JSONObject();
        object.put("source", source);
        object.put("listType", "videoFullScreen");
        bottomPanel.setExtraArgs(object);
    }

    @Override
    public void setMode(int mode) {
        if(moreButton == null) {
            return;
        }
        // With no current cell the button keeps its previous visibility.
        BaseCell cell = pageController.getCurrentCell();
        if (cell == null) {
            return;
        }
        JSONObject cellData = cell.l;
        if(cellData != null && cellData.containsKey("moreMenu")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if(moreButton == null) {
            return;
        }
        BaseCell cell = pageController.getCurrentCell();
        if (cell == null) {
            return;
        }
        JSONObject cellData = cell.l;
        if(cellData != null && cellData.containsKey("moreMenu")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAlpha (int alpha) {
        if(moreButton != null) {
            moreButton.setVisibility(alpha);
        }
    }

    @Override
    public void hide() {
        if (bottomPanel != null) {
            // Dropping the reference makes the next more-click build a fresh panel through
            // createBottomPanel().
            bottomPanel = null;
        }
    }

    @Override
    public void setTitle(String title) {
        if(titleView == null) {
            return;
        }
        // The title becomes visible on first set; release() turns it INVISIBLE again, keeping its
        // space.
        if(titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }

    @Override
    public void release() {
        if(titleView == null) {
            return;
        }
        if(titleView.getVisibility() != View.INVISIBLE) {
            titleView.setVisibility(View.INVISIBLE);
        }
    }
}
