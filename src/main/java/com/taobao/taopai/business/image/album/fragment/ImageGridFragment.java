/*
 * Shows images in a RecyclerView filled by ImageCursorLoader, whose results arrive in
 * onLoadFinished. The first load uses the fragment's arguments, and restart reloads with a bundle
 * such as the album one from the popup. The accessor methods delegate to the adapter, which exists
 * only once onViewCreated has run. Listeners are stored and handed to the adapter inside
 * onViewCreated, so they must be set before the view is created; a later call updates the field
 * but not the adapter.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.album.adapter.ImageGridAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.view.SpaceItemDecoration;
import com.taobao.taopai.business.util.DeviceUtil;

import java.util.List;

import app.support.ImageCursorLoader;

public class ImageGridFragment extends BaseFragment implements ImageCursorLoader.LoadCallback {
    private RecyclerView mRecyclerView;
    private ImageGridAdapter mMediaImageAdapter;
    private ImageCursorLoader mImageCursorHelper;
    private TextView mNoImageView;
    /**
     * Held until onViewCreated passes it to the adapter; both listener fields may be null there.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ImageGridAdapter.OnSelectionChangedListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(ImageGridAdapter.OnSelectionChangedListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Delegates to the adapter, so calling before onViewCreated would meet a null adapter.
     */
    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getSelectedImages();
    }

    public void setChecked(List<MediaImage> checked) {
        mMediaImageAdapter.setSelectedImages(checked);
    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getImages();
    }

    public void replaceWithDiff(List<MediaImage> allImages) {
        mMediaImageAdapter.updateImages(allImages);
    }

    public MediaImage getItem(int position) {
        return mMediaImageAdapter.getItem(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.image_recycler_view_id);
        mNoImageView = (TextView) view.findViewById(R.id.no_image_tips_id);
        mRecyclerView.setHasFixedSize(true);
        // 1 dp converted to pixels for the spacing between grid cells.
        int n = getResources().getDimensionPixelSize(R.dimen.dp_1);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(n));
        boolean isPad = DeviceUtil.isPad();
        mMediaImageAdapter = new ImageGridAdapter(getActivity(), mRecyclerView, isPad);
        mRecyclerView.setAdapter(mMediaImageAdapter);
        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaImageAdapter.setCheckedChangeListener(mOnCheckedChangeListener);
        mImageCursorHelper = new ImageCursorLoader(getActivity(), this);
        // The initial load is driven by the fragment's arguments; restart supplies a new bundle
        // later.
        mImageCursorHelper.load(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader exists only if onViewCreated ran, so destroy relies on that order.
        mImageCursorHelper.destroy();
    }

    @Override
    public void onLoaderReset() {
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // An empty result only swaps visibility; setImages is not called, so the adapter keeps its
        // previous images and getAll still returns them.
        if (images.size() > 0) {
            mMediaImageAdapter.setImages(images);
            // Jumps to the top so a newly loaded album starts at its first image.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoImageView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoImageView.setVisibility(View.VISIBLE);
        }
    }

    public void restart(Bundle bundle) {
        mImageCursorHelper.restart(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_recycler;
    }
}
