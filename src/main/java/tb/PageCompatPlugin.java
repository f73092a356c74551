package tb;

import android.support.v4.view.ViewPager;

import com.taobao.taopai.business.image.edit.view.CompatViewPager;

/**
 * Tells the editor session which page is shown, and keeps the pages from sliding while a tool
 * panel is up.
 */
public class PageCompatPlugin extends MediaEditorManager.Plugin {

    private final ViewPager pager;

    public PageCompatPlugin(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    protected void attach(final EditorSession editor) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                editor.setCurrentPage(position);
            }
        });
    }

    @Override
    public void setPanelShowing(boolean showing) {
        if (pager instanceof CompatViewPager) {
            ((CompatViewPager) pager).setLocked(showing);
        }
    }
}
