/*
 * Lists the device's images from the media store, newest first, in a four-column grid, and reports
 * taps to the hosting activity through Callback. The fragment and its adapter share one set of
 * chosen paths, so a cell that is drawn again after scrolling keeps its selected state. Whether a
 * tap picks or toggles is read at each click from the config that ImagePicker.open stored. With no
 * config, a tap always picks.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The picker's grid of the images on the device, newest first. In single choice a tap picks the
 * image; in multiple choice a tap adds it to or takes it from the selection.
 */
public class ImageSelectorFragment extends Fragment {

    /**
     * Implemented by the activity the fragment is attached to. The grid calls onImageSelected in
     * single choice, and addSelection or removeSelection in multiple choice.
     */
    public interface Callback {
        void setTitle(String title);

        void onImageSelected(String path);

        void addSelection(String path);

        void removeSelection(String path);

        void onFileCaptured(File file);
    }

    private Callback callback;

    private final Set<String> selectedPaths = new HashSet<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host activity does not implement Callback.
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        return grid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CursorAdapter needs a column named _id, which the _ID column supplies; DATA holds the
        // file path handed to the callbacks and to the loader.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        GridView grid = (GridView) view;
        ImageAdapter adapter = new ImageAdapter(getContext(), cursor);
        // The adapter gets the fragment's own set rather than a copy, so toggles made in the click
        // listener show up in bindView.
        adapter.selected = selectedPaths;
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, item, position, id) -> {
            String path = adapter.getPath(position);
            ImageConfig config = ImagePicker.getImageConfig();
            if (config != null && config.isMultiSelect()) {
                // Flips the cell according to whether the set already holds the path, then adds or
                // removes by the new state, so the set, the view and the host stay in step.
                item.setSelected(!selectedPaths.contains(path));
                if (item.isSelected()) {
                    selectedPaths.add(path);
                    callback.addSelection(path);
                } else {
                    selectedPaths.remove(path);
                    callback.removeSelection(path);
                }
            } else {
                callback.onImageSelected(path);
            }
        });
    }

    @Override
    public void onDestroyView() {
        GridView grid = (GridView) getView();
        // changeCursor(null) closes the media store cursor so that it does not outlive the view.
        if (grid != null && grid.getAdapter() instanceof CursorAdapter) {
            ((CursorAdapter) grid.getAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }

    private static class ImageAdapter extends CursorAdapter {

        Set<String> selected = new HashSet<>();

        ImageAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        String getPath(int position) {
            Cursor cursor = (Cursor) getItem(position);
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ImageView image = new ImageView(context);
            // A quarter of the screen width gives square cells that fill the four columns; for
            // example, a 1080-pixel-wide screen gives 270-pixel cells.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return image;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // The selected state is set on every bind because recycled views still carry the state
            // of the image they showed before.
            view.setSelected(selected.contains(path));
            ImageConfig config = ImagePicker.getImageConfig();
            // Without a config or a loader, the cell stays blank.
            if (config != null && config.getImageLoader() != null) {
                config.getImageLoader().displayImage(context, path, (ImageView) view);
            }
        }
    }
}
