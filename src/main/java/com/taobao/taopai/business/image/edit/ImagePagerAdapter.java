package com.taobao.taopai.business.image.edit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The refactored photo editor's pages: one ImagePageFragment per picture, made once and kept, so
 * the host and the module manager reach a page through getItem / getPage.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

    private final TaopaiParams params;

    private final int count;

    private final SparseArray<ImagePageFragment> pages = new SparseArray<>();

    public ImagePagerAdapter(FragmentManager fm, TaopaiParams params, int count) {
        super(fm);
        this.params = params;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        ImagePageFragment page = pages.get(position);
        if (page == null) {
            page = ImagePageFragment.newInstance(position, params);
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImagePageFragment) {
            pages.put(position, (ImagePageFragment) item);
        }
        return item;
    }

    /** The page's fragment once it was made, else null. */
    public ImagePageFragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
