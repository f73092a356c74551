/*
 * Feeds a view pager with one new scene fragment per scene of the house, made from
 * TPHMyHouse.getScene(position). Each page's title is that scene's name.
 */
package tb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseSceneFragment;

/**
 * One page per scene of the house, titled with the scene's name.
 */
public class SceneFragmentAdapter extends FragmentStatePagerAdapter {

    private final TPHMyHouse myHouse;

    public SceneFragmentAdapter(FragmentManager fragmentManager, TPHMyHouse myHouse) {
        super(fragmentManager);
        this.myHouse = myHouse;
    }

    @Override
    public Fragment getItem(int position) {
        return TPHMyHouseSceneFragment.newInstance(myHouse.getScene(position));
    }

    @Override
    public int getCount() {
        // A null scene list counts as zero pages.
        return myHouse.getSceneList() == null ? 0 : myHouse.getSceneList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TPHMyHouse.Scene scene = myHouse.getScene(position);
        // A missing scene gives an empty title instead of null.
        return scene == null ? "" : scene.getSceneName();
    }
}
