/*
 * Shows the images passed in through the fragment arguments in a swipeable pager, and returns them
 * to the host activity as a JSON result when next is tapped. Pages come either from a single path
 * under "IMAGE_PATH" or from a parcelable list under "PREVIEW_CHECKED", and each is wrapped in a
 * PageItem whose pre-inflated view the adapter displays. If any page holds a content URI, next
 * first runs a background task that copies those pages into the cache directory, and that task
 * then resumes the same flow through onNext. onNext either sends the list at once or, when
 * params.syncUpload is set, uploads the paths in parallel, writes the results onto the images by
 * index and only then sends them. The result is set on the activity and is also dispatched through
 * ControllerManager when one exists.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bizrouter.ControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.business.util.ThrottledClickListener;
import com.uploader.export.c;

import app.support.MediaCacheHelper;
import app.support.MediaFileHelper;

import io.reactivex.Single;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment listens to its own pager, but only onPageSelected does any work; the other two
 * callbacks are empty.
 */
public class DegradeImageEditFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private Toolbar mToolbar;
    private CompatViewPager mViewPager;

    /**
     * Holds one entry per page, in pager order; the adapter keeps this same list instance, so the
     * list is filled before the adapter is created and is never replaced.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    private ImagePagerAdapter mAdapter;

    /**
     * Read in onCreateView from the "pissaro_taopai_param" argument; onNext reads syncUpload from
     * it, so it must be present before next is tapped.
     */
    private TaopaiParams params;

    /**
     * Filled only by syncUpload: the local path of each image actually sent, in the order its
     * upload was started.
     */
    private List<String> localImageList;
    /**
     * Holds one string per upload result, in the same order as localImageList, because Single.zip
     * hands results back in source order.
     */
    private List<String> uploadImageList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        return inflater.inflate(R.layout.degrade_fragment_image_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an attached activity the method returns early, and the toolbar and pager are
        // left unset.
        if (getActivity() == null) {
            return;
        }
        setupToolbar(view);
        setupViewPager(view);
    }

    private void setupToolbar(View root) {
        mToolbar = root.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Back navigation finishes the whole host activity rather than popping this fragment.
        mToolbar.setNavigationOnClickListener((v) -> {
            getActivity().finish();
        });
        View nextView = root.findViewById(R.id.selection_menu_next);
        nextView.setOnClickListener(nextClickListener);
    }

    private final ThrottledClickListener nextClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick() {
            List<Image> images = new ArrayList<>();
            for (final PageItem item : mPageItems) {
                Image image = new Image();
                // content URIs have to be copied to local files first
                if (item.image.getContentUri() != null) {
                    // LoadImagesTask rebuilds the list itself from mPageItems, so returning here
                    // drops the partial list. For pages [file, uri], one Image is built for the
                    // file, then discarded when the second page is reached.
                    new LoadImagesTask(DegradeImageEditFragment.this).execute();
                    return;
                }
                image.setPath(item.image.getPath());
                images.add(image);
            }
            onNext(images);
        }
    };

    /**
     * A non-empty "IMAGE_PATH" takes priority and yields exactly one page; otherwise each
     * MediaImage from "PREVIEW_CHECKED" becomes a page, in list order.
     */
    private void setupViewPager(View root) {
        mViewPager = root.findViewById(R.id.image_pager);
        String oldImagePath = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(oldImagePath)) {
            PageItem pageItem = new PageItem();

            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(oldImagePath);
            pageItem.image = mediaImage;
            mPageItems.add(pageItem);
        } else {
            ArrayList<MediaImage> images = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (images == null) {
                // With no list, the pager gets no adapter and the toolbar title is never set.
                return;
            }
            for (int i = 0; i < images.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.image = images.get(i);
                mPageItems.add(pageItem);
            }
        }

        // Keeps two pages on each side of the current one instantiated.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new ImagePagerAdapter(getContext(), mPageItems);
        mViewPager.setAdapter(mAdapter);
        // Called directly so the title is set before any swipe: "1/3" for three images, or "1/0"
        // when the list is empty.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so it is shown plus one; position 1 of 4 pages shows "2/4".
        mToolbar.setTitle((position + 1) + "/" + mPageItems.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both the direct click path and LoadImagesTask's callback enter here, so both follow the same
     * upload-or-send choice.
     */
    private void onNext(List<Image> images) {
        if (params.syncUpload) {
            syncUpload(images);
        } else {
            sendResult(images);
        }
    }

    /**
     * Starts one upload per usable image and waits for all of them with Single.zip. The zip emits
     * only if every upload succeeds; an error from any upload goes to the second subscribe
     * callback, and loadData is not reached.
     */
    private void syncUpload(List<Image> images) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        // This is only an initial capacity; the list grows if there are more images.
        final ArrayList<Single<c>> as = new ArrayList<>(8);
        DataService dataService = DataService.newInstance(null);
        for (final Image image : images) {
            // Null images and images with a null or empty path are skipped, so localImageList and
            // the upload list can be shorter than images.
            if (image == null || image.getPath() == null || image.getPath().equals(""))
                continue;
            localImageList.add(image.getPath());

            // Captured per iteration so each tracker callback reports the path of its own upload.
            final String imageTag = image.getPath();
            as.add(dataService.sendImage(image.getPath(), null)
                    .doOnError(throwable -> PublishTracker.TRACKER.onImageUploadFailed(throwable, imageTag))
                    .doOnSuccess(uploadResult -> PublishTracker.TRACKER.onImageUploadSucceed(imageTag))
            );
        }

        // The zipper receives the results as Object[] in the order the Singles were added, and
        // copies them into a typed array of the same length.
        Single.zip(as, objects -> {
            c[] r = new c[objects.length];
            for(int i=0;i<objects.length;i++) {
                r[i] = (c)objects[i];
            }
            return r;
        }).subscribe(uploadResults -> {
            for(c uploadResult : uploadResults) {
                String url = uploadResult.b();
                uploadImageList.add(url);
            }
            // Passes the full original images list, so loadData pairs the upload results with the
            // images by index.
            loadData(localImageList, images);
        }, throwable -> throwable.toString());
    }

    /**
     * Pairs the i-th upload result and the i-th local path with the i-th image, stopping at the
     * shorter of uploadImageList and networkList. With two results and three images, images 0 and
     * 1 are updated and image 2 is left untouched.
     */
    private void loadData(List<String> localList, List<Image> networkList) {
        for (int i = 0; i < uploadImageList.size(); i++) {
            if (i >= networkList.size())
                break;
            networkList.get(i).setCdnURL(uploadImageList.get(i));
            networkList.get(i).setPath(localList.get(i));
        }

        // The whole list is sent, including any image beyond the paired range.
        sendResult(networkList);
    }

    /**
     * Serializes the images with fastjson, parses them back into a JSONArray, and stores that
     * array as one string under "IMAGE_PATH". Nothing is sent once the fragment has no activity.
     */
    private void sendResult(List<Image> images) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        JSONArray jsonImages = JSONObject.parseArray(JSON.toJSONString(images));
        Intent intent = new Intent();
        intent.putExtra("IMAGE_PATH", JSON.toJSONString(jsonImages));
        // The activity result is set without finishing the activity; ControllerManager, when
        // available, also receives the same intent.
        activity.setResult(Activity.RESULT_OK, intent);

        ControllerManager controllerManager = ControllerManager.getInstance(activity);
        if (controllerManager != null) {
            controllerManager.dispatchNewIntent(intent);
        }
    }

    /**
     * Copies content-URI pages into the "image" cache directory off the main thread, then calls
     * onNext with the file paths. The fragment is held only weakly, so a pending task does not
     * keep it reachable.
     */
    private static class LoadImagesTask extends AsyncTask<Void, Void, List<Image>> {
        private final WeakReference<DegradeImageEditFragment> fragmentRef;
        File cacheDir;

        LoadImagesTask(DegradeImageEditFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // Resolved in the constructor, on the calling thread, while the fragment is still
            // strongly referenced.
            cacheDir = MediaCacheHelper.getPidCacheDir(fragment.getContext(), "image");
        }

        @Override
        protected List<Image> doInBackground(Void... params) {
            return copyImages(params);
        }

        @Override
        protected void onPostExecute(List<Image> images) {
            deliverResult(images);
        }

        protected List<Image> copyImages(Void... params) {
            DegradeImageEditFragment fragment = fragmentRef.get();
            // A null return here still reaches deliverResult, which checks the fragment again
            // before calling onNext.
            if (null == fragment || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            List<Image> images = new ArrayList<>();
            for (PageItem item : fragment.mPageItems) {
                // Pages that already have a plain path are passed through with that path.
                if (item.image.getContentUri() == null) {
                    Image image = new Image();
                    image.setPath(item.image.getPath());
                    images.add(image);
                    continue;
                }
                // The file name comes from the MediaImage hashCode, so the same image object maps
                // to the same cache file each time.
                File dst = new File(cacheDir, "image" + item.image.hashCode() + ".jpg");
                Image image = new Image();
                image.setPath(dst.getAbsolutePath());
                images.add(image);
                // The copy runs on the background thread after the entry is added, so the result
                // holds one Image per page, in page order.
                MediaFileHelper.copyUriToFile(fragment.getContext(), item.image.getContentUri(), dst);
            }
            return images;
        }

        protected void deliverResult(List<Image> images) {
            super.onPostExecute(images);
            final DegradeImageEditFragment fragment = fragmentRef.get();
            // This runs on the main thread through onPostExecute; a detached or collected fragment
            // gets no callback.
            if (null == fragment || fragment.isDetached()) {
                return;
            }
            fragment.onNext(images);
        }
    }

    /**
     * A non-static inner class: its constructor inflates the page layout with the outer fragment's
     * context, so items can be created only while the fragment has one.
     */
    public class PageItem {
        public View view;
        public MediaImage image;

        public PageItem() {
            // Inflated with no parent so the adapter can attach the view to the pager later.
            view = LayoutInflater.from(getContext()).inflate(R.layout.degrade_layout_image_page, null);
        }
    }

}
