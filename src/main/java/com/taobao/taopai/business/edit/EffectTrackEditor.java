/*
 * Edits the project's effect track group, a time-ordered list of effect spans. addEffect builds a
 * pending group in which the chosen effect runs from the playback position to the end of the
 * video, registers it and plays. confirmEffect later cuts that span at the new playback position
 * and writes the result as the committed group, while cancelEffect drops the pending group and
 * calls ProjectUtil.clearEffects. Each rebuild goes through buildTrackGroup, which splices a new
 * span into existing ones, trimming overlapped tracks and merging touching ones of the same
 * effect. The project, player and controller are injected by the view model, and addEffect and
 * confirmEffect do nothing until all three are set.
 */
package com.taobao.taopai.business.edit;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import app.support.Logger5;

public class EffectTrackEditor extends BaseObservable {

    /**
     * The pending group from addEffect; null when no effect is being placed.
     */
    private TrackGroup effectTrackGroup;

    private Project project;
    private PlayerController playbackController;
    private MediaCompositor player;

    private boolean isReady(){
        return null != project && null!= player && null!=playbackController;
    }

    @Bindable
    @Nullable
    public TrackGroup getProjectTrackGroup() {
        return null == this.project ? null : ProjectUtil.getEffectTrackGroup(this.project);
    }

    @Bindable
    @Nullable
    public TrackGroup getPendingEffectGroup() {
        return effectTrackGroup;
    }

    public boolean addEffect(int effect) {
        if(this.isReady() == false){
            Logger5.warn("EffectTrackEditor","editor not ready");
            return false;
        }
        this.player.selectTrack(-458753);
        // The span runs from the current position to the video's end, so the preview shows the
        // effect until confirmEffect cuts it.
        this.effectTrackGroup = buildTrackGroup(this.project.getDocument(), ProjectUtil.getEffectTrackGroup(this.project), effect,
            this.playbackController.getPositionSeconds(), this.playbackController.getVideoDuration());

        this.effectTrackGroup.setShardMask(524288);
        ProjectUtil.setPendingEffectGroup(this.project, this.effectTrackGroup);

        this.player.setContent(128);

        this.playbackController.setMuted(false);
        this.playbackController.play();

        this.notifyChange();
        return true;
    }

    public void confirmEffect(){
        if(this.isReady() == false) {
            Logger5.error("EffectTrackEditor","effect track not ready");
            return;
        }
        this.player.selectTrack(-196609);

        // This runs before the pending check, so the controller is muted even when there is
        // nothing to confirm.
        this.playbackController.setMuted(true);

        if(null == this.effectTrackGroup || this.effectTrackGroup.hasChildNodes() == false){
            Logger5.error("EffectTrackEditor","no effect track overlay");
            return;
        }

        TixelDocument document = this.project.getDocument();

        // The last child is taken as the span placed by addEffect; after a merge with a preceding
        // span of the same effect, its in point can lie before the press position.
        EffectTrack track = (EffectTrack) this.effectTrackGroup.getLastChild();
        float inPoint = track.getInPoint();
        float outPoint = this.playbackController.getPositionSeconds();

        // Example: pressed at 2.0 s and confirmed at 3.5 s gives a span from 2.0 to 3.5 spliced
        // into the committed group; if the position did not move, nothing is committed.
        if(outPoint > inPoint){
            TrackGroup effectTrackGroup = buildTrackGroup(document, ProjectUtil.getEffectTrackGroup(this.project),
                track.getEffect(), inPoint, outPoint);
            ProjectUtil.setEffectTrackGroup(this.project, effectTrackGroup);
        }
        else if(outPoint < inPoint){
            Logger5.error("EffectTrackEditor","ui bug");
        }

        // Pending state is cleared whether or not a span was committed.
        this.effectTrackGroup = null;
        ProjectUtil.setPendingEffectGroup(this.project, (TrackGroup)null);

        this.player.setContent(128);
        this.playbackController.play();

        this.notifyChange();
    }

    public void cancelEffect(){
        this.effectTrackGroup = null;
        // There is no readiness check here, so a player must already be bound before setContent is
        // called on it.
        ProjectUtil.clearEffects(this.project);
        this.player.setContent(128);
        this.notifyChange();
    }

    public float getCurrentTime(){
        if(null == this.playbackController){
            return 0;
        }
        // The timeline's gradients take their stops as fractions of this time, so it is the
        // whole video's length.
        return this.playbackController.getVideoDuration();
    }

    void setPlayer(MediaCompositor player) {
        this.player = player;
    }

    void setProject(Project project) {
        this.project = project;
        // Notifies so bound views read the project's effect group again.
        this.notifyChange();
    }

    void setPlaybackController(PlayerController playbackController) {
        this.playbackController = playbackController;
    }

    /**
     * Builds a new group rather than editing trackGroup: unchanged tracks are appended as the same
     * objects, and cut ones are replaced by new nodes. Input tracks are expected to be sorted and
     * non-overlapping, as isValidTrackGroup checks. A null trackGroup yields a group holding only
     * the new span.
     */
    public static TrackGroup buildTrackGroup(@NonNull Document document, @Nullable TrackGroup trackGroup, int effect,
                                           float startTime, float endTime) {
        EffectTrack[] tracks = null;
        if (null != trackGroup) {
            tracks = ProjectUtil.toArray(trackGroup, new EffectTrack[0]);
        }

        TrackGroup newTrackGroup = document.createNode(TrackGroup.class);

        // Example: with effect 1 over [0, 2) and effect 2 over [3, 6), adding effect 1 over [4, 5)
        // yields effect 1 [0, 2), effect 2 [3, 4), effect 1 [4, 5) and effect 2 [5, 6).
        if (null == tracks) {
            EffectTrack overlay = createEffectTrack(document, effect, startTime, endTime);
            newTrackGroup.appendChild(overlay);
        } else {
            // truncate pre track
            int preTrackCount = 0;
            // Copies tracks that end at or before startTime unchanged, and stops at the first
            // track that reaches past it.
            for (; preTrackCount < tracks.length; ++preTrackCount) {
                EffectTrack track = tracks[preTrackCount];
                if (track.getOutPoint() > startTime) {
                    break;
                }
                newTrackGroup.appendChild(track);
            }

            // interval effect
            for (; preTrackCount < tracks.length; ++preTrackCount) {
                EffectTrack newTrack = tracks[preTrackCount];
                // Cuts the track that straddles startTime down to its part before startTime; the
                // next track starts at or after startTime, gives null and ends the loop.
                EffectTrack trimmedHead = trimAfter(document, newTrack, startTime);
                if (null == trimmedHead) {
                    break;
                }

                newTrackGroup.appendChild(trimmedHead);
            }
            EffectTrack selectedEffect = createEffectTrack(document, effect, startTime, endTime);
            // Merges with the kept head piece when both carry the same effect and touch.
            appendEffectTrack(document, newTrackGroup, selectedEffect);

            // truncate pos-trim truck
            int postTrackCount = preTrackCount > 0 ? preTrackCount - 1 : 0;

            // Skips tracks that end at or before endTime, since the new span covers them.
            for(; postTrackCount < tracks.length; ++postTrackCount){
                EffectTrack track = tracks[postTrackCount];
                if (track.getOutPoint() > endTime) {
                    break;
                }
            }

            // append
            for (; postTrackCount < tracks.length; ++postTrackCount) {
                // Keeps the part of each remaining track after endTime; tracks that already start
                // at or after endTime come back unchanged.
                EffectTrack trimmedTail = trimBefore(document, tracks[postTrackCount], endTime);
                if (null == trimmedTail) {
                    break;
                }

                appendEffectTrack(document, newTrackGroup, trimmedTail);
            }

            for (; postTrackCount < tracks.length; ++postTrackCount) {
                EffectTrack track = tracks[postTrackCount];
                newTrackGroup.appendChild(track);
            }
        }

        isValidTrackGroup(newTrackGroup);
        return newTrackGroup;
    }

    /**
     * Adds a track at the end of the group, replacing the last child with a merged span when
     * mergeEffectTracks allows it, so neighbours with the same effect do not stay split.
     */
    static void appendEffectTrack(Document document, TrackGroup group, EffectTrack track) {
        if(group.hasChildNodes() == false){
            group.appendChild(track);
            return;
        }

        EffectTrack lastTrack = (EffectTrack) group.getLastChild();
        EffectTrack mergedTrack = mergeEffectTracks(document, lastTrack, track);

        if (null == mergedTrack) {
            group.appendChild(track);
        } else {
            group.replaceChild(mergedTrack, lastTrack);
        }
    }

    /**
     * @return trimmed track, null is not valid. not take ownership.
     */
    static EffectTrack trimBefore(Document document, EffectTrack track, float trimIn) {
        // Example: a track over [2, 6) trimmed before 4 becomes a new track over [4, 6); one over
        // [5, 6) is returned as is, and one over [1, 3) gives null.
        if (track.getInPoint() >= trimIn) {
            return track;
        }
        if (track.getOutPoint() <= trimIn) {
            return null;
        }
        return createEffectTrack(document, track.getEffect(), trimIn, track.getOutPoint());
    }

    /**
     * @return trimmed track, null is not valid. not take ownership.
     */
    static EffectTrack trimAfter(Document document, EffectTrack track, float trimOut) {
        // Mirror of trimBefore: a track over [2, 6) trimmed after 4 becomes a new track over [2,
        // 4).
        if (track.getOutPoint() <= trimOut) {
            return track;
        }
        if (track.getInPoint() >= trimOut) {
            return null;
        }
        return createEffectTrack(document, track.getEffect(), track.getInPoint(), trimOut);
    }

    static EffectTrack createEffectTrack(Document document, int effect, float inPoint, float outPoint) {
        EffectTrack overlay = document.createNode(EffectTrack.class);
        overlay.setEffect(effect);
        overlay.setInPoint(inPoint);
        overlay.setOutPoint(outPoint);
        return overlay;
    }

    /**
     *
     * @param document used for allocating memory
     * @param headTrack the former track
     * @param tailTrack the latter track
     * @return a new track when merged. or null on no-merge. not take ownership
     */
    static EffectTrack mergeEffectTracks(Document document, EffectTrack headTrack, EffectTrack tailTrack) {
        // Tracks that only touch, with the head's out point equal to the tail's in point, still
        // merge: [1, 3) and [3, 5) of one effect become [1, 5).
        if (headTrack.getOutPoint() < tailTrack.getInPoint() || headTrack.getEffect() != tailTrack.getEffect()) {
            return null;
        }
        float inPoint = Math.min(headTrack.getInPoint(), tailTrack.getInPoint());
        float outPoint = Math.max(headTrack.getOutPoint(), tailTrack.getOutPoint());

        return createEffectTrack(document, headTrack.getEffect(), inPoint, outPoint);
    }

    /**
     * Requires each track to have positive length and to start no earlier than the previous one
     * ends; touching tracks pass, and an empty group is valid.
     */
    static boolean isValidTrackGroup(TrackGroup group){
        float outPoint = Float.NEGATIVE_INFINITY;
        for(Node2 node : group.getChildNodes()){
            EffectTrack track = (EffectTrack) node;
            if(outPoint > track.getInPoint()){
                return false;
            }
            if(track.getOutPoint() <= track.getInPoint()){
                return false;
            }
            outPoint = track.getOutPoint();
        }
        return true;
    }
}
