/*
 * Feeds a ViewPager with the root views of already built SearchFeedsView tabs. Page titles come
 * from a parallel list of CommonTabEntry, which is read by the same index.
 */
package app.support;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;
import com.taobao.tphome.search.view.SearchFeedsView;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    private List<SearchFeedsView> tabs;
    private List<CommonTabEntry> titles;

    public TabPagerAdapter(List<SearchFeedsView> tabs, List<CommonTabEntry> titles) {
        this.tabs = tabs;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A root view that still has a parent is first removed from this container, because
        // addView throws for a view that already has one.
        if (tabs.get(position).getRootView().getParent() != null)
            container.removeView(tabs.get(position).getRootView());

        container.addView(tabs.get(position).getRootView());
        return tabs.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry in the titles list gives an empty title.
        return titles.get(position) != null ? titles.get(position).name : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed when notifyDataSetChanged is called, so the
        // pager destroys and rebuilds all pages and picks up changes to the tabs list.
        return PagerAdapter.POSITION_NONE;
    }
}
