/*
 * Walks an MLT template's producer tree as a visitor and flattens it into TimelineClip entries,
 * one for each video producer visited, sorted by start time. A stack of ProducerContext records
 * tracks, for the producer being visited, its start and duration in frames, the animation filters
 * in scope, and the frame offset those filters are measured from. Playlists place their children
 * one after another, multitracks overlay them from a shared start, and each video leaf converts
 * its context to seconds with the document frame rate. Animation filters become animation tracks
 * built from templates loaded by the TemplateLoader. Audio producers and face or table filters are
 * kept in fields as they are met.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.TemplateLoader;
import com.taobao.taopai.business.template.AnimationTemplate;
import com.taobao.taopai.business.template.mlt.BlankProducerElement;
import com.taobao.taopai.business.template.mlt.EntryProducerElement;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MultitrackElement;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class TimelineBuilder extends NoOpMLTVisitor {
    private static final AnimationTrack[] EMPTY_TRACKS = new AnimationTrack[0];

    private final TemplateLoader project;

    public TimelineBuilder(TemplateLoader templateLoader) {
        this.project = templateLoader;
    }

    private MLTDocumentElement document;
    /**
     * The frame rate is in frames per second. Every start, duration and offset in a context is
     * counted in frames.
     */
    private float frameRate;

    /**
     * Each record holds start and duration in frames, plus an offset in frames that is added to
     * animation in and out points. A null animations list means no animations are in scope.
     */
    static class ProducerContext {
        public ProducerContext parent;
        public MLTProducer producer;
        public float start;
        public float duration;
        public float offset;
        ArrayList<MLTAnimationFilterElement> animations;

        public float getEndTime() {
            return start + duration;
        }

    }

    /**
     * The stack holds ancestor contexts, and currentContext is the one being visited, which is not
     * on the stack. Every push must be matched by a pop.
     */
    private final Stack<ProducerContext> contextStack = new Stack<>();
    private ProducerContext currentContext;

    private final ArrayList<TimelineClip> clips = new ArrayList<>();
    @Nullable
    private AudioTrack audioTrack;

    private MLTGLTableFilterElement tableFilter;

    private MLTGLFaceFilterElement faceFilter;

    /**
     * Clears the stack and the clip list, then starts from a root context at start 0 with duration
     * 0.
     */
    public TimelineClip[] build(MLTDocumentElement document, MLTProducer producer) {
        this.document = document;
        this.frameRate = document.frameRate;
        this.contextStack.clear();
        this.clips.clear();
        this.currentContext = new ProducerContext();
        this.currentContext.producer = producer;
        producer.accept(this);

        TimelineClip[] list = clips.toArray(new TimelineClip[0]);
        // Sorts clips by ascending start time. Arrays.sort on objects is stable, so clips with
        // equal starts keep the order in which they were visited.
        Arrays.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TimelineClip a = (TimelineClip) o1;
                TimelineClip b = (TimelineClip) o2;
                return compareByStart(a, b);
            }

            public int compareByStart(TimelineClip a, TimelineClip b) {
                // Mapping the float difference to its sign avoids truncation: casting a difference
                // of 0.4 to int would give 0 and wrongly call the clips equal.
                float d = a.startTime - b.startTime;
                if (0 == d) {
                    return 0;
                } else {
                    return d < 0 ? -1 : 1;
                }
            }
        });
        return list;
    }

    /// The context of current producer.
    private ProducerContext pushContext(MLTProducer producer) {
        // The new child context starts at frame 0 with duration 0 and no animations until the
        // caller fills them in.
        ProducerContext parentContext = currentContext;
        contextStack.push(parentContext);
        currentContext = new ProducerContext();
        currentContext.parent = parentContext;
        currentContext.producer = producer;
        return currentContext;
    }

    private ProducerContext pushInheritedContext(MLTProducer producer, boolean shiftStart) {
        ProducerContext context = pushContext(producer);

        if (shiftStart) {
            // Multitrack children copy the parent's start, so every track begins where the
            // multitrack begins.
            context.start = context.parent.start;
        }

        return context;
    }

    private void popContext() {
        currentContext = contextStack.pop();
    }

    private float toSeconds(float frameNumber) {
        // Example: frame 50 at 25 fps gives 2.0 seconds.
        return frameNumber / frameRate;
    }

    @Override
    public void visit(MLTGLFaceFilterElement faceFilterElement) {
        faceFilter = faceFilterElement;
    }

    @Override
    public void visit(MLTGLTableFilterElement element) {
        tableFilter = element;
    }

    @Override
    public void visit(MLTBasicProducerElement element) {
        // Each audio producer replaces the stored audio track, so only the last one is kept.
        if(MLTMediaType.audio == element.getMediaType()){
            audioTrack = ProjectUtil.createAudioTrack();
            ProjectUtil.setType(audioTrack, element.attr.type);
            ProjectUtil.setResourceId((Track) audioTrack, element.attr.resourceId);
        }
        // Non-video producers leave the context duration as it was, which is 0 for a fresh
        // context, so inside a playlist they take up no time.
        if (MLTMediaType.video != element.getMediaType()) {
            return;
        }


        // The duration is stored on the context so that the enclosing playlist or multitrack can
        // advance by it.
        currentContext.duration = element.getDuration();

        TimelineClip clip = new TimelineClip();

        clip.startTime = toSeconds(currentContext.start);
        clip.duration = toSeconds(currentContext.duration);
        clip.producer = element;

        clip.path = document.resolvePath(element.getResource());
        MLTProducer parent = parentProducer();
        // The playlist and its tag are recorded only when the direct parent is a playlist.
        if (parent instanceof MLTPlaylistElement) {
            clip.playlist = (MLTPlaylistElement) parent;
            clip.tag = clip.playlist.getTag();
        }

        attachAnimations(clip);

        clips.add(clip);
    }


    @NonNull
    private void attachAnimations(TimelineClip clip) {
        // With no animations in scope, the clip gets an empty template array and no track group.
        if (null == currentContext.animations) {
            clip.trackGroup = null;
            clip.animations = AnimationTemplate.EMPTY_ARRAY;
        } else {
            List<MLTAnimationFilterElement> animations = currentContext.animations;
            Document document = ProjectUtil.createDocument();
            TrackGroup group = document.createNode(TrackGroup.class);

            ArrayList<AnimationTemplate> parameters = new ArrayList<>();
            for (MLTAnimationFilterElement animation : animations) {
                String animationID = animation.getAnimationID();
                AnimationTemplate template;
                // A template that fails to load is logged and skipped. As a result,
                // clip.animations can hold fewer entries than the filter list, and its indices may
                // not line up with the filters.
                try {
                    template = project.loadTemplate(animationID);
                } catch (Exception e) {
                    Logger5.errorWithCause("MLT", "failed to load animation: " + animationID, e);
                    continue;
                }
                parameters.add(template);
                AnimationTrack animationTrack = template.createTrack(document, animation.getParameters());
                // In and out points are filter frames plus the context offset, converted to
                // seconds and made relative to the clip's start. Example: in 10, offset 50, 25
                // fps, clip start 2.0 s gives 60/25 - 2 = 0.4 s.
                animationTrack.setInPoint((animation.in + currentContext.offset) / frameRate - clip.startTime);
                animationTrack.setOutPoint((animation.out + currentContext.offset) / frameRate - clip.startTime);
                group.appendChild(animationTrack);
            }
            clip.animations = parameters.toArray(AnimationTemplate.EMPTY_ARRAY);
            clip.trackGroup = group;
        }
    }

    private MLTProducer parentProducer() {
        if (null == currentContext.parent) {
            return null;
        }
        return currentContext.parent.producer;
    }

    @Override
    public void visit(MLTPlaylistElement element) {
        ProducerContext context = currentContext;

        // Each child starts at the playlist's start plus the duration gathered so far. Example: a
        // playlist at frame 0 with children of 50 and 25 frames places them at 0 and 50 and ends
        // with duration 75.
        for (MLTProducer child: element.list) {
            ProducerContext ctx = pushContext(child);
            ctx.start = context.getEndTime();

            /// First we try to load animation from their owned playlist.
            ArrayList<MLTAnimationFilterElement> animations = TrackFilterUtils.filterByTrack(0, MLTAnimationFilterElement.class, element.filter);
            // Animation filters on the playlist's own track 0 take priority and use the playlist
            // start as their offset. Otherwise the child inherits the enclosing context's
            // animations and offset.
            if (animations.isEmpty()) {
                /// otherwise we use our 'global' context.
                ctx.animations = context.animations;
                ctx.offset = context.offset;
            } else {
                ctx.animations = animations;
                ctx.offset = context.start;
            }
            child.accept(this);
            popContext();

            // The child's duration is added after popping, and ctx still refers to that child's
            // record.
            context.duration += ctx.duration;
        }
    }

    @Override
    public void visit(EntryProducerElement element) {
        // An entry adds no context of its own, so its producer is visited in the current context.
        element.producer.accept(this);
    }

    @Override
    public void visit(BlankProducerElement element) {
        // A blank counts for its length in frames, which pushes the next sibling in a playlist
        // later.
        currentContext.duration = element.length;
    }

    @Override
    public void visit(MLTTrackElement element) {
        // Replacing the context's producer with the track's inner producer means that children of
        // an inner playlist see the playlist as their parent, so the playlist check in the
        // basic-producer visit matches.
        currentContext.producer = element.producer;
        element.producer.accept(this);
    }

    @Override
    public void visit(MultitrackElement element) {
        // Track i gets the animation filters assigned to track i, with the multitrack's start as
        // offset. The multitrack lasts as long as its longest track. Example: tracks of 100 and 75
        // frames give 100.
        MLTProducer[] producers = element.producers;
        MLTFilter[] filter = element.filter;

        ProducerContext context = currentContext;

        float duration = 0;
        for (int i = 0; i < producers.length; i++) {
            ProducerContext child = pushInheritedContext(producers[i], true);
            child.animations = TrackFilterUtils.filterByTrack(i, MLTAnimationFilterElement.class, filter);
            child.offset = context.start;
            producers[i].accept(this);
            duration = Math.max(duration, child.duration);
            popContext();
        }
        // The multitrack's filters are visited after its tracks. Face and table filters are
        // stored, and the remaining kinds fall to the no-op visits.
        for (int i = 0; i < filter.length; i++) {
            filter[i].accept(this);
        }

        context.duration = duration;
    }
}
