/*
 * Shows the chosen videos as rows with a thumbnail, a duration label and a remove icon. The list
 * passed in is held by reference and never changed here. Removal, started by an icon tap, and
 * reordering, started by DragCallback through moveItem, are both handed to VideoPickerActivity
 * when the context is one; any other context makes them do nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.ImageUtils2;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.ImagePicker;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {
    private List<VideoInfo> videos;
    private ImagePicker imagePicker = ImagePicker.getInstance();
    private Context context;

    public VideoListAdapter(Context context, List<VideoInfo> videoList) {
        this.videos = videoList;
        this.context = context;
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_image_list_item, parent, false);
        VideoListViewHolder viewHolder = new VideoListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoListViewHolder holder, int position) {
        VideoInfo videoInfo = videos.get(position);
        long duration = videoInfo.getDuration();
        // Duration is in milliseconds and is split into whole minutes and leftover seconds.
        // Example: 125000 ms gives 2 minutes and 5 seconds, shown as " 2:05", because %2d pads
        // single-digit minutes with a space and seconds below 10 get a leading zero.
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        long second = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minute);
        holder.durationText.setText(String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second));

        Uri thumbnailUri = ImageUtils2.getDefaultVideoUri(holder.itemView.getContext(), videoInfo.videoId);
        ImageUtils2.displayUri(holder.thumbnail, thumbnailUri);
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so it reflects any drags made after
                // binding.
                if (context instanceof VideoPickerActivity) {
                    ((VideoPickerActivity) context).removeSelected(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void moveItem(int oldPosition, int newPosition) {
        // Positions come from DragCallback.onMove; nothing in this adapter's list is moved here.
        if (context instanceof VideoPickerActivity) {
            ((VideoPickerActivity) context).swapSelected(oldPosition, newPosition);
        }
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkIcon;
        TextView durationText;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            checkIcon = (ImageView) itemView.findViewById(R.id.video_check_icon);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
        }

    }
}
