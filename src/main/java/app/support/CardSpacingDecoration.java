package app.support;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

/**
 * Leaves a small gap under each fixed card of the message list (the notice entry and the two
 * adviser rows).
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < 3) {
            outRect.bottom = DisplayUtils2.dpToPx(8);
        }
    }
}
