/*
 * Shows the device's local videos in a three-column grid and passes the chosen one on to the clip
 * editor. init builds the views and the selected-video strip, then initList starts a
 * LocalVideoScanner when permission is already granted. The scanner's onPostExecute hands its
 * results to showVideos, which fills videoList and refreshes the grid. Taps arrive through
 * onItemClick and onItemChecked, which keep selectedVideos, the grid's check flags and each item's
 * defaultindex in step. openEditor sends the selection and the entry parameters to the clip page
 * through Nav or BizRouterManager, and onDestroy cancels the scan.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.ut.PageTrackers;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.bizrouter.BizRouterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.support.MainThreadHandler;
import com.taobao.android.nav.Nav;

/**
 * 选择视频的主页面
 */
public class VideoPickerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VideoPickerAdapter gridAdapter;
    private TextView emptyTip;
    private TextView topbarTips;
    private LocalVideoScanner scanTask;
    private List<VideoInfo> videoList;
    /**
     * Holds the count reported by the scanner; showVideos passes it to the scan-finished tracking
     * call.
     */
    private int sourceIndex;
    private ImageView pickerButton;
    private ImageView backButton;

    // 视频排序需要参数
    /**
     * 视频列表
     */
    private RecyclerView selectedRecycler;
    /**
     * 时长显示
     */
    private TextView durationText;
    /**
     * 确认按钮
     */
    private Button confirmButton;
    private TextView emptyView;
    /**
     * Holds the selection in display order; selectedAdapter renders this same list. Each entry's
     * defaultindex points back into videoList.
     */
    private List<VideoInfo> selectedVideos = new ArrayList<>();
    private VideoListAdapter selectedAdapter;
    /**
     * 用于显示时长信息，排序列表等。
     */
    private RelativeLayout bottomBar;
    /**
     * 用于选择上传的视频最大数量
     */
    private int maxSelectCount = 5;

    public int getLayoutId() {
        // The onion business type uses its own layout. initAdapter and init switch the grid
        // argument, theme and toolbar on the same flag.
        if (mTaopaiParams.isOnionBizType()) {
            return 2131494055;
        }
        return 2131494062;
    }

    protected void initAdapter() {
        // Without permission no scan starts here, and onRequestPermissionsResult starts it after a
        // grant. Results reach showVideos through onPostExecute on the main thread after this
        // method returns, so videoList and gridAdapter, assigned below, are already set by then.
        if (PermissionUtil.checkPermission(this)) {
            scanVideos();
        }
        videoList = new ArrayList<>();
        gridAdapter = new VideoPickerAdapter(this, videoList, mTaopaiParams.isOnionBizType() ? 0 : 6);
        recyclerView.setAdapter(gridAdapter);
    }

    @Override
    protected void init() {
        // The theme is set before setContentView so the inflated views pick it up.
        if (mTaopaiParams.isOnionBizType()) {
            setTheme(2131821126);
        }
        setContentView(getLayoutId());

        pickerButton = (ImageView) findViewById(R.id.album);
        // When opened from the record page, the album button is hidden.
        if (getIntent().getBooleanExtra("from_record_page", false)) {
            pickerButton.setVisibility(View.GONE);
        }
        pickerButton.setOnClickListener(new PickPageClickListener());
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        emptyTip = (TextView) findViewById(R.id.tv_tip);

        topbarTips = findViewById(R.id.top_bar_tips);
        topbarTips.setText(mTaopaiParams.getPickerTopbarTips());

        selectedRecycler = findViewById(R.id.video_recycler);
        durationText = findViewById(R.id.duration);
        confirmButton = findViewById(R.id.complete);
        emptyView = findViewById(R.id.empty);

        selectedAdapter = new VideoListAdapter(this, selectedVideos);
        selectedRecycler.addItemDecoration(new UniformSpacingDecoration(this));
        selectedRecycler.setAdapter(selectedAdapter);
        // ItemTouchHelper drives touch gestures on the selected strip through DragCallback, which
        // wraps selectedAdapter.
        DragCallback dragCallback = new DragCallback(selectedAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(selectedRecycler);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openEditor takes the first selected video for its ratio and rotation, but it
                // still sends the whole selection list.
                if (selectedVideos.size() > 0) {
                    TPUTUtil.VideoImport.commit(mTaopaiParams);
                    openEditor(selectedVideos.get(0));
                }
            }
        });
        bottomBar = findViewById(R.id.bottom_bar);
        // isSingleSelect returns true, so the bottom bar with the duration and ordering strip is
        // hidden. checkSelectable compares the selection size against maxSelectCount, now 1.
        if (isSingleSelect()) {
            bottomBar.setVisibility(View.GONE);
            maxSelectCount = 1;
        }
        if (mTaopaiParams.isOnionBizType()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.title_bar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            ViewCompat.setElevation(toolbar, 2.0F);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setTitle(getString(2131758237));
        }

        initList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the picker.
            case android.R.id.home: {
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The null check lets finish complete even when the entry parameters were never set; only
        // then is the onion transition applied.
        if (mTaopaiParams == null) {
            return;
        }
        if (mTaopaiParams.isOnionBizType()) {
            overridePendingTransition(2130771968, 2130771976);
        }

    }

    protected void initList() {
        initAdapter();
    }

    private void openEditor(VideoInfo videoInfo) {
        // Fills rotation and ratio type on videoInfo before the list that holds it is serialized
        // into the bundle.
        LocalVideoScanner.fillRatioAndRotation(videoInfo);
        mTaopaiParams.srcScene = "localVideo";
        Bundle bundle = new Bundle();
        // selectedVideos is an ArrayList, which is Serializable, so the cast holds.
        bundle.putSerializable("taopai_clip_local_video_info", (Serializable)selectedVideos );
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putBoolean("from_qn_templete_record_page", getIntent().getBooleanExtra("from_qn_templete_record_page", false));
        String clipUrl = RouteUrls.CLIP_PAGE;
        // In degraded mode, Nav opens a native clip page with request code 110; otherwise
        // BizRouterManager opens the clip page URL.
        if (mTaopaiParams.isDegradeTaopai) {
            String nativeUrl = RouteUrls.DEGRADE_CLIP_PAGE;
            Nav.from(VideoPickerActivity.this)
                    .forResult(110)
                    .withExtras(bundle)
                    .toUri(nativeUrl);
        } else {
            BizRouterManager.getInstance(VideoPickerActivity.this).openWithTag(clipUrl, bundle, "");
        }
    }

    private void scanVideos() {
        // When video scanning is disabled on the device, no progress is shown and the grid stays
        // empty.
        if (DeviceUtil.isVideoScanDisabled()) {
            return;
        }
        showProgress();
        scanTask = new LocalVideoScanner(this) {

            // Per-item progress is ignored; the grid is filled only once, when the scan completes.
            @Override
            protected void onProgressUpdate(VideoInfo[] values) {
            }

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                showVideos(videoInfos, getFoundCount());
            }
        };
        // Durations here are in seconds and are converted to milliseconds for the scanner.
        // Entering from the template record page uses the maximum duration as the minimum, so with
        // 15 s the call is setMinDuration(15000) and shorter videos are left out.
        int minDuration = getIntent().getBooleanExtra("from_qn_templete_record_page", false) ? mTaopaiParams.getMaxDurationS() : mTaopaiParams.getVideoImportMinDurationS();
        scanTask.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        // Only degraded mode sets an upper bound; otherwise the scanner's default of
        // Long.MAX_VALUE applies.
        if (mTaopaiParams.isDegradeTaopai) {
            scanTask.setMaxDuration(TimeUnit.SECONDS.toMillis(mTaopaiParams.getMaxDurationS()));
        }
        // THREAD_POOL_EXECUTOR runs the scan alongside other AsyncTasks instead of queuing it on
        // the default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The tip shows the same bounds in seconds, and showVideos replaces it if nothing is
        // found.
        String tip = mTaopaiParams.isDegradeTaopai
                ? getString(2131758314, minDuration, mTaopaiParams.getMaxDurationS())
                : getString(2131758313, minDuration);
        emptyTip.setText(tip);
    }

    private void showVideos(final List<VideoInfo> videoInfos, int count) {
        sourceIndex = count;
        // Null or empty results switch the tip to a no-matching-videos message. Non-null results
        // are appended to videoList rather than replacing it.
        if (videoInfos == null || videoInfos.isEmpty()) {
            emptyTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        if (videoInfos != null) {
            videoList.addAll(videoInfos);
        }
        gridAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoPicker.scanFinished(this, sourceIndex, videoList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTrackers.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTrackers.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes readRow see isCancelled and return 1, which ends the scan loop.
        // AsyncTask then calls onCancelled instead of onPostExecute, so showVideos does not run.
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    public void onItemChecked(int position, boolean isChecked) {
        // Single selection replaces the whole selection with the tapped video and opens the editor
        // at once.
        if (isSingleSelect()) {
            selectedVideos.clear();
            selectedVideos.add(videoList.get(position));
            if (selectedVideos.size() > 0) {
                TPUTUtil.VideoImport.commit(mTaopaiParams);
                openEditor(selectedVideos.get(0));
            }
        } else {
            if (isChecked) {
                // -1 means the count cap has been reached and -2 the duration limit. Either one
                // shows a toast and leaves the check flag unchanged.
                int selectStatus = checkSelectable(videoList.get(position));
                if (selectStatus == -2) {
                    Toast.makeText(VideoPickerActivity.this, "总时长不能超过180秒", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectStatus == -1) {
                    Toast.makeText(VideoPickerActivity.this, "最多可选" + maxSelectCount + "个视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                videoList.get(position).checked = isChecked;
                // defaultindex records the grid position so that indexOfSelected and
                // removeSelected can find this item again.
                videoList.get(position).defaultindex = position;
                selectedVideos.add(videoList.get(position));
                selectedAdapter.notifyItemInserted(selectedVideos.size() - 1);
            } else {
                videoList.get(position).checked = isChecked;
                // Entries are matched by defaultindex, not by object identity.
                int removePos = indexOfSelected(videoList.get(position));
                if (removePos != -1) {
                    selectedVideos.remove(videoList.get(position));
                    notifyRemoved(removePos);
                }
            }
            // The grid receives the ratio type of the first selected video, or -1 when nothing is
            // selected.
            if (selectedVideos.size() > 0) {
                gridAdapter.setSelectedRatio(selectedVideos.get(0).getRatioType());
            } else {
                gridAdapter.setSelectedRatio(-1);
            }
            gridAdapter.notifyDataSetChanged();
            updateDurationText();
            updateEmptyView();
        }
    }

    /**
     * Clears the grid item's check flag through the entry's defaultindex before removing it, since
     * the entry is needed to find that item.
     */
    public void removeSelected(int pos) {
        TPUTUtil.VideoImport.delete(mTaopaiParams);
        videoList.get(selectedVideos.get(pos).defaultindex).checked = false;
        gridAdapter.notifyDataSetChanged();
        selectedVideos.remove(pos);
        notifyRemoved(pos);
        updateDurationText();
        updateEmptyView();
    }

    /**
     * Swaps two entries in place and tells the strip to animate the move. Both positions must be
     * valid indexes of selectedVideos.
     */
    public void swapSelected(int from, int to) {
        Collections.swap(selectedVideos, from, to);
        selectedAdapter.notifyItemMoved(from, to);
    }

    public void onItemClick(int position) {
        // Toggles the check state the tapped grid item currently has.
        boolean isChecked = !gridAdapter.getVideo(position).checked;
        onItemChecked(position, isChecked);
    }

    private int indexOfSelected(VideoInfo todoInfo) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            if (selectedVideos.get(i).defaultindex == todoInfo.defaultindex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Items behind the removed one shift left, so their range is rebound. Example: removing
     * position 1 of three leaves two items and rebinds one item from position 1, while removing
     * the last item skips the rebind.
     */
    private void notifyRemoved(int removePos) {
        selectedAdapter.notifyItemRemoved(removePos);
        if (removePos == selectedVideos.size()) {
            return;
        } else {
            selectedAdapter.notifyItemRangeChanged(removePos, selectedVideos.size() - removePos);
        }
    }

    /**
     * Example: with 60 s and 100 s selected, a 20 s video brings the sum to exactly 180000 ms and
     * is refused, so the total must stay below 180 s.
     */
    private int checkSelectable(VideoInfo info) {
        if (selectedVideos.size() >= maxSelectCount) {
            return -1;
        }
        long sum = 0;
        for (VideoInfo videoInfo : selectedVideos) {
            sum += videoInfo.getDuration();
        }
        if (sum + info.getDuration() >= 180 * 1000) {
            return -2;
        }
        return 0;
    }

    private void updateDurationText() {
        long duration = 0;
        for (VideoInfo info : selectedVideos) {
            duration += info.getDuration();
        }
        // Example: 125000 ms gives 2 minutes and 5 seconds, shown as " 2:05" because %2d pads the
        // minutes to two characters.
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        long second = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minute);
        durationText.setText("总时长 " + String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second));
    }

    private void updateEmptyView() {
        if (selectedVideos.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // With nothing selected, the grid's ratio filter is reset as well.
            gridAdapter.setSelectedRatio(-1);
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        return true;
    }

    private boolean isSingleSelect() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtil.handleResult(this, requestCode, permissions, grantResults)) {
            // scanVideos touches views, so when handleResult returns true off the main thread, the
            // rescan is posted to the main thread.
            if (!isMainThread()) {
                MainThreadHandler.post(this::rescanVideos);
            } else {
                scanVideos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void rescanVideos() {
        scanVideos();
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private class PickPageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the album page for request code 110 with the same entry parameters and
            // from_pick_page set.
            Bundle bundle = new Bundle();
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            bundle.putBoolean("from_pick_page", true);
            Nav.from(VideoPickerActivity.this)
                    .forResult(110)
                    .withExtras(bundle)
                    .toUri(RouteUrls.ALBUM_PAGE);
            TPUTUtil.VideoPicker.albumClicked();
        }
    }
}
