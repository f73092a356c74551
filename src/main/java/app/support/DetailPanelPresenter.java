/*
 * Collects a parameter panel's title and rows, and show hands them to the product info fragment on
 * the bound activity. Each bind replaces the previous rows, so bind must run before show.
 */
package app.support;

import android.text.TextUtils;
import android.util.Pair;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.fragment.ProductInfoFragment;

import java.util.ArrayList;

/**
 * The detail page's parameter panel: the bound title over its rows; the subtitle and the notes
 * follow the rows when they are given.
 */
public class DetailPanelPresenter {
    private final DetailCoreActivity activity;
    private String title;
    private final ArrayList<Pair<String, String>> rows = new ArrayList<>();

    public DetailPanelPresenter(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Properties keep their order. Each non-empty subtitle, note and extra note is then appended
     * in that order as a row with an empty key. For example, two properties and only a note give
     * three rows.
     */
    public void bind(String title, String subTitle, ArrayList<Pair<String, String>> properties, String note, String extraNote) {
        this.title = title;
        rows.clear();
        if (properties != null) {
            rows.addAll(properties);
        }
        for (String text : new String[]{subTitle, note, extraNote}) {
            if (!TextUtils.isEmpty(text)) {
                rows.add(new Pair<String, String>("", text));
            }
        }
    }

    public void show() {
        // The fragment gets a copy of the rows, so a later bind does not change a panel that is
        // already open.
        ProductInfoFragment.startFragment(activity, title, new ArrayList<>(rows));
    }
}
