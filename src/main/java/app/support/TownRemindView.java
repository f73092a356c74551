package app.support;

import android.content.Context;

/**
 * Town remind row: the note that an address is in a town, as a name and value row.
 */
public class TownRemindView extends ItemRowView {

    public TownRemindView(Context context) {
        super(context);
    }
}
