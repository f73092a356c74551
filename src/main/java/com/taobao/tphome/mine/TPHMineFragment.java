/*
 * Wraps the mine content in a parent fragment. onCreateView only inflates
 * tphome_mine_fragment_mine. onActivityCreated then loads a TPHMineContentFragment, built from a
 * null intent, into my_container_2 as the root child. With no intent the child's arguments are
 * empty, so it has no uriPath and picks bottom bar type 5. The fragment acts as its own MineView
 * and creates a fresh MinePresenter, and every method first defers to the static $ipChange hook
 * when it is set.
 */
package com.taobao.tphome.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.router.annotation.RouterRule;

import me.yokeyword.fragmentation.ISupportFragment;

@RouterRule("tphome://m.tphome.com/mine")
public class TPHMineFragment extends BaseFragment<MinePresenter, MinePresenter.MineView> implements MinePresenter.MineView {

    public static transient volatile IpChange $ipChange;

    /**
     * Creates a fragment without setting any arguments.
     */
    public static TPHMineFragment newInstance(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMineFragment) ipChange.ipc$dispatch("newInstance.(Landroid/content/Intent;)Lcom/taobao/tphome/mine/TPHMineFragment;", new Object[]{intent});
        }
        TPHMineFragment fragment = new TPHMineFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // No child is added here; that waits for onActivityCreated, after the activity exists.
        View contentView = inflater.inflate(R.layout.tphome_mine_fragment_mine, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // A null intent takes the empty-arguments path in newInstance.
        ISupportFragment supportFragment = TPHMineContentFragment.newInstance(null);
        // loadRootFragment places the child in my_container_2, which must exist in the layout
        // inflated above.
        loadRootFragment(R.id.my_container_2, supportFragment);
    }

    @Override
    public MinePresenter createPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MinePresenter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mine/a;", new Object[]{this});
        }
        return new MinePresenter();
    }

    @Override
    public MinePresenter.MineView getUi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MinePresenter.MineView) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mine/a$a;", new Object[]{this});
        }
        // Returns this instance, matching the MineView type parameter the base fragment is
        // declared with.
        return this;
    }

}
