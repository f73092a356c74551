/*
 * Multi-select gallery: tracks the grid's checked images to enable the preview and confirm
 * buttons, and opens preview or a scene-specific editor through the router, both with request code
 * 132. When preview returns canceled with data, the images it edited are merged into
 * mEditedImageSet and then into the grid, and its checked set replaces the grid's. Because edits
 * accumulate in that set across round trips, every return re-applies all earlier edits to the
 * grid's current list. A checkbox, shown only in edit mode 2, drives a shared image-enabled flag
 * in ImageConfigManager, which is reset to false on destroy.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.album.adapter.ImageGridAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.image.util.CollectionUtil2;
import com.taobao.taopai.business.util.RouteUrls;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageBatchProcessor;
import app.support.ImageConfigManager;

public class ImageGalleryFragment extends BasicGalleryFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, ImageGridAdapter.OnSelectionChangedListener {
    private TextView mTextPreview;
    private TextView mTextEnsure;
    private CheckBox mArtworkCheckBox;
    /**
     * Fetched when the fragment is constructed; edit mode and minimum count are read from it.
     */
    private Config mConfig = ImageConfigManager.getInstance().getConfig();
    private ImageBatchProcessor mCompressManager;

    /**
     * Edited images gathered from every preview return, matched against other lists through
     * MediaImage equality in indexOf.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPreview = (TextView) view.findViewById(R.id.preview_id);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = (TextView) view.findViewById(R.id.confirm_id);
        mTextEnsure.setOnClickListener(this);
        // Set after super so they reach whichever grid super settled on, existing or newly added.
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);

        mArtworkCheckBox = (CheckBox) view.findViewById(R.id.artwork_id);
        mArtworkCheckBox.setOnCheckedChangeListener(this);
        // If setChecked changes the state, the listener set above fires and writes the same value
        // back to the manager.
        if (mConfig.getEditMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(ImageConfigManager.getInstance().isImageEnabled());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
        mCompressManager = new ImageBatchProcessor(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from request 132 passes the data up and finishes, code 1 is passed up for any
        // request, and RESULT_CANCELED is merged only for request 132 with data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode != 132) {
                return;
            }
            if (data == null) {
                return;
            }
            ArrayList<MediaImage> checkedImages = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
            ArrayList<MediaImage> editedImages = data.getParcelableArrayListExtra("PREVIEW_EDITED");
            replaceOrAdd(mEditedImageSet, editedImages);
            // Edits are applied to a new list holding the grid's images, which is then handed to
            // replaceWithDiff.
            List<MediaImage> allImages = new ArrayList<>();
            allImages.addAll(mImageGridFragment.getAll());
            replaceEditItems(allImages, mEditedImageSet);
            mImageGridFragment.replaceWithDiff(allImages);
            mImageGridFragment.setChecked(checkedImages);
            updateBottomBar(checkedImages);
            // Re-read because preview can change the shared flag while this screen is hidden.
            mArtworkCheckBox.setChecked(ImageConfigManager.getInstance().isImageEnabled());
        }
    }

    /**
     * Example: source [A, B] and target [B', C] where B' equals B gives [A, B', C]; duplicates in
     * target overwrite the same slot, so the last one wins.
     */
    private void replaceOrAdd(List<MediaImage> source, List<MediaImage> target) {
        for (MediaImage item : target) {
            int index = source.indexOf(item);
            if (index >= 0) {
                source.set(index, item);
            } else {
                source.add(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so later reads see false once this gallery is gone.
        ImageConfigManager.getInstance().setImageEnabled(false);
    }

    /**
     * Unlike replaceOrAdd this only replaces, so edited images absent from the grid are left out
     * of allImages.
     */
    private void replaceEditItems(List<MediaImage> allImages, List<MediaImage> editedImages) {
        for (MediaImage image : editedImages) {
            int index = allImages.indexOf(image);
            if (index >= 0) {
                allImages.set(index, image);
            }
        }
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checkedImages) {
        updateBottomBar(checkedImages);
    }

    /**
     * Three states: nothing checked disables both buttons with the no-photo text; fewer than the
     * minimum shows the count but keeps them disabled; otherwise both are enabled. Example:
     * minimum 3 with 2 checked shows a count of 2 with both disabled.
     */
    private void updateBottomBar(List<MediaImage> checkedImages) {
        if (CollectionUtil2.isEmpty(checkedImages)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pi_no_chosen_photo));
        } else {
            if (checkedImages.size() < mConfig.getMinCount()) {
                mTextPreview.setEnabled(false);
                mTextEnsure.setEnabled(false);
                mTextEnsure.setText(
                        String.format(getString(R.string.pi_chosen_photo), checkedImages.size()));
            } else {
                mTextPreview.setEnabled(true);
                mTextEnsure.setEnabled(true);
                mTextEnsure.setText(
                        String.format(getString(R.string.pi_chosen_photo), checkedImages.size()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_id) {
            // Passes the checked list as the full list, so preview shows only the selection,
            // starting at index 0.
            toPreviewActivity(mImageGridFragment.getChecked(), 0);
        } else if (v.getId() == R.id.confirm_id) {
            // Copied into an ArrayList so the cast to ArrayList when bundling the checked list
            // holds.
            List<MediaImage> checkedImages = new ArrayList<MediaImage>();
            checkedImages.addAll(mImageGridFragment.getChecked());
            if (checkedImages.size() <= 0) {
                return;
            }

            final String bizRouterManagerUrl = RouteUrls.GALLERY_CONFIRM_URL;

            TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", taopaiParams);
            String[] imagePaths = new String[checkedImages.size()];
            for (int i = 0; i < checkedImages.size(); ++i) {
                imagePaths[i] = checkedImages.get(i).getPath();
            }
            bundle.putStringArray("pic_path", imagePaths);
            // The checked list rides along only when params exist and toOtherBundle is false.
            if (taopaiParams != null && !taopaiParams.toOtherBundle()) {
                bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<MediaImage>) checkedImages);
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // With no params nothing is opened; otherwise routes are tried in order: degrade,
            // fitting room, puzzle, then the scene's edit URL tagged galleryEdit.
            if (taopaiParams != null) {
                if (taopaiParams.isDegradeTaopai) {
                    final String degradeUrl = RouteUrls.DEGRADE_EDIT_URL;
                    BizRouterManager.getInstance(activity).openForResult(degradeUrl, bundle, 132);
                }else if (taopaiParams.isOnionFittingRoomBizScene()){
                    final String fittingRoomUrl = RouteUrls.FITTING_ROOM_URL;
                    BizRouterManager.getInstance(activity).openForResult(fittingRoomUrl, bundle, 132);
                } else if ("puzzle".equals(taopaiParams.uniSence)) {  // 拼图
                    final String puzzleUrl = RouteUrls.PUZZLE_URL;
                    BizRouterManager.getInstance(activity).openForResult(puzzleUrl, bundle, 132);
                } else {
                    final String bizRouterManagerUrlJump = RouteUrls.getEditUrl(taopaiParams.bizScene, getContext());
                    BizRouterManager.getInstance(activity).openForResultWithTag(bizRouterManagerUrlJump,
                            bundle, 132, "galleryEdit");
                }
            }
        }
    }

    /**
     * The lists go into the bundle as JSON strings; position tells preview where to start.
     */
    private void toPreviewActivity(List<MediaImage> allImages, int position) {
        Bundle bundle = new Bundle();
        String allString = JSON.toJSONString(allImages);
        bundle.putString("PREVIEW_ALL", allString);
        String checkedString = JSON.toJSONString(mImageGridFragment.getChecked());
        bundle.putString("PREVIEW_CHECKED", checkedString);
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putInt("PREVIEW_POSITION", position);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        final String BIZ_GALLERY_PREVIEW_ACTIVITY = RouteUrls.GALLERY_PREVIEW_URL;
        BizRouterManager.getInstance(activity).openForResultWithTag(BIZ_GALLERY_PREVIEW_ACTIVITY, bundle, 132, "galleryPreview");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap hands the full image list over through a static field on ImagePreviewFragment
        // instead of the bundle, and passes null as the all-images list.
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the checkbox state straight into the shared flag that onDestroy resets.
        ImageConfigManager.getInstance().setImageEnabled(isChecked);
    }
}
