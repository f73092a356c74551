/*
 * Base for the edit feature tabs. Once the activity is created, it looks up the EditorViewModel
 * from the host. It then registers as the model's EditListener and for property changes on the
 * model and its effect track editor. onDestroy removes all three registrations. The visibility
 * hint drives lazy setup through initFeature and tab tracking through utTabVisible. The remaining
 * hooks are empty, so subclasses override only what they need.
 */
package com.taobao.taopai.business.edit;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.taopai.business.ActivityComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.media.AbstractMediaPlayer;

/**
 * 编辑特性Fragment
 */
public abstract class TPEditFeatureBaseFragment extends Fragment implements EditListener {

    /**
     * Null until onActivityCreated; onDestroy checks it before unregistering.
     */
    private EditorViewModel model;

    protected EditorViewModel getModel() {
        return model;
    }

    /**
     * When set, the next visible hint skips the tracking call once, and the flag is then cleared.
     */
    private boolean firstInFlag = false;

    /**
     * Any property change on the effect track editor calls both effect hooks, overlay first.
     */
    private final Observable.OnPropertyChangedCallback onEffectTrackChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            onEffectTrackOverlayChanged();
            onEffectTrackChanged();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement ObjectLocator, or this cast fails.
        final ObjectLocator<?> locator = (ObjectLocator<?>)getActivity();
        model = locator.locate(null, EditorViewModel.class);

        model.addListener(this);
        model.addOnPropertyChangedCallback(onModelPropertyChanged);

        model.getEffectTrackEditor().addOnPropertyChangedCallback(onEffectTrackChanged);
    }

    protected final ActivityComponent getComponent() {
        final ObjectLocator<?> locator = (ObjectLocator<?>)getActivity();
        return locator.locate(null, ActivityComponent.class);
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.removeListener(this);
            model.removeOnPropertyChangedCallback(onModelPropertyChanged);
            model.getEffectTrackEditor().removeOnPropertyChangedCallback(onEffectTrackChanged);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // select default feature.
        FragmentActivity activity = getActivity();
        boolean defaultFeature = false;
        // initFeature runs here only for a visible tab when the host's default tab is the filter
        // feature. A visible hint that arrives while there is no activity does not initialise.
        if (((TPEditVideoActivity)activity).getDefaultTabDesc() != null &&
                activity instanceof TPEditVideoActivity &&
                ((TPEditVideoActivity)activity).getDefaultTabDesc().equals(EditFeatureHelper.FILTER)) {
            defaultFeature = true;
        }

        if (getUserVisibleHint() && defaultFeature) {
            initFeature();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible with an activity, initFeature runs again, so
        // subclasses must allow repeated calls.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                initFeature();
            }

            if (firstInFlag) {
                firstInFlag = false;
                return;
            }

            utTabVisible();
        }
    }

    public void setFirstInFlag(boolean flag) {
        firstInFlag = flag;
    }

    /**
     * initFeature and utTabVisible are package-private, so only subclasses in this package can
     * override them.
     */
    void initFeature() {

    }

    void utTabVisible(){

    }

    protected void onEffectTrackChanged() {
    }

    protected void onAudioTrackChanged() {
    }

    protected void onPrimaryTrackMuteChanged() {
    }

    protected void onEffectTrackOverlayChanged() {
    }


    ///////////////////////////////////////////////////////////////////
    //
    //  feature method
    //
    ///////////////////////////////////////////////////////////////////
    @Override
    public void onTimelineChanged() {
    }

    @Override
    public void videoCut() {

    }

    @Override
    public void save() {
    }

    @Override
    public void onTimeChanged(AbstractMediaPlayer player, long timestamp) {
    }

    @Override
    public void onPlayerStateChange(AbstractMediaPlayer player) {
    }

    @Override
    public void onPrimaryCompletion() {
    }

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Property id 1 calls onAudioTrackChanged, id 3 calls onPrimaryTrackMuteChanged, and
            // other ids are ignored.
            switch (propertyId) {
                case 1:
                    onAudioTrackChanged();
                    break;

                case 3:
                    onPrimaryTrackMuteChanged();
                    break;
            }
        }
    };
}
