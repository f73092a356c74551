/*
 * Keeps its own list of room programs and binds each one to a holder built in code: a cover 80dp
 * high above a white 12sp name. setData and setRooms both replace the whole list and redraw every
 * item. A tap opens the room's click URL through Nav.
 */
package tb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of sample rooms of a scene: cover and name; a tap opens the room's page.
 */
public class SampleRoomAdapter extends RecyclerView.Adapter<SampleRoomAdapter.RoomHolder> {

    private final List<TPHMyHouse.RoomProgram> rooms = new ArrayList<>();
    private TPHMyHouse house;

    public void setData(List<TPHMyHouse.RoomProgram> roomPrograms) {
        setRooms(roomPrograms);
    }

    public void setHouse(TPHMyHouse house) {
        this.house = house;
    }

    public void setRooms(List<TPHMyHouse.RoomProgram> roomPrograms) {
        // Copies the programs into the adapter's own list, so later changes to the caller's list
        // don't reach it. Null leaves the list empty.
        rooms.clear();
        if (roomPrograms != null) {
            rooms.addAll(roomPrograms);
        }
        notifyDataSetChanged();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final TPHMyHouse.RoomProgram room = rooms.get(position);
        holder.cover.setImageUrl(room.getCoverUrl());
        holder.name.setText(room.getName());
        // A new listener is set on each bind because holders are reused for other positions. The
        // listener captures the room just bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(room.getClickUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final TUrlImageView cover;
        final TextView name;

        RoomHolder(Context context) {
            // The item root is a vertical LinearLayout built here instead of inflated. Its width
            // matches the cell and its height wraps the cover and name.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new TUrlImageView(context);
            layout.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(80.0F)));
            name = new TextView(context);
            name.setTextColor(0xFFFFFFFF);
            name.setTextSize(12);
            layout.addView(name);
        }
    }
}
