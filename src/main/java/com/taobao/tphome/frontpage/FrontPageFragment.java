/*
 * Hosts a single inner front-page fragment in this fragment's container and forwards refreshes to
 * it. The inner fragment is either the one prepared earlier by preLoad or, if preLoad never ran, a
 * new FrontPageV1Fragment made when the view is created. The shared targetFragment field ties the
 * two paths together, so preLoad has to run before onViewCreated for its instance to be the one
 * shown.
 */
package com.taobao.tphome.frontpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.router.annotation.RouterRule;
import com.taobao.tphome.frontpage.util.PreLoadable;
import com.taobao.tphome.frontpage.v1.FrontPageV1Fragment;

import me.yokeyword.fragmentation.SupportFragment;

@RouterRule("tphome://m.tphome.com/frontpage")
public class FrontPageFragment extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frontpage, container, false);
    }

    public SupportFragment targetFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Reuses the instance built by preLoad so any work it started is kept, otherwise builds
        // one here.
        targetFragment = targetFragment != null ? targetFragment : new FrontPageV1Fragment();
        transaction.replace(R.id.fragment_container, targetFragment).commit();
        super.onViewCreated(view, savedInstanceState);
    }

    public void preLoad() {
        // Always creates a fresh instance, replacing any earlier one; preloading is triggered only
        // when that instance implements PreLoadable.
        targetFragment = new FrontPageV1Fragment();
        if (targetFragment instanceof PreLoadable) {
            ((PreLoadable) targetFragment).preLoad();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The field is null until preLoad or onViewCreated runs, so an earlier refresh reaches
        // only the superclass.
        if (targetFragment != null) {
            targetFragment.onRefresh();
        }
    }
}
