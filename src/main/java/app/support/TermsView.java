package app.support;

import android.content.Context;

/**
 * Terms row: the order's terms as a name and value row, its info icon opening their page.
 */
public class TermsView extends ItemRowView {

    public TermsView(Context context) {
        super(context);
    }
}
