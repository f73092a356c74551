/*
 * Shows a three-column grid of videos, each with a thumbnail, duration, check state and a mask for
 * videos whose ratio type differs from the selected one. Each row takes its height from a width
 * computed once in the constructor from the screen width. Taps are passed by layout position to
 * VideoPickerActivity.onItemClick when the context is that activity; the adapter itself never
 * changes the selection.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.ImageUtils2;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.ImagePicker;
import app.support.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPickerAdapter extends RecyclerView.Adapter<VideoPickerAdapter.VideoPickerViewHolder> {
    public final int spanCount = 3;
    private List<VideoInfo> videos = new ArrayList<>();
    private ImagePicker imagePicker = ImagePicker.getInstance();
    private Context context;
    private int mode;
    private int itemWidth;
    /**
     * -1 means no ratio filter, so no item is masked.
     */
    private int selectedRatio=-1;

    public VideoPickerAdapter(Context context, List<VideoInfo> videoList, int mode) {
        this.context = context;
        this.videos = videoList;
        this.mode = mode;
        Resources resources = context.getResources();
        int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.taopai_spacing_1);
        int verticalSpacing = resources.getDimensionPixelSize(R.dimen.taopai_spacing_2);
        int width = DensityUtils.getScreenWidth(context);
        // Screen width minus two horizontal spacings, split over three columns. Example: a 1080 px
        // screen with 3 px spacing gives (1080 - 6) / 3 = 358 px.
        itemWidth = (width - (horizontalSpacing << 1)) / spanCount;
    }

    public void setSelectedRatio(int ratio){
        // There is no notify call here, so items already bound keep their old mask until they are
        // bound again.
        this.selectedRatio=ratio;
    }

    public VideoInfo getVideo(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return videos.get(position);
    }

    @Override
    public VideoPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_video_picker_item, parent, false);
        VideoPickerViewHolder viewHolder = new VideoPickerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoPickerViewHolder holder, int position) {
        VideoInfo videoInfo = videos.get(position);
        long duration = videoInfo.getDuration();
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        // Uses the same minute:second formatting as VideoListAdapter; for example, 59000 ms shows
        // " 0:59".
        long second = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minute);
        holder.durationText.setText(String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second));

        Uri thumbnailUri = ImageUtils2.getDefaultVideoUri(holder.root.getContext(), videoInfo.videoId);
        ImageUtils2.displayPath(holder.thumbnail, thumbnailUri.toString());
        // isSelectable returns true, so the check icon is hidden on every bind; its drawable still
        // follows the checked flag below.
        if (isSelectable()) {
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        if (videoInfo.checked) {
            holder.checkIcon.setImageResource(R.drawable.record_icon_portrait_select);
        } else {
            holder.checkIcon.setImageResource(R.drawable.record_icon_portrait);
        }
        // An item is masked only when a ratio is selected and this video's ratio type differs from
        // it.
        if (videoInfo.getRatioType()!=selectedRatio&&selectedRatio!=-1){
            holder.selectedMask.setVisibility(View.VISIBLE);
        }else {
            holder.selectedMask.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, not captured at bind.
                if (context instanceof VideoPickerActivity){
                    ((VideoPickerActivity)context).onItemClick(holder.getLayoutPosition());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private boolean isSelectable() {
        return true;
    }

    public class VideoPickerViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView thumbnail;
        TextView durationText;
        ImageView checkIcon;
        View selectedMask;

        public VideoPickerViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            // Width -1 is MATCH_PARENT, and the height is set to itemWidth so each row is as tall
            // as the computed column width.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -1);
            layoutParams.height = itemWidth;
            itemView.setLayoutParams(layoutParams);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            checkIcon = (ImageView) itemView.findViewById(R.id.video_check_icon);
            selectedMask=itemView.findViewById(R.id.select_mask);
        }

    }
}
