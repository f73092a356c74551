/*
 * Puts the effect panel in the module system: slide animations for showing and hiding, and a new
 * EffectPanelFragment whenever a fragment is requested.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.view.animation.Animation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EdgeSlideAnimation;
import app.support.ModuleBase;

public final class EffectPanelModule extends ModuleBase {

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
		return new EffectPanelFragment();
	}
}
