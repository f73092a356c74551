/*
 * Puts the cut panel in the module system: slide animations for showing and hiding, and a new
 * CutPanelFragment whenever a fragment is requested.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.view.animation.Animation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EdgeSlideAnimation;
import app.support.ModuleBase;

public final class CutPanelModule extends ModuleBase {

	@Override
	public Animation getShowAnimation() {
		return EdgeSlideAnimation.create(300);
	}

	@Override
	public Animation getHideAnimation() {
		return new EdgeSlideAnimation(300);
	}

	@Override
	protected CustomFragment createFragment() {
		return new CutPanelFragment();
	}
}
