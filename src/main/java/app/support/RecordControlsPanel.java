/*
 * Drives the recording screen's bottom controls: the filter, paster and music buttons, plus a
 * container showing the customizer-supplied entrance view for the current mode. The constructor
 * resolves entrance descriptors from the registry, binds the buttons, and wires popup controllers
 * whose dismissal re-enables touch. Music editing goes straight to a dialog when the music
 * controller already holds a track. Otherwise it goes through a chooser fragment whose result
 * returns via onActivityResult with request code 5. onModeChanged swaps the entrance view in the
 * container, reusing views cached by the entrance hub.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taopai.business.beautyfilter.BeautyFilterController;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.capture.PasterPopupController;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.business.util.MusicIntentParser;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

public class RecordControlsPanel extends BaseViewHolder2 implements View.OnClickListener {
    private TextView filterButton;
    private TextView pasterButton;
    private TextView musicButton;
    private EntranceDescriptor picEntrance;
    private EntranceDescriptor videoEntrance;
    private EntranceDescriptor templateEntrance;
    private EntranceDescriptor stickerEntrance;
    /**
     * The last entrance shown, compared by identity; showEntrance uses it to skip rebuilding the
     * container for a repeated mode.
     */
    private EntranceDescriptor currentEntrance;
    private RelativeLayout entranceContainer;
    private RelativeLayout.LayoutParams containerParams;
    /**
     * Stays null when the registry's customizer is not an EntranceCustomizer; mode changes then
     * leave the container untouched.
     */
    private EntranceCustomizer entranceHub;
    private LayoutInflater inflater;
    private final BeautyFilterController beautyFilter;
    private MusicController musicState;
    private PasterPopupController captureModule;
    private EditorController pluginBus;
    private final TaopaiParams params;
    private Handler handler;
    private Fragment fragment;
    private RecorderModel recordContext;

    /**
     * initViews must run before initBeautyFilter, initCapture and initMusic, because their
     * visibility setters dereference the buttons it looks up. initEntrances needs no views and
     * only fills the descriptor fields.
     */
    @Inject
    public RecordControlsPanel(View rootView, Fragment fragment, TaopaiParams params, RecorderModel recordContext, EditorController pluginBus) {
        super(rootView.getContext(), rootView);
        this.params = params;
        this.recordContext = recordContext;
        // The filter panel lives in its own subview of the root and takes its filters from the
        // recorder model's provider.
        this.beautyFilter = new BeautyFilterController(rootView.findViewById(R.id.tp_fragment_beauty_filter)
                , params, recordContext,
                recordContext.getFilterProvider());
        this.pluginBus = pluginBus;
        // Music state is held by the plugin bus's controller, not by this panel.
        this.musicState = this.pluginBus.getMusicController();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(rootView.getContext());
        this.handler = new Handler(Looper.getMainLooper());

        initEntrances();
        initViews();
        initBeautyFilter();
        initCapture();
        initMusic();
    }


    private void initViews() {
        // -2 is WRAP_CONTENT for both dimensions, and the rule pins entrance views to the
        // container's bottom.
        containerParams = new RelativeLayout.LayoutParams(-2, -2);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        entranceContainer = findView(R.id.controls_container);
        filterButton = findView(R.id.tp_btn_thin_set);
        musicButton = findView(R.id.tp_btn_music_set);
        pasterButton = findView(R.id.tp_btn_paster_set);
        filterButton.setOnClickListener(this);
        pasterButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
    }

    private void initBeautyFilter() {
        setFilterVisible(params.hasRecordFilterEntry());
        // Touch is disabled while the filter panel is open (see onClick) and re-enabled here when
        // it is dismissed.
        beautyFilter.setDismissListener(this::onFilterDismissed);
    }

    private void onFilterDismissed() {
        setTouchEnabled(true);
    }

    private void initCapture() {
        setPasterVisible(!params.pasterEntryOff);
        View pasterContainer = findView(R.id.tp_fragment_root_paster);
        captureModule = new PasterPopupController(pasterContainer,
                recordContext.getCaptureModule(),
                params);
        // Same pairing as the filter panel: onClick disables touch, and dismissal re-enables it.
        captureModule.setDismissListener(this::onCaptureDismissed);
    }

    private void onCaptureDismissed() {
        setTouchEnabled(true);
    }

    private void initMusic() {
        setMusicVisible(!params.recordMusicOff);
    }

    private void setTouchEnabled(boolean enabled) {
        final Map<String, Object> stateChangeEvent = new ArrayMap<>();
        stateChangeEvent.put("state", "record_state_touch_enable");
        stateChangeEvent.put("data", enabled);
    }

    /**
     * Filter and paster disable touch because they open popups with dismiss listeners that restore
     * it. Music leaves touch as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tp_btn_thin_set:
                beautyFilter.show();
                setTouchEnabled(false);
                RecordingTracker.trackFilterEntry(params);
                break;
            case R.id.tp_btn_paster_set:
                captureModule.show();
                setTouchEnabled(false);
                break;
            case R.id.tp_btn_music_set:
                openMusic();
                RecordingTracker.trackMusic(params);
                break;
        }
    }

    /**
     * 打开音乐编辑页
     */
    private void openMusic() {
        // An already chosen track opens the edit dialog directly. Otherwise the chooser list
        // opens, and its result comes back through onActivityResult.
        MusicInfo musicInfo = musicState.getMusic();
        if (musicInfo != null) {
            showMusicDialog(musicInfo);
        } else {
            showMusicList();
        }
    }

    /**
     * 显示音乐选择列表
     */
    private void showMusicList() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", params);
        // Request code 5 is the value onActivityResult matches to pass the chosen track on to
        // showMusicDialog.
        BizRouterManager.getInstance(getActivity()).startFragmentWithTag(fragment,
                RouteUrls.MUSIC_CHOOSE_URL,
                bundle, 5, "musicChoose");
    }

    /**
     * 展示音乐编辑对话框
     */
    private void showMusicDialog(MusicInfo musicInfo) {
        TPMusicDialogFragment musicDialog = new TPMusicDialogFragment();
        musicDialog.show(fragment.getChildFragmentManager(), "tp");

        // Playback stays muted while the dialog is open; onMusicSelected unmutes once a choice
        // comes back.
        musicState.setMuted(true);
        Bundle bc = new Bundle();
        bc.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);

        bc.putSerializable("taopai_enter_param", params);
        musicDialog.setArguments(bc);
        musicDialog.registerTpMusicFragment(this::onMusicSelected);
    }


    /**
     * A null musicInfo is stored as is and skips the trim step. The in, out and scroll trim values
     * are applied only when musicAttr is present.
     */
    private void onMusicSelected(MusicInfo musicInfo, String musicName) {
        musicState.setMusic(musicInfo);
        if (musicInfo != null && musicInfo.musicAttr != null) {
            musicState.setTrimRange(musicInfo.musicAttr.in, musicInfo.musicAttr.out, musicInfo.musicAttr.scroll);
        }
        musicState.setMuted(false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results without data; only request code 5, from
        // showMusicList, is handled.
        if (null != data && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    MusicInfo info = MusicIntentParser.parseMusicInfo(data);
                    showMusicDialog(info);
                    VideoRecordingTracker.TRACKER.onMusicEditClicked(params);
                    break;
            }
        }
    }

    public void setFilterVisible(boolean visible) {
        setVisible(filterButton, visible);
    }

    public void setPasterVisible(boolean visible) {
        setVisible(pasterButton, visible);
    }

    public void setMusicVisible(boolean visible) {
        setVisible(musicButton, visible);
    }

    private void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden buttons take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void release() {
        inflater = null;
    }

    /**
     * Only "record_cap_start" has an effect, hiding the entrance container; setContainerVisible
     * can show it again.
     */
    public final void onStateChanged(String state) {
        switch (state) {
            case "record_cap_start":
                entranceContainer.setVisibility(View.GONE);
                break;
        }
    }

    public final void setContainerVisible(boolean visible) {
        entranceContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Without an entrance hub nothing happens, and modes other than pic and video keep the current
     * entrance. A mode whose descriptor was never found passes null, which empties the container
     * if another entrance was showing.
     */
    public final void onModeChanged(String mode) {
        if (entranceHub == null) {
            return;
        }
        if ("record_mode_pic".equals(mode)) {
            showEntrance(picEntrance);
        } else if ("record_mode_video".equals(mode)) {
            showEntrance(videoEntrance);
        }
    }

    private void showEntrance(EntranceDescriptor entrance) {
        if (currentEntrance == entrance) {
            return;
        }
        currentEntrance = entrance;
        // Keeps at most one entrance view in the container.
        entranceContainer.removeAllViews();
        final View view = entranceHub.getEntranceView(entrance, inflater);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // The hub caches views, so a view may still be attached to an earlier parent. Android
            // refuses to add a child that already has a parent, hence the removeView first.
            ViewParent parent = view.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    entranceContainer.addView(view, containerParams);
                }
            } else {
                entranceContainer.addView(view, containerParams);
            }
        }
    }


    private void initEntrances() {
        // Only an EntranceCustomizer result is used; anything else leaves entranceHub null and the
        // descriptor fields empty.
        TaopaiCustomizer customizer = CustomizerRegistry.getInstance().getCustomizer(1);
        if (customizer instanceof EntranceCustomizer) {
            entranceHub = (EntranceCustomizer) customizer;
        }
        if (null == entranceHub) {
            return;
        }
        final Collection<EntranceDescriptor> descriptors = entranceHub.getEntrances();
        // One descriptor can fill several slots, and a later descriptor with the same type
        // replaces an earlier one.
        for (EntranceDescriptor entrance : descriptors) {
            if (entrance.hasEntranceType(0)) {
                videoEntrance = entrance;
            }
            if (entrance.hasEntranceType(1)) {
                picEntrance = entrance;
            }
            if (entrance.hasEntranceType(3)) {
                templateEntrance = entrance;
            }
            if (entrance.hasEntranceType(2)) {
                stickerEntrance = entrance;
            }
        }
    }
}
