package app.support;

import android.content.Context;

/**
 * Tax row: the import tax of an order as a name and value row, its info icon opening the tax note.
 */
public class TaxInfoView extends ItemRowView {

    public TaxInfoView(Context context) {
        super(context);
    }
}
