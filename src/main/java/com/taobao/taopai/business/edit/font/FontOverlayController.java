/*
 * Keeps draggable text overlays on the editor layer in step with the text tracks in the editor's
 * track group. Overlays come either from addTextOverlay, after the input dialog returns, or from
 * rebuildOverlays, which recreates them from the stored tracks whenever the layer's size changes.
 * Each overlay pairs a track with a touch view in the shared overlays list, and selectedOverlay
 * marks the one whose start and end times the scroll strip's clip handles edit. Playback progress
 * moves the strip and decides which overlays are visible. commitOverlays turns each view's
 * on-screen bounds into fractions of the layer size and re-adds every track to the editor.
 */
package com.taobao.taopai.business.edit.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.edit.CutHost;
import com.taobao.taopai.business.edit.EditorViewModel;
import com.taobao.taopai.business.edit.PlayerController;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

import app.support.FrameSequence;
import app.support.Logger5;
import app.support.TextBitmapRenderer;
import app.support.TextItem2;

public class FontOverlayController implements View.OnLayoutChangeListener {

    /**
     * Holds the overlay views as children. It comes from the host, and its layout changes trigger
     * rebuildOverlays.
     */
    private final FrameLayout editorLayer;

    private final InputTextListener inputListener;

    private final EditorViewModel editor;
    private final PlayerController timeline;

    private TPVideoHorizonScrollView scrollView;
    private TextView addTextButton;

    /**
     * 当前选中的文字水印
     */
    private TextItem2 selectedOverlay;

    /**
     * 所有的贴在屏幕上的文字水印
     */
    private ArrayList<TextItem2> overlays = new ArrayList<>();

    private final TextBitmapRenderer bitmapRenderer = new TextBitmapRenderer();
    private Context context;

    /**
     * Layer size the overlays were last built for. Both start at 0, and rebuildOverlays does
     * nothing while the incoming size equals them.
     */
    private int overlayWidth;
    private int overlayHeight;

    public FontOverlayController(Context context, View rootView, InputTextListener listener, EditorViewModel editor) {
        this.context = context;
        // The context must implement CutHost, or this cast throws ClassCastException.
        this.editorLayer = ((CutHost) context).getTextEditorLayer();
        // Registered before the first rebuild, so every later layout pass of the layer re-runs
        // rebuildOverlays with its new size.
        this.editorLayer.addOnLayoutChangeListener(this);

        this.inputListener = listener;
        this.editor = editor;
        this.timeline = editor.getPlaybackController();

        setupViews(context, rootView);
        // If the layer is not measured yet, its 0x0 size equals the initial stored size, so
        // nothing is built here and the rebuild waits for onLayoutChange.
        rebuildOverlays(editorLayer.getWidth(), editorLayer.getHeight());
    }

    public void releaseOverlays() {
        TrackGroup parent = editor.getTrackGroup();
        for (TextItem2 overlay : overlays) {
            ProjectUtil.applyToTrackGroup(overlay.textTrack, parent);
        }
    }

    /**
     * 初始化界面
     */
    private void setupViews(Context context, View rootView) {
        LayoutInflater.from(context).inflate(R.layout.taopai_custom_text_layout, (ViewGroup) rootView);

        scrollView = (TPVideoHorizonScrollView) rootView.findViewById(R.id.sv_text_drag_horizonte);
        FrameSequence sequence = editor.getEditSession();

        int duration = timeline.getVideoDurationMillis();
        // The clip handles change only the selected overlay's track, casting the time to int
        // milliseconds, and do nothing when no overlay is selected.
        scrollView.init(sequence, duration, DURATION_PER_IMG, new TPVideoClipAreaView.ClipAreaListener() {

            @Override
            public void onStartChanged(long clipTime) {
                if (selectedOverlay != null) {
                    TextTrack file = selectedOverlay.textTrack;
                    ProjectUtil.setStartTime(file, (int) clipTime);
                    ProjectUtil.refreshInTrackGroup(file, editor.getTrackGroup());
                }
            }

            @Override
            public void onEndChanged(long clipTime) {
                if (selectedOverlay != null) {
                    TextTrack file = selectedOverlay.textTrack;
                    ProjectUtil.setEndTime(file, (int) clipTime);
                    ProjectUtil.refreshInTrackGroup(file, editor.getTrackGroup());
                }
            }

            @Override
            public void onDragStart() {
                // Stops the strip from scrolling while a clip handle is being dragged, and turns
                // this back on in onDragEnd.
                scrollView.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd() {
                scrollView.enableInterceptTouchEvent();
            }
        });

        //隐藏时间覆盖窗口
        scrollView.hideDragOverlay();

        scrollView.setScrollListener(new TPVideoHorizonScrollView.ScrollListener() {

            @Override
            public void onScroll(float ratio) {
                //根据当前百分比算出当前进度
                int curr_ms = (int) (timeline.getVideoDurationMillis() * ratio);
                // Maps the strip's scroll ratio to a seek time. For example, a 10000 ms video at
                // ratio 0.25 seeks to 2500 ms.
                editor.getPlaybackController().seekToMillis(curr_ms);
            }

            @Override
            public void onScrollStart() {
                // Pauses playback so it does not move the position while the user scrubs.
                timeline.pause();
            }
        });

        addTextButton = (TextView) rootView.findViewById(R.id.text_add);
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 as the position means new text rather than editing an existing overlay.
                showInputPanel(-1);
            }
        });
        // Posted so the size is read after the pending layout pass. A later layout change to this
        // same size then skips the rebuild.
        addTextButton.post(new Runnable() {
            @Override
            public void run() {
                overlayWidth = editorLayer.getWidth();
                overlayHeight = editorLayer.getHeight();
            }
        });
    }

    /**
     * 取消所有文字水印的选中状态
     */
    private void clearSelection() {
        // Only the edit state and the strip overlay are cleared. selectedOverlay keeps its value.
        for (TextItem2 overlay : overlays) {
            overlay.touchView.setEditable(false);
        }
        scrollView.hideDragOverlay();
    }

    /**
     * Milliseconds per thumbnail in the strip. It is also the least time that must remain after
     * the current position before text can be added.
     */
    public static final int DURATION_PER_IMG = 1000;

    public interface InputTextListener {
        void onInputText(FontOverlayController overlayController, int position);
    }

    /**
     * Duration passed to the strip when a new overlay is added. K_MAX_LIMIT caps how many overlays
     * the input panel may add.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;
    public static final int K_MAX_LIMIT = 4;

    private void showInputPanel(int position) {
        final int startTime = timeline.getPositionMillis();
        // For example, at 9200 ms of a 10000 ms video only 800 ms remain, which is under 1000, so
        // a toast shows and playback is not paused.
        if (timeline.getVideoDurationMillis() - startTime < DURATION_PER_IMG) { // 太靠近尾部，无法再增加字幕了
            Toast.makeText(context, context.getResources().getString(R.string.tp_text_add_no_more_limit_short), Toast.LENGTH_SHORT).show();
            return;
        }

        timeline.pause();
        // The panel is refused only when the count is exactly K_MAX_LIMIT. The check runs after
        // the pause, so playback stays paused here.
        if (overlays.size() == K_MAX_LIMIT) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_text_add_no_more), Toast.LENGTH_SHORT).show();
            return;
        }

        clearSelection();

        // Logs a stack trace of the caller for debugging.
        Logger5.debugWithCause("FontManager", "showInputPanel", new Throwable());

        // 显示输入框dialog
        inputListener.onInputText(FontOverlayController.this, position);
    }

    public void commitOverlays() {
        commitOverlayBounds(editorLayer.getWidth(), editorLayer.getHeight());
    }

    /**
     * 水印参数记录（文字水印相对屏幕的边界位置）
     */
    public void commitOverlayBounds(int viewWidth, int viewHeight) {
        // Every text track is removed first, then each overlay's track is added back in list
        // order. The editor's tracks therefore match the overlays list exactly.
        editor.clearTextTracks();

        for (TextItem2 item : overlays) {
            TPSingleTouchView v = item.touchView;
            // The view bounds include its control handle, so half a control is trimmed from each
            // side. For example, left 100 with control width 40 gives 120, which is 0.12 of a 1000
            // px layer.
            int left = v.getLeft() + v.getControlWidth() / 2;
            int top = v.getTop() + v.getControlHeight() / 2;
            int right = v.getRight() - v.getControlWidth() / 2;
            int bottom = v.getBottom() - v.getControlHeight() / 2;


            ProjectUtil.setLeft(item.textTrack, left / (float) viewWidth);
            ProjectUtil.setTop(item.textTrack, top / (float) viewHeight);
            ProjectUtil.setRight(item.textTrack, right / (float) viewWidth);
            ProjectUtil.setBottom(item.textTrack, bottom / (float) viewHeight);

            editor.addTextTrack(item.textTrack);
        }
    }

    /**
     * 水印恢复到之前的位置
     */
    public void rebuildOverlays(int viewWidth, int viewHeight) {
        // Every child node is cast to TextTrack, so the group is expected to hold only text
        // tracks.
        TrackGroup pistol = editor.getTrackGroup();

        if (pistol != null && pistol.hasChildNodes()) {
            // Rebuilds only on a size change, so repeated layout passes at the same size keep the
            // existing views and selection.
            if (this.overlayWidth != viewWidth || this.overlayHeight != viewHeight) {
                this.overlayWidth = viewWidth;
                this.overlayHeight = viewHeight;

                // The old views stay in the layer until replaceOverlayViews removes every child.
                overlays.clear();
                for (Node2 node : pistol.getChildNodes()) {
                    TextTrack track = (TextTrack) node;

                    TPSingleTouchView imageView = new TPSingleTouchView(context);
                    Bitmap bitmap = bitmapRenderer.renderText(track.getText(), track.getFontSize(), track.getTextColor(), track.getTypeface());
                    imageView.setImageBitmap(bitmap);

                    // Scale equals the stored width fraction times the layer width, divided by the
                    // bitmap width. For example, left 0.3, right 0.7, a 200 px bitmap and a 1000
                    // px layer give 0.4 / 200 * 1000 = 2.0.
                    float imageScale = (track.getRightValue() - track.getLeftValue()) / bitmap.getWidth() * this.overlayWidth;

                    imageView.setImageScale(imageScale);
                    // The view is centred on the stored bounds. With left 0.3 and right 0.7 on a
                    // 1000 px layer, x is 500.
                    float x = viewWidth * (track.getLeftValue() + track.getRightValue()) / 2f;
                    float y = viewHeight * (track.getTopValue() + track.getBottomValue()) / 2f;
                    PointF point = new PointF(x, y);
                    imageView.setCenterPoint(point);

                    TextItem2 textItem = new TextItem2();
                    textItem.textTrack = track;
                    textItem.touchView = imageView;

                    overlays.add(textItem);
                    imageView.setOnDeleteListener(new DeleteListener(imageView));
                    imageView.setOnClickListener(new SelectListener(imageView));
                    imageView.setEditable(false);
                }
                // hasChildNodes guarantees at least one item, so the last rebuilt overlay is
                // selected.
                selectedOverlay = overlays.get(pistol.getChildNodes().getLength() - 1);
                selectedOverlay.touchView.setEditable(true);

                replaceOverlayViews(overlays);

                int currentVideoTime = timeline.getPositionMillis();

                // The visibility update also clears the edit state of every overlay.
                updateOverlayVisibility(currentVideoTime);
            }
        }
    }

    /**
     * Creates a track centred in the frame and sized by the rendered bitmap relative to the
     * project, then shows it as the selected overlay.
     */
    public void addTextOverlay(String text, float fontSize, int textColor, int typeface) {
        TextTrack track = editor.createTextTrack();
        track.setFontSize(fontSize);
        track.setTextColor(textColor);
        track.setText(text);
        track.setTypeface(typeface);

        selectedOverlay = new TextItem2();
        selectedOverlay.textTrack = track;

        TPSingleTouchView imageView = new TPSingleTouchView(context);
        Bitmap bitmap = bitmapRenderer.renderText(text, fontSize, textColor, typeface);
        imageView.setImageBitmap(bitmap);
        imageView.setOnDeleteListener(new DeleteListener(imageView));
        imageView.setOnClickListener(new SelectListener(imageView));

        int projectWidth = editor.getProjectWidth();
        int projectHeight = editor.getProjectHeight();

        int viewWidth = editorLayer.getWidth();

        // For example, a 300 px bitmap in a 1080 px-wide project gives a widthRatio of about
        // 0.278, so left is about 0.361 and right about 0.639.
        float widthRatio = bitmap.getWidth() / (float) projectWidth;
        float heightRatio = bitmap.getHeight() / (float) projectHeight;

        ProjectUtil.setLeft(track, 0.5f - widthRatio / 2); // left
        ProjectUtil.setRight(track, 0.5f + widthRatio / 2); // right
        ProjectUtil.setTop(track, 0.5f - heightRatio / 2); // top
        ProjectUtil.setBottom(track, 0.5f + heightRatio / 2); // bottom

        // This works out to viewWidth / projectWidth. A 540 px layer over a 1080 px project gives
        // 0.5, so the text takes the same share of the layer as of the frame.
        float imageScale = widthRatio * viewWidth / (float) bitmap.getWidth();

        imageView.setCenterPoint(new PointF(viewWidth / 2f, editorLayer.getHeight() / 2f));
        imageView.setImageScale(imageScale);

        selectedOverlay.touchView = imageView;
        overlays.add(selectedOverlay);

        // The track is added to the editor at once. commitOverlayBounds later clears it and
        // re-adds it with measured bounds.
        editor.addTextTrack(track);
        addOverlayView(selectedOverlay);

        scrollView.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }


    /**
     * 设置文字的可编辑状态，文字选中状态，editable=yes
     */
    private void setOverlayEditable(@NonNull TextItem2 item, boolean yes) {
        // When selected, the strip shows the track's start to end range, and its handles then edit
        // that track through the listener set up in setupViews.
        item.touchView.setEditable(yes);
        if (yes) {
            scrollView.showDragOverlayRange(ProjectUtil.getStartTime(item.textTrack), ProjectUtil.getEndTime(item.textTrack));
        } else {
            scrollView.hideDragOverlay();
        }
    }

    /**
     * 当前播放到哪个位置(currVideoTime),设置那些文字水印显示
     */
    private void updateOverlayVisibility(int currVideoTime) {
        ArrayList<TextItem2> list = this.overlays;
        if (list == null || list.size() == 0) {
            return;
        }

        for (TextItem2 item : overlays) {
            // The range is half-open. With start 1000 and end 4000, the overlay shows at 1000 and
            // hides again at 4000.
            if (ProjectUtil.getStartTime(item.textTrack) <= currVideoTime && currVideoTime < ProjectUtil.getEndTime(item.textTrack)) {
                item.touchView.setVisibility(View.VISIBLE);
            } else {
                item.touchView.setVisibility(View.GONE);
            }

            // Any progress update deselects every overlay.
            if (item.touchView.isEditable()) {
                item.touchView.setEditable(false);
            }
        }
    }


    public void updateProgress(long curr_ms) {
        // Converts the position to a strip ratio. For example, 2500 ms of 10000 ms slides the
        // strip to 0.25.
        scrollView.slideViewTo((curr_ms * 1.0f / timeline.getVideoDurationMillis()));
        updateOverlayVisibility((int) curr_ms);
        scrollView.hideDragOverlay();
    }

    /******************************************************************************************
     *         自定义文字水印overlay处理开始（添加、替换、删除水印文字）
     ******************************************************************************************/

    public void addOverlayView(TextItem2 overlay) {
        // Adds the view only. The overlays list is not touched here.
        editorLayer.addView(overlay.touchView);
    }

    public void replaceOverlayViews(ArrayList<TextItem2> overlays) {
        // With an empty list, the existing children of the layer are left as they are.
        if (overlays == null || overlays.size() == 0) {
            return;
        }
        // Removes every child of the layer, not only overlay views.
        editorLayer.removeAllViews();
        for (TextItem2 item : overlays) {
            editorLayer.addView(item.touchView);
        }
    }


    /**
     * Called on any layout of the layer, including moves. rebuildOverlays acts only when the width
     * or height differs.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        rebuildOverlays(viewWidth, viewHeight);
    }

    /**
     * Bound to a single touch view. Deleting removes that view from its parent, its item from the
     * overlays list and its track from the editor.
     */
    private class DeleteListener implements TPSingleTouchView.TouchActionListener {

        TPSingleTouchView view;

        public DeleteListener(TPSingleTouchView view) {
            this.view = view;
        }

        @Override
        public void onDeleteClicked() {
            //删除时间覆盖区域
            scrollView.hideDragOverlay();
            ((ViewGroup) view.getParent()).removeView(view);

            // Stops at the first match, so the list is not iterated after the removal.
            for (int i = 0; i < overlays.size(); i++) {
                TextItem2 item = overlays.get(i);
                if (item.touchView == view) {
                    overlays.remove(item);
                    editor.removeTextTrack(item.textTrack);
                    break;
                }
            }
        }
    }

    /**
     * Pauses playback, makes the clicked overlay the selected and only editable one, and shows its
     * time range on the strip.
     */
    private class SelectListener implements View.OnClickListener {
        TPSingleTouchView view;

        public SelectListener(TPSingleTouchView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            timeline.pause();
            for (TextItem2 item : overlays) {
                if (item.touchView != view) {
                    item.touchView.setEditable(false);
                } else {
                    selectedOverlay = item;
                    setOverlayEditable(item, true);
                }
            }
        }
    }
}
