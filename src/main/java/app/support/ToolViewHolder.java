/*
 * View holder for the tool strip. The header cell reacts to clicks and cancels the current effect,
 * and each body cell reacts to press and release. Each action goes to the ToolListener when one
 * was given and to the EffectTrackEditor otherwise, with a tracking call on press and on cancel. A
 * body cell must be bound before it is touched, because the touch handler reads the bound item.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.util.TPUTUtil;

public class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
    private final EffectTrackEditor editor;

    private ToolItem item;

    private ToolListener listener;

    public ToolViewHolder(View itemView, EffectTrackEditor editor, boolean isHeader, ToolListener listener) {
        super(itemView);
        this.editor = editor;
        this.listener = listener;


        // Header and body cells get different listeners, so a holder receives either clicks or
        // touches, not both.
        if (isHeader) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnTouchListener(this);
        }

    }

    public void bind(ToolItem item) {
        this.item = item;

        ColorStateList tintList = ColorStateList.valueOf(item.tintColor);

        ImageView imageView = itemView.findViewById(R.id.tp_tool_item_icon_image_view);
        imageView.setImageResource(this.item.iconRes);
        ViewCompatHelper.setBackgroundTintList(imageView,tintList);
        ((TextView) itemView.findViewById(R.id.tp_tool_item_title)).setText(this.item.title);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                itemView.setPressed(true);
                // Stops the parent list from taking over the gesture to scroll while the effect is
                // held, so that the later UP or CANCEL reaches this view.
                itemView.getParent().requestDisallowInterceptTouchEvent(true);

                TPUTUtil.editTracker.trackEffectPress(item);
                if (listener != null) {
                    listener.onPress(item);
                } else {
                    editor.addEffect(item.id);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so an effect started on press is always confirmed or
            // released, even when the gesture is interrupted.
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onRelease(item);
                } else {
                    editor.confirmEffect();
                }

                itemView.getParent().requestDisallowInterceptTouchEvent(false);
                itemView.setPressed(false);
                break;
            }
        }

        // Consuming every event, including DOWN, makes this view receive the rest of the gesture.
        return true;
    }

    /* edit header */
    @Override
    public void onClick(View v) {
        TPUTUtil.editTracker.trackEffectCancel();
        if (listener != null) {
            listener.onTap();
        } else {
            editor.cancelEffect();
        }
    }

    /**
     * The layout follows isHeader, the same flag that picks the listener type in the constructor.
     */
    public static ToolViewHolder create(ViewGroup parent, EffectTrackEditor editor, boolean isHeader, ToolListener listener) {
        final Context context = parent.getContext();

        final int layoutResource;
        if (isHeader) {
            layoutResource = R.layout.tp_tool_item2_header;
        } else {
            layoutResource = R.layout.tp_tool_item2_body;
        }

        final View root = LayoutInflater.from(context).inflate(layoutResource, parent, false);

        return new ToolViewHolder(root, editor, isHeader, listener);
    }


    public interface ToolListener {

        void onPress(ToolItem item);

        void onRelease(ToolItem item);

        void onTap();
    }
}
