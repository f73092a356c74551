/*
 * Feeds a view pager a list of edit feature fragments with their tab titles, kept in two lists
 * paired by index. One page index can be marked so that its fragment is flagged as the first one
 * shown when the pager asks for it.
 */
package com.taobao.taopai.business.edit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class EditPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<TPEditFeatureBaseFragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    /**
     * -1 means no page is waiting to be flagged.
     */
    private int pendingFirstIndex = -1;

    public EditPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(TPEditFeatureBaseFragment fragment, String title) {
        // A null fragment is dropped together with its title, so the two lists stay aligned by
        // index.
        if(null == fragment){
            return;
        }
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        TPEditFeatureBaseFragment fragment = fragments.get(position);
        // The index is cleared after one use, so only the first request for that page sets the
        // flag.
        if(position == this.pendingFirstIndex){
            fragment.setFirstInFlag(true);
            this.pendingFirstIndex = -1;
        }
        return fragment;
    }

    public void setFirstInIndex(int index){
        this.pendingFirstIndex = index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
