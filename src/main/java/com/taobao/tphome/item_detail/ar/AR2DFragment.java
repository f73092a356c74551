/*
 * Shows a product image as a flat object on a vertical wall in an AR view, with title and
 * description labels, an add-to-cart button, a SKU button and a back button. The arguments supply
 * the title and item id. changeSKU requests the SKU's image data, updateData stores the model and
 * starts a download, and the finished download posts message 7701 so handleMessage decodes the
 * file on the UI handler. A repeating 7700 message hit-tests the view centre until an image is
 * placed, and the tap-plane listener places the stored bitmap at the hit only once. Every method
 * hands its call to $ipChange when that field is set and skips its own body.
 */
package com.taobao.tphome.item_detail.ar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.huawei.hiar.ARHitResult;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.arhome.arsdk.graphics.ARScene;
import com.taobao.arhome.arsdk.graphics.ARView;
import com.taobao.arhome.arsdk.graphics.render.ar.ARPlaneFindingMode;
import com.taobao.arhome.arsdk.graphics.render.ar.PlaneFindingSettings;
import com.taobao.tphome.sku.handle.SkuRemoteHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.support.ActionListener2;
import app.support.Camera2;
import app.support.ModelDownloader.DownloadCallback;
import app.support.ImageLoader;
import app.support.ToastFactory;
import app.support.ToastQueue2;

/**
 * Serves as its own Handler callback, so the UI handler routes messages 7700 and 7701 to
 * handleMessage.
 */
public class AR2DFragment extends Fragment implements Handler.Callback {

    /**
     * Lets the host react to a tap on the SKU button; it is set through setCallback, and while it
     * is null the tap does nothing.
     */
    public interface SkuClickCallback {
        void onSkuClicked();
    }

    /**
     * When non-null, each method of this class passes its call and arguments to this object and
     * returns its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private View mRootView;

    //数据部分
    private String mTitle;
    /**
     * Read from the fragment arguments under the key itemId; sent with add-to-cart requests and
     * used to gate them.
     */
    private String mItemId;
    /**
     * Currently chosen SKU: changeSKU sets it before requesting, updateData overwrites it with the
     * model's skuId, and add-to-cart refuses to run while it is empty.
     */
    private String mSkuId;

    /**
     * Created with the looper of the thread that builds the fragment; carries the hit-test retry
     * (7700, first after 3000 ms, then every 1000 ms) and the label and image refresh (7701).
     */
    private Handler mUiHandler = new Handler(this);
    /**
     * Built on the first retry and kept, so later retries show the same toast object again rather
     * than creating new ones.
     */
    private Toast mTipToast;
    private float mCurrentScale = 1f;

    /**
     * Last model applied by updateData; its width and height size the image placed on a tap, and
     * its imageUrl filters finished downloads.
     */
    com.taobao.tphome.item_detail.ar.ARImageModel mAR2DModel;
    /**
     * Decoded image held until a plane tap creates the renderable; once a renderable exists, newer
     * images go straight to it instead.
     */
    private Bitmap mBitmap;

    //控件部分
    private ARView mArView;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private View mCartView;
    private View mSkuView;
    private View mBackView;
    /**
     * The image placed in the scene, null until the first tap that finds a decoded bitmap.
     */
    private Camera2 mArImageRenderable;

    //交互
    private com.taobao.tphome.item_detail.ar.AR2DFragment.SkuClickCallback mCallback;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Inflated with a null parent, so the view is returned unattached for the fragment manager
        // to add and the container's layout params are not applied.
        mRootView = inflater.inflate(R.layout.ar_2d_fragment, null);

        // Arguments must be read first because initView writes mTitle into the title label.
        initData();

        initView();


        return mRootView;
    }

    private void initData() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        // Only title and itemId come from the arguments; the SKU arrives later through changeSKU
        // or updateData.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mItemId = bundle.getString("itemId");
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        mArView = mRootView.findViewById(R.id.ar_view);
        mCartView = mRootView.findViewById(R.id.ar_cart);
        mSkuView = mRootView.findViewById(R.id.ar_sku);
        mTitleTextView = mRootView.findViewById(R.id.av_title);
        mDescTextView = mRootView.findViewById(R.id.ar_desc_textview);

        mTitleTextView.setText(mTitle);

        // Plane discovery settings: find vertical planes only.
        PlaneFindingSettings planeFindingSettings = new PlaneFindingSettings();
        planeFindingSettings.setFindingMode(ARPlaneFindingMode.VERTICAL_ONLY);
        mArView.setARSceneConfig(planeFindingSettings);

        // Adds a listener that will be called when the user taps on a plane in the scene.
        mArView.setOnTapPlaneEventListener(new ARScene.OnTapPlaneEventListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onTapPlane(com.huawei.hiar.ARHitResult arHitResult) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("a.(Lcom/huawei/hiar/ARHitResult;)V", new Object[]{this, arHitResult});
                    return;
                }

                // Only the first successful placement counts: once a renderable is recorded the
                // count is above zero and later taps are ignored; if no bitmap was ready, nothing
                // is recorded and the next tap tries again.
                if (mArView.getARRenderableCount() == 0) {
                    //移动Camera2对象到HitTest的位置
                    createARImageRenderable(arHitResult);
                }
            }
        });


        // Starts the hit-test loop three seconds after the view is built; handleMessage
        // reschedules it each second until something is placed.
        mUiHandler.sendEmptyMessageDelayed(7700, 3000);

        mCartView.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // Both ids are required; without a chosen SKU the user gets a prompt and no
                // request is sent.
                if (TextUtils.isEmpty(mItemId) || TextUtils.isEmpty(mSkuId)) {
                    ToastQueue2.getInstance().enqueue(ToastFactory.makeToast( "请先选择商品", Toast.LENGTH_SHORT));
                    return;
                }
                // Passes item id, SKU id and 1 to the cart helper; the listener's onAction shows
                // the success toast and onActionWithValue shows the failure toast.
                SkuRemoteHelper.requestSkuData(mItemId, mSkuId, 1, new ActionListener2() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAction() {
                        IpChange change = $ipChange;
                        if (change != null) {
                            change.ipc$dispatch("a.()V", new Object[]{this});
                            return;
                        }

                        ToastQueue2.getInstance().enqueue(ToastFactory.makeToast( "加购成功", Toast.LENGTH_SHORT));
                    }

                    @Override
                    public void onActionWithValue(String value) {
                        IpChange change = $ipChange;
                        if (change != null) {
                            change.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, value});
                            return;
                        }

                        ToastQueue2.getInstance().enqueue(ToastFactory.makeToast( "加购失败，请重试！", Toast.LENGTH_SHORT));
                    }
                });
            }
        });

        mSkuView.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // The tap is ignored until setCallback has supplied a callback.
                if (mCallback != null) {
                    mCallback.onSkuClicked();
                }
            }
        });


        mBackView = mRootView.findViewById(R.id.ar_back);
        mBackView.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

    }


    /**
     * 更新Label UI显示
     */
    final void refreshARUI(String title, String desc, String width, String height, String imagePath) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("refreshARUI.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, desc, width, height, imagePath});
            return;
        }

        // Drops any refresh still queued, so when downloads finish close together only the latest
        // image and labels are applied.
        mUiHandler.removeMessages(7701);

        // Posting through mUiHandler moves the file read and label updates onto the handler's
        // thread whatever thread the download callback ran on; width and height travel as strings
        // and are parsed only there.
        Message message = new Message();
        message.what = 7701;
        JSONObject obj = new JSONObject();
        obj.put("width", width);
        obj.put("height", height);
        obj.put("title", title);
        obj.put("desc", desc);
        obj.put("imagePath", imagePath);
        message.obj = obj;

        mUiHandler.sendMessage(message);
    }


    /**
     * Requests the image data of one SKU and applies it through updateData; an empty SKU or the
     * current SKU compared ignoring case returns at once, e.g. "ABC" after mSkuId became "abc"
     * sends nothing.
     */
    public void changeSKU(String itemId, String skuId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("changeSKU.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, itemId, skuId});
            return;
        }

        if (TextUtils.isEmpty(skuId)) return;

        if (skuId.equalsIgnoreCase(mSkuId)) return;

        // Set before the request, so a repeat call with the same skuId returns early unless the
        // response cannot be parsed.
        final String previousSkuId = mSkuId;
        mSkuId = skuId;

        // The last argument joins item id and SKU id into one string, e.g. item "12" and SKU "34"
        // give "1234".
        DetailRequest abstractNetworkRequest = new DetailRequest("2022083000", new DataListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean fromCache) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{this, request, data, fromCache});
                    return;
                }

                try {
                    // Expects data.data.cutImageData; a missing level or a parse error throws, is
                    // reported, and the previous model stays.
                    com.taobao.tphome.item_detail.ar.ARImageModel model = JSON.parseObject(data.getJSONObject("data").getJSONObject("cutImageData").toJSONString(), com.taobao.tphome.item_detail.ar.ARImageModel.class);
                    updateData(model);
                } catch (Exception e) {
                    // Rolls back only when no newer changeSKU has replaced mSkuId meanwhile, so a
                    // late parse error cannot undo a later choice.
                    if (skuId.equalsIgnoreCase(mSkuId)) {
                        mSkuId = previousSkuId;
                    }
                    ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("请求失败，请稍后再试", Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String cacheData, boolean fromCache) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, cacheData, fromCache});
                    return;
                }

                // Unlike the parse-error path, this keeps mSkuId at the requested SKU although no
                // model was applied.
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("请求失败，请稍后再试", Toast.LENGTH_SHORT));

            }
        }, itemId + skuId);


        HashMap<String, String> params = new HashMap<>();
        params.put("liquidName", "ar_image_sku_data");
        params.put("skuId", skuId);
        params.put("itemId", itemId);
        abstractNetworkRequest.sendRequest(params, false);
    }

    /**
     * Public entry that takes a model directly; the model must be non-null, because its skuId is
     * read without a check.
     */
    public void updateData(com.taobao.tphome.item_detail.ar.ARImageModel model) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateData.(Lcom/taobao/tphome/item_detail/ar/a;)V", new Object[]{this, model});
            return;
        }

        mAR2DModel = model;

        // The SKU comes from the model and overrides the one changeSKU set, even if they differ.
        mSkuId = mAR2DModel.skuId;

        //加载网络图片并显示在页面
        loadTexture(mAR2DModel.imageUrl);
    }

    /**
     * Places the last decoded image at the hit using the model's width and height converted to
     * floats; with no decoded image yet, nothing is placed and the next tap or hit test tries
     * again.
     */
    private void createARImageRenderable(ARHitResult arHitResult) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("createARImageRenderable.(Lcom/huawei/hiar/ARHitResult;)V", new Object[]{this, arHitResult});
            return;
        }

        if (mBitmap != null) {
            mArImageRenderable = mArView.createARImage(mBitmap, Float.valueOf(mAR2DModel.width), Float.valueOf(mAR2DModel.height), arHitResult.c());
            mArImageRenderable.show();
            // Recording raises getARRenderableCount above zero, which stops both the tap handler
            // and the 7700 retry loop.
            mArView.recordARRenderable(mArImageRenderable);
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        super.onResume();
        // The AR view follows the fragment: resumed after super.onResume and paused before
        // super.onPause.
        mArView.resume();
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        mArView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }

        // Clears pending 7700 and 7701 messages so none runs after the view is torn down.
        mUiHandler.removeCallbacksAndMessages(null);

        mArView.destroy();
        mArView.onPause();
        // Cleared so a 7700 message that is still handled stops at the null check in
        // handleMessage.
        mArView = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
    }

    private void loadTexture(String imageUrl) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadTexture.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
            return;
        }

        // Passes the application context to the shared loader rather than the activity.
        ImageLoader.getInstance(getContext().getApplicationContext()).download(imageUrl, new DownloadCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDownloadProgress(int progress) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onDownloadProgress.(I)V", new Object[]{this, progress});
                    return;
                }

                super.onDownloadProgress(progress);
            }

            @Override
            public void onDownloadError(String url, int stateCode, String errorInfo) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onDownloadError.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, url, stateCode, errorInfo});
                    return;
                }

                super.onDownloadError(url, stateCode, errorInfo);
                // Only a toast is shown; the model stays set and neither labels nor image change.
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("图片下载失败，请稍后再试", Toast.LENGTH_SHORT));

            }

            @Override
            public void onDownloadFinish(String url, String path) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onDownloadFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, path});
                    return;
                }

                super.onDownloadFinish(url, path);

                // Ignores downloads for an image the current model no longer points to, e.g. when
                // updateData ran again before an earlier download finished.
                if (mAR2DModel.imageUrl.equalsIgnoreCase(url)) {
                    refreshARUI(mAR2DModel.title, mAR2DModel.desc, mAR2DModel.width, mAR2DModel.height, path);
                }
            }
        });

    }

    /**
     * 读取图片,并创建材质
     */
    @Override
    public boolean handleMessage(Message message) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, message});
        }

        // Probes the view centre for a plane and reschedules itself each second until an image is
        // placed.
        if (7700 == message.what) {
            // Ends the loop without rescheduling once onDestroyView has cleared the view.
            if (mArView == null) {
                return true;
            }

            // Ends the loop once an image is in the scene.
            if (mArView.getARRenderableCount() > 0) {
                return true;
            }

            //执行一次平面探测，触发【OnTapPlaneEventListener】回调
            if (mArView != null) {
                // Hit-testing the centre, e.g. (540, 960) on a 1080x1920 view, lets a found plane
                // fire the tap listener as if the user tapped there.
                mArView.hitTest(mArView.getWidth() * 0.5f, mArView.getHeight() * 0.5f);
            }

            if (mTipToast == null) {
                mTipToast = Toast.makeText(getContext().getApplicationContext(), "请保持摄像头面向墙壁垂直", Toast.LENGTH_SHORT);
            }
            mTipToast.show();
            mUiHandler.sendEmptyMessageDelayed(7700, 1000);
        } else if (7701 == message.what) {

            // Decodes the downloaded file, then refreshes the labels from the packed values.
            if (message.obj != null && message.obj instanceof JSONObject) {

                String title = ((JSONObject) message.obj).getString("title");
                String width = ((JSONObject) message.obj).getString("width");
                String height = ((JSONObject) message.obj).getString("height");
                String desc = ((JSONObject) message.obj).getString("desc");
                String imagePath = ((JSONObject) message.obj).getString("imagePath");

                //create bitmap
                FileInputStream imageStream = null;
                try {
                    imageStream = new FileInputStream(imagePath);
                    Bitmap bitmap = readTexture(imageStream);
                    if (bitmap != null) {
                        // Swaps the image in place when one is already shown; otherwise keeps it
                        // for the next placement.
                        if (mArImageRenderable != null) {
                            mArImageRenderable.updateImage(bitmap, Float.parseFloat(width), Float.parseFloat(height));
                        } else {
                            mBitmap = bitmap;
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A missing file leaves the image unchanged, but the labels below are still
                    // updated.
                    e.printStackTrace();
                } finally {
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // An empty title keeps the label set from the arguments, while the description
                // label is replaced in every case, even by null.
                if (!TextUtils.isEmpty(title)) {
                    mTitleTextView.setText(title);
                }
                mDescTextView.setText(desc);
            }
        }

        return true;
    }


    /**
     * 读取图片
     */
    private Bitmap readTexture(InputStream inputStream) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Bitmap) change.ipc$dispatch("readTexture.(Ljava/io/InputStream;)Landroid/graphics/Bitmap;", new Object[]{this, inputStream});
        }

        Bitmap texture = null;
        try {
            // decodeStream returns null for data it cannot decode, and the catch maps an
            // IllegalArgumentException to null too; handleMessage skips a null result.
            texture = BitmapFactory.decodeStream(inputStream);
        } catch (java.lang.IllegalArgumentException e) {

        }
        return texture;
    }


    public void setCallback(com.taobao.tphome.item_detail.ar.AR2DFragment.SkuClickCallback callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCallback.(Lcom/taobao/tphome/item_detail/ar/AR2DFragment$a;)V", new Object[]{this, callback});
            return;
        }

        // Replaces any earlier callback; passing null disables the SKU button's action.
        this.mCallback = callback;
    }
}
