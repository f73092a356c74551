package com.taobao.taopai.business.image.edit;

import android.util.SparseIntArray;

import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

import tb.EditorSession;
import tb.ImageEditor;

/**
 * The refactored photo editor's pages as the modules see them: it gives the editor session the
 * pictures, the page shown and, once that page's picture has loaded, the image state (the hub
 * then shows its tools).
 */
public class ImageEditCompat {

    /** A picture whose ratio is still to be checked before the merge (MediaImage's first state). */
    public static final int STATE_RATIO_CHECK = 0;

    public static final int LOADING = 1;

    public static final int LOADED = 2;

    public static final int LOAD_FAILED = 3;

    private final List<MediaImage> images;

    private final SparseIntArray loadStates = new SparseIntArray();

    private EditorSession editor;

    private ImageMergeManager mergeManager;

    private int currentPosition;

    public ImageEditCompat(List<MediaImage> images, ImagePagerAdapter adapter) {
        this.images = images;
    }

    public void attach(EditorSession editor) {
        this.editor = editor;
        List<String> paths = new ArrayList<>();
        for (MediaImage image : images) {
            paths.add(image.getRegularPath());
        }
        editor.getImageEditor().setImagePaths(paths);
        setCurrentPosition(currentPosition);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (editor != null) {
            editor.setCurrentPage(position);
            updateState();
        }
    }

    public void setLoadState(int index, int state) {
        loadStates.put(index, state);
        updateState();
    }

    public void setMergeManager(ImageMergeManager mergeManager) {
        this.mergeManager = mergeManager;
    }

    private void updateState() {
        if (editor != null && loadStates.get(currentPosition) == LOADED) {
            editor.setState(ImageEditor.STATE_IMAGE);
        }
    }
}
