package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that only shows its view (the message list's divider); nothing is bound to it.
 */
public class EmptyCardHolder extends RecyclerView.ViewHolder {
    public EmptyCardHolder(View itemView) {
        super(itemView);
    }
}
