/*
 * Renders one bitmap through a stage with optional filter, sticker, beauty, face-shape and drawing
 * edits, then captures the result. The constructor keeps only the edits that would have an effect
 * and calls render straight away. Render creates a stage sized to the source, loads the source
 * into it, writes each kept edit into the session's project and applies it to the composition.
 * start then sizes the capture element and asks it for a photo, and captured bitmaps reach the
 * RenderCallback given to setCallback. release frees the source and closes the stage.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.stage.BitmapCaptureElement;
import com.taobao.taopai.stage.BitmapElement;
import com.taobao.taopai.stage.StageHost;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class ImageEditor {
    private Context context;
    private SessionBootstrap session;
    private EditSession sessionEditor;

    /**
     * Each has-flag is set only in the constructor, together with its matching field, and render
     * checks the flag before applying that edit.
     */
    private boolean hasBeauty = false, hasBeautyShape = false, hasSticker = false, hasFilter = false, hasDrawing = false;
    private FilterRes1 filter;
    private StickerTrack sticker;
    private BeautyData beauty;
    private ShapeData beautyShape;
    private DrawingTrack drawing;
    private Bitmap source;
    private int sourceRotation;
    private Rect cropRect;
    private StageHost stage;
    private BitmapCaptureElement stageRenderer;
    private int renderFlags;
    private String templateId;
    private float opacity = 0;

    private RenderCallback callback;
    public ImageEditor(Context context, SessionBootstrap session, EditSession sessionEditor,
                       FilterRes1 filter,
                       StickerTrack sticker, BeautyData beauty, ShapeData shapeData, DrawingTrack drawing,
                       Bitmap source, int rotation, Rect cropRect, int width, int height, int targetWidth, int targetHeight, String templateId, int renderFlag, float opacity){
        this.context = context;
        this.session = session;
        this.sessionEditor = sessionEditor;
        this.templateId = templateId;
        this.renderFlags = renderFlag;
        // A filter without a dir is treated as no filter.
        if(filter != null && filter.dir != null){
            this.hasFilter = true;
            this.filter = filter;
        }
        if(sticker != null){
            this.hasSticker = true;
            this.sticker = sticker;
        }
        // Beauty is kept only when it is enabled and at least one of skinBeauty, skinType or
        // whitenTeeth is positive. For example, enabled with all three at 0 renders no beauty.
        if(beauty != null && beauty.isEnabled
                && (beauty.skinBeauty > 0 || beauty.skinType > 0 || beauty.whitenTeeth > 0)){
            this.hasBeauty = true;
            this.beauty = beauty;
        }
        if(shapeData != null && shapeData.isEnabled){
            this.hasBeautyShape = true;
            this.beautyShape = shapeData;
        }
        if(drawing != null){
            this.hasDrawing = true;
            this.drawing = drawing;
        }
        this.source = source;
        this.sourceRotation = rotation;
        this.cropRect = cropRect;
        this.width = width;
        this.height = height;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.opacity = opacity;
        // Rendering happens inside the constructor, before a callback can be set. The callback
        // only matters once a capture delivers a bitmap.
        render();
    }

    public void render(){
        // A missing or recycled source makes render do nothing, leaving stage and stageRenderer
        // unset.
        if(this.source == null || this.source.isRecycled()) return;
        // With neither session given, both are looked up through the context, which must then
        // implement ObjectLocator or the cast fails.
        if(this.session == null && this.sessionEditor == null){
            ObjectLocator<?> locator = (ObjectLocator<?>)this.context;
            this.session = locator.locate(null, SessionBootstrap.class);
            this.sessionEditor = locator.locate(null, EditSession.class);
        }

        //创建stage
        if(this.templateId != null && !"".equals(this.templateId)){
            // A non-empty templateId selects the template-based host. Otherwise a plain host of
            // the source's size is created.
            this.stage = this.session.createHostWithSize(this.sessionEditor, this.source.getWidth(), this.source.getHeight(), this.templateId);
        }else{
            this.stage = this.session.createSizedHost(this.sessionEditor, this.source.getWidth(), this.source.getHeight());
        }
        this.stage.setState(this.renderFlags);
        // The stage is stopped while the source and edits are loaded into it. release starts it
        // again just before closing it.
        this.stage.stop();
        applySource();

        Project project = this.sessionEditor.getProject();
        //设置滤镜
        if(hasFilter && filter != null){
            // Each edit is first written into the project and then applied to the composition with
            // its own code.
            ProjectUtil.setFilter(project, filter);
            this.stage.getComposition().apply(project, 1);
        }
        //贴纸
        if(hasSticker) {
            TrackGroup root = project.getDocument().getDocumentElement();
            TrackGroup group = (TrackGroup) ProjectUtil.findTrackGroup(root, "sticker-group");
            // The sticker group is created only when the project lacks one. Later renders of the
            // same project append into the existing group.
            if (group == null) {
                group = project.getDocument().createNode(TrackGroup.class);
                group.setName("sticker-group");
                group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                root.appendChild(group);
            }
            group.appendChild(this.sticker);
            this.stage.getComposition().apply(project, 8);
        }
        //美颜
        if(hasBeauty && beauty != null){
            ProjectUtil.setBeautyData(project, this.beauty);
            ProjectUtil.setBeautyEnabled(project ,true);
            this.stage.getComposition().apply(project, 2);
        }
        //瘦脸
        if(hasBeautyShape && this.beautyShape != null){
            ProjectUtil.setShapeEnabled(project, true);
            ProjectUtil.setShapeData(project, beautyShape);
            this.stage.getComposition().apply(project, 4);
        }

        // draw water mark
        if (hasDrawing && this.drawing != null) {
            final TrackGroup root = project.getDocument().getDocumentElement();
            // The drawing track goes into its own group named WATER_TRACK_GROUP_NAME, which is
            // created the same way as the sticker group when missing.
            TrackGroup group = (TrackGroup) ProjectUtil.findTrackGroup(root, WATER_TRACK_GROUP_NAME);
            if (null == group) {
                group = project.getDocument().createNode(TrackGroup.class);
                group.setName(WATER_TRACK_GROUP_NAME);
                group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                root.appendChild(group);
            }
            group.appendChild(this.drawing);
            this.stage.getComposition().apply(project, 1024);
        }

        stageRenderer = this.stage.getComponent(BitmapCaptureElement.class);
        final ImageEditor editor = this;
        // Every bitmap the capture element hands to this listener is forwarded through
        // dispatchResult.
        stageRenderer.setListener(bitmap -> editor.dispatchResult(bitmap));
    }

    private void dispatchResult(Bitmap bitmap){
        // With no callback set, a delivered bitmap is dropped.
        if(this.callback != null){
            this.callback.call(bitmap);
        }
    }

    int width;
    int height;
    int targetWidth, targetHeight;
    private void applySource(){
        try {
            if(this.source == null || this.source.isRecycled()) return;
            // Zero width and height make the stage take the source's size. Only both being zero
            // counts, so withSize(0, 500) keeps a width of 0.
            if(width == 0 && height == 0){
                width = this.source.getWidth();
                height = this.source.getHeight();
            }
            // The target falls back to the stage size the same way. A 1200x800 source with no
            // sizes set gives a 1200x800 stage and a 1200x800 capture.
            if(targetWidth == 0 && targetHeight == 0){
                targetWidth = width;
                targetHeight = height;

            }
            this.stage.setSize(width, height);
            BitmapElement bitmapElement = this.stage.getComponent(BitmapElement.class);
            bitmapElement.setBitmapWithRotation(this.source, this.sourceRotation, this.cropRect, this.opacity);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    public void start(){
        // Capture is skipped after release, because release nulls source. It also relies on render
        // having set stageRenderer.
        if(this.source == null || this.source.isRecycled()) return;
        stageRenderer.setSize(targetWidth, targetHeight);
        stageRenderer.takePhoto();
    }

    public void setCallback(RenderCallback callback){
        this.callback = callback;
    }

    /**
     * Recycles the source bitmap, so callers must not use that bitmap afterwards. Nulling it makes
     * any later render or start do nothing.
     */
    public void release(){
        if(this.source != null){
            this.source.recycle();
            this.source = null;
        }
        if(this.stage != null){
            this.stage.start();
            this.stage.close();
        }
    }

    public static class Builder {
        float opacity = 0;
        FilterRes1 filter;
        StickerTrack sticker;
        BeautyData beauty;
        ShapeData beautyShape;
        Bitmap source;
        Rect cropRect;
        String templateId;

        DrawingTrack drawing;
        int width, height;
        int targetWidth, targetHeight;
        /**
         * Defaults that are used unless withFlags or withFlagsMask replace them.
         */
        int flags = 1, flagsMask = -131073;

        public Builder(){
        }

        public Builder withFilter(FilterRes1 filter){
            this.filter = filter;
            return this;
        }

        public Builder withSticker(StickerTrack sticker){
            this.sticker = sticker;
            return this;
        }

        public Builder withOpacity(float opacity){
            this.opacity = opacity;
            return this;
        }

        public Builder withBeauty(BeautyData beautyData){
            this.beauty = beautyData;
            return this;
        }

        public Builder withBeautyShape(ShapeData shapeData){
            this.beautyShape = shapeData;
            return this;
        }

        public Builder withSource(Bitmap source){
            this.source = source;
            return this;
        }

        public Builder withFlags(int flags){
            this.flags = flags;
            return this;
        }

        public Builder withTemplateId(String id){
            this.templateId = id;
            return this;
        }

        public Builder withFlagsMask(int mask){
            this.flagsMask = mask;
            return this;
        }

        public Builder withSize(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Render target size.
         */
        public Builder withTargetSize(int width, int height){
            this.targetWidth = width;
            this.targetHeight = height;
            return this;
        }

        /**
         * Passes no session, so render looks both up through ctx, which must implement
         * ObjectLocator.
         */
        public ImageEditor build(Context ctx){
            return new ImageEditor(ctx, null, null, this.filter, this.sticker, this.beauty, this.beautyShape, drawing, this.source, this.flags, this.cropRect, width, height, this.targetWidth, this.targetHeight, this.templateId, this.flagsMask, opacity);
        }

        /**
         * Passes a null context, so both session and sessionEditor must be non-null. If both are
         * null, the lookup has no context to cast; if only one is null, the other's use in render
         * fails.
         */
        public ImageEditor buildWithSession(SessionBootstrap session, EditSession sessionEditor){
            return new ImageEditor(null, session, sessionEditor, this.filter, this.sticker, this.beauty, this.beautyShape, drawing, this.source, this.flags, this.cropRect, width, height, this.targetWidth, this.targetHeight, this.templateId, this.flagsMask, opacity);
        }
    }

    public interface RenderCallback {
        void call(Bitmap bitmap);
    }

    /**
     * Name of the track group that render places the drawing track in.
     */
    public static final String WATER_TRACK_GROUP_NAME = "water-exporter-group";
}
