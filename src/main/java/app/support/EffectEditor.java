package app.support;

import android.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The effects applied to the project, as edit requests by type. A held special effect
 * ("type_speffect") plays from a pending overlay group while held and is kept in the effect group
 * from its in point to where it was let go. A filter ("type_filter") is one choice that replaces
 * the last. Changes raise id 10 (special effects) or 9 (filters).
 */
public class EffectEditor extends BaseObservable implements EditorComponent {

    public static final String TYPE_SPEFFECT = "type_speffect";
    public static final String TYPE_FILTER = "type_filter";

    public static class EditRequest {
        public String type;
        /** True to apply, false to end what an earlier request applied. */
        public boolean add = true;
        public Track track;
        public Object data;
    }

    private final Project project;
    private final DelegatingProvider provider;
    private final HashMap<String, List<EditRequest>> requests = new HashMap<>();

    public EffectEditor(Project project, DelegatingProvider provider) {
        this.project = project;
        this.provider = provider;
    }

    public EffectTrack newTrack() {
        return project.getDocument().createNode(EffectTrack.class);
    }

    public void submit(EditRequest request) {
        if (TYPE_SPEFFECT.equals(request.type)) {
            if (request.add) {
                TrackGroup overlay = copyOf(getEffectGroup());
                overlay.appendChild(request.track);
                ProjectUtil.setPendingEffectGroup(project, overlay);
            } else {
                keepHeldEffect((EffectTrack) request.track);
            }
            getRequests(request.type).add(request);
            refresh();
            notifyPropertyChanged(10);
        } else {
            List<EditRequest> list = getRequests(request.type);
            list.clear();
            list.add(request);
            refresh();
            notifyPropertyChanged(TYPE_FILTER.equals(request.type) ? 9 : 10);
        }
    }

    /**
     * The held effect is kept from its in point to the player's position; the overlay goes.
     */
    private void keepHeldEffect(EffectTrack released) {
        float outPoint = getPositionSeconds();
        if (outPoint > released.getInPoint()) {
            EffectTrack kept = newTrack();
            kept.setEffect(released.getEffect());
            kept.setInPoint(released.getInPoint());
            kept.setOutPoint(outPoint);
            TrackGroup group = copyOf(getEffectGroup());
            group.appendChild(kept);
            ProjectUtil.setEffectTrackGroup(project, group);
        }
        ProjectUtil.setPendingEffectGroup(project, null);
    }

    private TrackGroup copyOf(TrackGroup source) {
        TrackGroup group = project.getDocument().createNode(TrackGroup.class);
        if (source != null) {
            for (Node2 node : source.getChildNodes()) {
                EffectTrack from = (EffectTrack) node;
                EffectTrack to = newTrack();
                to.setEffect(from.getEffect());
                to.setInPoint(from.getInPoint());
                to.setOutPoint(from.getOutPoint());
                group.appendChild(to);
            }
        }
        return group;
    }

    private float getPositionSeconds() {
        Object target = provider == null ? null : provider.getTarget();
        if (target instanceof PlayerEventHub) {
            return ((PlayerEventHub) target).getPlayer().getCurrentPosition() / 1000f;
        }
        return ProjectUtil.getDurationSeconds(project);
    }

    /**
     * Removes everything applied under the type.
     */
    public void remove(String type) {
        getRequests(type).clear();
        if (TYPE_SPEFFECT.equals(type)) {
            ProjectUtil.clearEffects(project);
        }
        refresh();
        notifyPropertyChanged(TYPE_FILTER.equals(type) ? 9 : 10);
    }

    /**
     * The live list of the type's requests, in the order they were submitted.
     */
    public List<EditRequest> getRequests(String type) {
        List<EditRequest> list = requests.get(type);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(type, list);
        }
        return list;
    }

    /** The effects shown while one is held; null when none is. */
    public TrackGroup getOverlayGroup() {
        return ProjectUtil.getPendingEffectGroup(project);
    }

    /** The kept effects; null before the first. */
    public TrackGroup getEffectGroup() {
        return ProjectUtil.getEffectTrackGroup(project);
    }

    private void refresh() {
        if (provider != null) {
            provider.startCapture();
        }
    }

    @Override
    public void release() {
    }
}
