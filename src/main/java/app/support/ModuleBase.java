/*
 * Abstract editor module that keeps a host controller, params and bundle set through chainable
 * setters, and owns one fragment created lazily. getFragment builds the fragment on first use via
 * createFragment and links it back to this module. commit2 and rollback2 forward to that fragment,
 * creating it if needed. Show and hide animations and the overlay hook return null unless
 * overridden.
 */
package app.support;

import android.os.Bundle;
import android.view.animation.Animation;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public abstract class ModuleBase {

	private EditorController host;

	private TaopaiParams params;

	private Bundle bundle;

	private CustomFragment fragment;

	public final CustomFragment getFragment() {
		// createFragment must not return null, because setModule is called on its result.
		if (fragment == null) {
			fragment = this.createFragment();
			fragment.setModule(this);
		}
		return fragment;
	}

	protected abstract CustomFragment createFragment();

	public final ModuleBase setHost(EditorController host) {
		this.host = host;
		return this;
	}

	public final ModuleBase setParams(TaopaiParams params) {
		this.params = params;
		return this;
	}

	public final ModuleBase setBundle(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	public EditorController getHost() {
		return host;
	}

	public TaopaiParams getParams() {
		return params;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void commit2() {
		CustomFragment fragment = getFragment();
		fragment.commit();
	}

	public void rollback2() {
		CustomFragment fragment = getFragment();
		fragment.rollback();
	}

	public Animation getShowAnimation() {
		return null;
	}

	public IntSize createOverlay(int width, int height) {
		return null;
	}

	public Animation getHideAnimation() {
		return null;
	}

}
