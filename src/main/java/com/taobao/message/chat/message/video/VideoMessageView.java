/*
 * Renders video messages in the chat message flow. Each bound item shows a mm:ss duration, either
 * an upload progress wheel or a play button, an optional goods icon and a preview image. The
 * constructor builds the presenter and a MessageViewHelper. componentWillMount hands the props and
 * the runtime context to the presenter. onBindContentHolder tags the item view, fills it through
 * showVideo, then registers listeners through the helper. The preview loads from a local file when
 * one is found through the resource cache, the preview URL itself or a small per-message path
 * cache; otherwise it loads from the preview URL.
 */
package com.taobao.message.chat.message.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.SectorProgressWheel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@ExportComponent(name = VideoMessageView.NAME, register = true, preload = true)
public class VideoMessageView extends BizMessageView<Video, VideoMessageView.VideoViewHolder> {
    public static final String NAME = "component.message.flowItem.video";
    private static final String TAG = "VideoMessageView";

    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;
    /**
     * Created lazily on the first bind and reused for every later bind.
     */
    private SimpleDateFormat simpleDateFormat; //MinuteSecond
    private VideoMessagePresenter videoMessagePresenter;

    /**
     * Keeps local preview paths keyed by message code so a preview can still load from disk after
     * the URL stops pointing at a local file. With the default size of one per entry, at most five
     * entries are kept and the least recently used one is dropped.
     */
    private LruCache<MsgCode, String> imgPathCache = new LruCache<MsgCode, String>(5);

    private MessageViewHelper helper;

    public VideoMessageView() {
        setMarkReadAuto(false);
        // Built once per view instance, and getPresenterImpl returns this same presenter.
        videoMessagePresenter = new VideoMessagePresenter(this, getModelImpl());
        helper = new MessageViewHelper(this);
    }

    @Override
    @Nullable
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return videoMessagePresenter;
    }

    @Override
    @Nullable
    protected BaseReactView<BaseState> getViewImpl() {
        // No separate react view is supplied; content is rendered through the holder methods.
        return null;
    }


    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The base class takes the props first, then the same props go to the presenter along with
        // the runtime context.
        videoMessagePresenter.setProps(props, getRuntimeContext());
    }

    @Override
    public VideoViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached; the
        // RecyclerView attaches it.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
            .inflate(2131493711, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        holder.previewIv.enableSizeInLayoutParams(true);
        return holder;
    }

    @Override
    public void onBindContentHolder(VideoViewHolder holder, MessageVO<Video> data, int position) {
        // The message goes in the plain tag and the adapter position in a keyed tag, so both can
        // be read back from the view later.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.message_flow_item_view_holder_position, position);
        showVideo(holder, data);
        helper.initEventListener(holder.itemView);
    }

    private void showVideo(VideoViewHolder holder, MessageVO<Video> messageVO) {
        if (null == simpleDateFormat) {
            simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            //时长按 UTC 格式化，避免时区偏移影响分钟
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // Duration is in seconds and is multiplied by 1000 to get milliseconds, then formatted in
        // UTC. For example, 75 becomes 75000 ms, which shows as 01:15. Minutes wrap at 60, so 3700
        // seconds shows as 01:40.
        holder.durationTv.setText(simpleDateFormat.format(new Date(messageVO.content.duration * 1000)));

        holder.previewIv.setSkipAutoSize(true);

        // A headType of 2 selects the second pair of placeholder and error images; any other value
        // selects the first pair.
        int placeHolderImage = 2 == messageVO.headType ? 2131232697 : 2131232692;
        int errorImage = 2 == messageVO.headType ? 2131232696 : 2131232691;

        holder.previewIv.setErrorImageResId(errorImage);
        holder.previewIv.setPlaceHoldImageResId(placeHolderImage);

        // The wheel shows while uploadStatus is 1 or the send status is 11. At progress 100 it is
        // hidden and the play button returns, even if neither status has changed yet.
        if(messageVO.uploadStatus == 1 || messageVO.getSendStatus() == 11){
            //正在发送
            holder.playButton.setVisibility(View.GONE);
            holder.sectorProgressWheel.setVisibility(View.VISIBLE);
            holder.sectorProgressWheel.setProgress(messageVO.uploadProgress);
            if(messageVO.uploadProgress == 100){
                holder.sectorProgressWheel.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
        }else{
            //发送完成
            holder.sectorProgressWheel.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility explicitly because holders are reused across messages and
        // would otherwise keep the previous state.
        if(messageVO.content.hasGoodsInfo){
            holder.goodsIconImageView.setVisibility(View.VISIBLE);
        }
        else{
            holder.goodsIconImageView.setVisibility(View.GONE);
        }

        String url = null;

        // The message code keys the local path cache below.
        MsgCode msgCode = ((Message)messageVO.originMessage).getCode();

        url = messageVO.content.previewUrl;

        // First lookup: the resource cache, under common/video, keyed by the preview URL.
        String filePath = ResourceCacheHelper.getInstance().get("common", "video", url);

        if (TextUtils.isEmpty(filePath)) {
            //url 为本地文件路径
            if (!TextUtils.isEmpty(url) && !URLUtil.isNetUrl(url) && new File(url).exists()) {
                filePath = url;
                //按 msgCode 存缓存
                if(imgPathCache.get(msgCode) == null)
                    imgPathCache.put(msgCode, filePath);
            }
        }

        //从缓存取本地路径
        if (TextUtils.isEmpty(filePath)) {
            // Third lookup: the path cached for this message code, used only if that file still
            // exists.
            String imgPath = imgPathCache.get(msgCode);
            if (imgPath != null && new File(imgPath).exists()) {
                filePath = imgPathCache.get(msgCode);
            }
        }

        // Existence is checked again because a path from the resource cache was never checked
        // above.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            //本地图片预览
            if (Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d(TAG, "load local pic:" + filePath);
            }

            // Sizes the preview from the content's width and height before loading the local file.
            ImageTool.decideImageSize(holder.previewIv, messageVO.content.width, messageVO.content.height, null, null);
            UiUtils.setImageUrl(holder.previewIv, filePath);
        } else {
            if (Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d(TAG, messageVO.content.previewUrl + " load net pic:");
            }

            // For the network case, ImageInfo carries the URL and the original size into
            // decideImageSize. origPath is read back afterwards, so whatever value it holds then
            // is what gets loaded.
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.origPath = url;
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;

            ImageTool.decideImageSize(holder.previewIv, imageInfo);

            String pic = imageInfo.origPath;

            UiUtils.setImageUrl(holder.previewIv, pic);
        }

    }


    /**
     * Any message whose content is a Video matches.
     */
    @Override
    public boolean isSupportType(MessageVO data) {
        return data.content instanceof Video;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView previewIv;
        TextView durationTv;
        TextView sizeTv;
        SectorProgressWheel sectorProgressWheel;
        ImageView playButton;
        TUrlImageView goodsIconImageView;

        /**
         * Looks up each child view once per holder so binding does not repeat findViewById.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            previewIv = (TUrlImageView)itemView.findViewById(R.id.msg_preview_iv);
            durationTv = (TextView)itemView.findViewById(R.id.duration_tv);
            sizeTv = (TextView)itemView.findViewById(R.id.video_size);
            sectorProgressWheel = (SectorProgressWheel) itemView.findViewById(R.id.video_spw);
            playButton = (ImageView) itemView.findViewById(R.id.flow_video_play_btn);
            goodsIconImageView = (TUrlImageView)itemView.findViewById(R.id.goods_icon_iv);
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {

        // Returns the messageFlow field from the base class.
        return messageFlow;

    }
}
