/*
 * Backs the template model with an MLT document. loadData reads the template in the background,
 * and once it is loaded it builds one TimelineClip per user video slot from the document's last
 * MLT producer. The setters write the user's choices straight into those clips, which are also the
 * ParameterizedVideo slots the base class validates. getAnimationList places all clips end to end
 * and copies each clip's animations onto one shared timeline. Each copy is shifted by the trimmed
 * length of the clips before it and cut off at its own clip's end.
 */
package com.taobao.taopai.business.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.functions.Consumer;
import app.support.TimelineBuilder;
import app.support.TimelineClip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoTemplateModel2 extends VideoTemplateModel {
    public VideoTemplateModel2(
            Context context,
            Client client,
            Project project) {
        super(context, client, project);
    }

    @Override
    public void loadData() {
        // The callback runs on the main thread after loading, and a failed load passes null, which
        // setData turns into an empty slot list.
        new TemplateLoader(getDataPath()).loadAsync(new Consumer<MLTDocumentElement>() {
            @Override
            public void accept(MLTDocumentElement obj) throws Exception {
                onLoaded(obj);
            }

            public void onLoaded(MLTDocumentElement document) {
                setData(document);
            }
        });
    }

    @NonNull
    private static final TimelineClip[] EMPTY_USER_VIDEO_ARRAY = new TimelineClip[0];
    /**
     * Starts empty, so the slot count stays 0 until loading finishes, and setData replaces the
     * whole array.
     */
    private TimelineClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;

    /**
     * @return 1 if the document has no MLT element
     */
    private int setData(
            MLTDocumentElement document) {
        // Reset first, so a null or empty document leaves no old slots behind.
        userVideoList = EMPTY_USER_VIDEO_ARRAY;

        /*
         * 文档中无 MLT 元素，不是一份有效的 MLT 文档。
         */
        if (null == document || 0 == document.mlt.length) {
            return 1;
        }

        /*
         * 最后一个 MLT 元素
         */
        final MLTProducer producer = document.mlt[document.mlt.length - 1];
        final com.taobao.taopai.business.project.TemplateLoader loader =
                new com.taobao.taopai.business.project.TemplateLoader(context.getAssets());
        final TimelineBuilder builder = new TimelineBuilder(loader);
        userVideoList = builder.build(document, producer);

        return 0;
    }

    @Override
    public void setParameterizedVideo(int userVideoIndex, String s, int trackIndex, int trackOrder, long frameTimeUS, String path) {
        // userVideoIndex must be a valid slot index, because the array is indexed directly here.
        final TimelineClip timelineClip = userVideoList[userVideoIndex];
        timelineClip.label = s;
        timelineClip.trackIndex = trackIndex;
        timelineClip.trackOrder = trackOrder;
        // Converts microseconds to seconds, e.g. 2500000 becomes 2.5.
        timelineClip.trimmedDuration = frameTimeUS / 1000000.f;
        // The chosen file's path is stored in groupName as a file URI string.
        timelineClip.groupName = toURL(path);
    }

    @Override
    public void setParameterizedVideoTag(int userVideoIndex, String s) {
        final TimelineClip timelineClip = getParameterizedVideo(userVideoIndex);
        timelineClip.tag = s;
    }

    @Override
    public int getParameterizedVideoCount() {
        return userVideoList.length;
    }

    @Nullable
    @Override
    public TimelineClip getParameterizedVideo(int userVideoIndex) {
        // An index past the end yields null, which the base class checks for.
        if (userVideoIndex >= userVideoList.length) {
            return null;
        }
        return userVideoList[userVideoIndex];
    }

    @Nullable
    @Override
    protected TrackGroup getAnimationList() {
        final Document document = ProjectUtil.createDocument();
        final TrackGroup g = document.createNode(TrackGroup.class);
        // The group starts at 0 and has no end, so it spans the whole combined timeline.
        g.setInPoint(0.f);
        g.setOutPoint(Float.POSITIVE_INFINITY);

        // Start time of the current clip on the combined timeline, equal to the sum of the earlier
        // clips' trimmed durations.
        float tail = 0.f;
        for (TimelineClip timelineClip : userVideoList) {
            final TrackGroup trackGroup = timelineClip.getAnimationTrackGroup();
            final AnimationTemplate[] animationVector = timelineClip.getParameters();

            int trackIndex = 0;
            for (Node2 node : trackGroup.getChildNodes()) {
                // Track children and getParameters() entries are paired by position.
                final AnimationTemplate animationTemplate = animationVector[trackIndex++];
                final AnimationTrack animationTrack = (AnimationTrack) node;

                // Animations starting at or after the clip's trimmed end are dropped, e.g. an
                // in-point of 4.0 in a 3.0 s clip.
                if (timelineClip.trimmedDuration <= animationTrack.getInPoint()) {
                    continue;
                }

                // The end is cut to the clip's trimmed length.
                final float outPoint = Math.min(timelineClip.trimmedDuration, animationTrack.getOutPoint());
                // Only the clone, adopted into the new document, is rendered and retimed, and the
                // clip's own track is not changed here.
                final AnimationTrack track = document.adoptNode((AnimationTrack) animationTrack.cloneNode(true));
                // Appends the drawing rendered from the clone's parameter values.
                animationTemplate.applyTo(document, track);
                // Example: with tail 5.0, an animation from 1.0 to 4.0 in a 3.0 s clip is placed
                // from 6.0 to 8.0.
                track.setInPoint(animationTrack.getInPoint() + tail);
                track.setOutPoint(outPoint + tail);
                g.appendChild(track);
            }

            tail += timelineClip.trimmedDuration;
        }

        return g;
    }
}
