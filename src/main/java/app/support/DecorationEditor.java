package app.support;

import android.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.tixel.dom.nle.impl.DefaultStickerTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The decorations over the video (text labels "type_font", stickers "type_paster"): each is a track
 * in the project's root group, kept here by type. A type can be hidden from the video while its
 * page draws the decorations itself. Changes raise id 11 (text) or 14 (stickers).
 */
public class DecorationEditor extends BaseObservable implements EditorComponent {

    public static final String TYPE_FONT = "type_font";

    public static class DecorationItem {
        public String type;
        public Track track;
    }

    private final Project project;
    private final DelegatingProvider provider;
    private final List<DecorationItem> items = new ArrayList<>();
    private final HashSet<String> hiddenTypes = new HashSet<>();

    public DecorationEditor(Project project, DelegatingProvider provider) {
        this.project = project;
        this.provider = provider;
    }

    /**
     * A new, empty text track, not yet added.
     */
    public TextTrack getTrack() {
        return project.getDocument().createNode(TextTrack.class);
    }

    /**
     * A new sticker track over the whole video from an unpacked sticker folder, not yet added.
     */
    public StickerTrack createStickerTrack(File folder, String tid, String name) {
        DefaultStickerTrack track = (DefaultStickerTrack) project.getDocument().createNode(StickerTrack.class);
        track.setPath(folder.getAbsolutePath());
        track.setOutPoint(ProjectUtil.getDurationSeconds(project));
        return track;
    }

    public void addDecoration(DecorationItem item) {
        items.add(item);
        if (!hiddenTypes.contains(item.type)) {
            ProjectUtil.applyToTrackGroup(item.track, getTrackGroup());
        }
        changed(item.type);
    }

    /**
     * Removes the decoration of the item's track.
     */
    public void removeDecoration(DecorationItem item) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).track == item.track) {
                getTrackGroup().removeChild(items.remove(i).track);
            }
        }
        changed(item.type);
    }

    public void removeDecorations(String type) {
        for (DecorationItem item : getDecorations(type)) {
            items.remove(item);
            getTrackGroup().removeChild(item.track);
        }
        changed(type);
    }

    public List<DecorationItem> getDecorations(String type) {
        List<DecorationItem> list = new ArrayList<>();
        for (DecorationItem item : items) {
            if (type.equals(item.type)) {
                list.add(item);
            }
        }
        return list;
    }

    public void setDecorationsVisible(String type, boolean visible) {
        if (visible) {
            hiddenTypes.remove(type);
        } else {
            hiddenTypes.add(type);
        }
        for (DecorationItem item : getDecorations(type)) {
            if (visible) {
                ProjectUtil.applyToTrackGroup(item.track, getTrackGroup());
            } else {
                getTrackGroup().removeChild(item.track);
            }
        }
        changed(type);
    }

    private TrackGroup getTrackGroup() {
        return project.getDocument().getDocumentElement();
    }

    private void changed(String type) {
        if (provider != null) {
            provider.startCapture();
        }
        notifyPropertyChanged(TYPE_FONT.equals(type) ? 11 : 14);
    }

    @Override
    public void release() {
    }
}
