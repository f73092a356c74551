/*
 * Shows picked pictures in one horizontal row, each with a delete button, and has a centered
 * loading animation driven by showLoading and hideLoading. addImages appends pictures and starts
 * an upload for each one not yet COMPLETE. checkIfNeedUpload fills the shared call context with a
 * JSON list of one photo path and a new web view, then hands it to i.b().a with a failure and a
 * success callback. Those callbacks set the picture to FAILED, or to COMPLETE with the first
 * returned URL, and destroy the web view. Only the constructor that takes a call context can
 * upload; other instances return early.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.f;
import android.taobao.windvane.jsbridge.i;
import android.taobao.windvane.jsbridge.l;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.tao.Globals;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectedPicList extends FrameLayout {

    private ActionListener mActionListener;
    public interface ActionListener {

    }

    /**
     * Set only by the two-argument constructor, and the same object is changed and reused for
     * every upload this view starts.
     */
    f callMethodContext;

    private ArrayList<PostPicInfo> mSelectImgs = new ArrayList<>();
    private int mSelectMaxSize = 9;

    private RecyclerView mRecyclerView;

    private PicAdapter mAdapter;
    private HPAnimationView hpAnimationView;
    public SelectedPicList(Context context,f callMethodContext) {
        super(context);
        this.callMethodContext = callMethodContext;
        init(context);
    }

    public SelectedPicList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectedPicList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The row uses a one-span horizontal StaggeredGridLayoutManager, so items scroll sideways. The
     * loading view is added after the list, so it draws on top of it, and it stays GONE until
     * showLoading.
     */
    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setItemAnimator(null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtil2.dpToPx(context, 11);
        layoutParams.topMargin = DisplayUtil2.dpToPx(context, 11);
        layoutParams.bottomMargin = DisplayUtil2.dpToPx(context, 8);
        addView(mRecyclerView, layoutParams);
        mAdapter = new PicAdapter();
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Built from the application context rather than this view's context.
        hpAnimationView=LoadingViewFactory.createLoadingAnimation(Globals.getApplication());
        hpAnimationView.loop(true);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        addView(hpAnimationView, layoutParams);
        hpAnimationView.setVisibility(View.GONE);
    }

    public void showLoading(){
        hpAnimationView.setVisibility(View.VISIBLE);
        hpAnimationView.playAnimation();
    }

    public void hideLoading(){
        hpAnimationView.setVisibility(View.GONE);
        hpAnimationView.cancelAnimation();
    }

    /**
     * These codes match the state values stored in PostPicInfo; 3 is not used.
     */
    public static final int READY = 0;
    public static final int UPLOADING = 1;
    public static final int COMPLETE = 2;
    public static final int FAILED = 4;

    /**
     * Returns early for a null picture, a missing call context or a COMPLETE picture. READY,
     * UPLOADING, FAILED and the initial -1 all start a new upload.
     */
    public void checkIfNeedUpload(final PostPicInfo info){
        if (null == info || null == callMethodContext || info.getState() == COMPLETE) return;

        // A missing size is read by decoding bounds only, which loads no pixels. Any Throwable is
        // swallowed, so the upload still goes ahead with whatever size results.
        if (info.getWidth() <= 0 || info.getHeight() <= 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFile(info.getPicPath(), opts);
                info.setWidth(opts.outWidth);
                info.setHeight(opts.outHeight);
            } catch (Throwable e) {}
        }


        final l pluginManager = new l(getContext(),null);
        callMethodContext.d="ihome";
        callMethodContext.e="uploadPhotos";
        // Each upload gets its own web view on the application context; both the fail and succeed
        // callbacks destroy it.
        final WVUCWebView uploadWebView = new WVUCWebView(getContext().getApplicationContext());
        WeakReference<WVUCWebView> wvucWebViewWeakReference=new WeakReference<WVUCWebView>(uploadWebView);
        callMethodContext.a = wvucWebViewWeakReference.get();
        List<String> photoPathList=new ArrayList<>();
        photoPathList.add(info.getPicPath());
        final JSONObject params = new JSONObject();
        params.put("photoPaths", photoPathList);
        // The request body is {"photoPaths":[path]}, with exactly one path per call.
        callMethodContext.f=params.toJSONString();
        info.setState(READY);
        i.b().a(pluginManager, callMethodContext, new IJsApiFailedCallBack() {
                    @Override
                    public void fail(final String arg1) {
                        String failMsg = "fail:" + arg1;
                        info.setState(FAILED);
                        uploadWebView.destroy();
                    }
                }, new android.taobao.windvane.jsbridge.a_2() {
                    @Override
                    public void succeed(String arg1) {
                        String successMsg = "success: " + arg1;
                        JSONArray result = new JSONArray();
                        try {
                             // The reply must be JSON whose "results" field holds a JSON array; if
                             // parsing throws, result stays an empty array, and element 0 is
                             // stored as the URL.
                             result = JSONArray.parseArray(JSONObject.parseObject(arg1).getString("results"));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        uploadWebView.destroy();
                        info.setState(COMPLETE);
                        info.setUrl((String) result.get(0));
                    }

                    @Override
                    public void a(String arg1) {
                        String keepMsg = "successAndKeepAlive: " + arg1;
                    }
                }
        );
        // Set after the request has been handed off, and overwrites the READY set just before it.
        info.setState(UPLOADING);
    }


    public ArrayList<PostPicInfo> getSelectedImgs() {
        return mSelectImgs;
    }

    /**
     * A null list is ignored. Because checkIfNeedUpload then runs over the whole list, not just
     * the new images, earlier pictures that are not COMPLETE, including ones still UPLOADING,
     * start another upload.
     */
    public void addImages(List<PostPicInfo> images) {

        if(images == null) return;
        setVisibility(View.VISIBLE);
        mSelectImgs.addAll(images);
        for(PostPicInfo info : mSelectImgs){
            checkIfNeedUpload(info);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list without changing visibility or layout height.
     */
    public void removeAllImages() {
        mSelectImgs.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    class PicAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPicHolder(parent, viewType);
        }

        public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.hai_selected_pic_item, null);
            PicViewHolder holder = new PicViewHolder(itemView);
            holder.deleteView = itemView.findViewById(R.id.iv_del);
            holder.picView = (TUrlImageView) itemView.findViewById(R.id.iv_pic);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof PicViewHolder)) return;
            PicViewHolder picholder = (PicViewHolder) holder;
            // Binds only positions that exist in mSelectImgs, so a stale position leaves the
            // holder unchanged.
            if(position < mSelectImgs.size()) {
                picholder.bindDeleteClick();
                picholder.picInfo = mSelectImgs.get(position);
                picholder.picView.setImageUrl(picholder.picInfo.getPicPath());
                picholder.bindPreviewClick(position);
            }
        }

        @Override
        public int getItemCount() {
            return mSelectImgs.size();
        }

        class PicViewHolder extends RecyclerView.ViewHolder {
            public TUrlImageView picView;
            public View deleteView;
            public PostPicInfo picInfo;

            public PicViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The index is found before removal so notifyItemRemoved gets the old position.
             * PostPicInfo does not override equals, so indexOf and remove match by identity.
             */
            void bindDeleteClick() {
                if (deleteView == null) return;
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picInfo == null) return;
                        int position = mSelectImgs.indexOf(picInfo);
                        mSelectImgs.remove(picInfo);
                        // When the last picture goes, the view turns INVISIBLE and its layout
                        // height is pinned to its current height, so the space stays reserved
                        // instead of collapsing.
                        if(mSelectImgs.size() == 0) {
                            setVisibility(View.INVISIBLE);
                            int height = getHeight();
                            ViewGroup.LayoutParams lp = SelectedPicList.this.getLayoutParams();
                            lp.height = height;
                            SelectedPicList.this.setLayoutParams(lp);
                        }
                        // The position is -1 when this picture was already removed, and then no
                        // notify is sent.
                        if (position >= 0) {
                            mAdapter.notifyItemRemoved(position);
                        }

                        if(mActionListener != null) {
                        }
                    }
                });
            }

            /**
             *  预览图片
             */
            void bindPreviewClick(final int position) {
                if (picView == null) return;
                picView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mActionListener != null) {
                        }
                    }
                });
            }
        }
    }


}
