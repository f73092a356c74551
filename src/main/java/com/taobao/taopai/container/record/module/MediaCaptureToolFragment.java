/*
 * Base fragment for record modules, shown embedded or as a dialog as chosen by useAsDialog at
 * creation. It holds its module and offers a reusable loading dialog. finish removes the fragment
 * in the way that matches how it is shown. Subclasses implement the state and completion hooks,
 * and complete is the public entry for completion.
 */
package com.taobao.taopai.container.record.module;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.support.JoinBuilder;

import com.taobao.taopai.business.view.share.MessageDialog;

public abstract class MediaCaptureToolFragment<T extends RecordModule> extends DialogFragment {
	protected T mModule;
	private MessageDialog mLoadingView;

	/**
	 * Used as the tag when the hub shows this fragment as a dialog; the default is null.
	 */
	public String getFragmentTag() {
	    return null;
    }

	public boolean useAsDialog() {
	    return false;
    }

	@Override
	@CallSuper
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowsDialog(useAsDialog());
	}


	public void setModule(T module) {
		this.mModule = module;
	}

	public final void showProgress() {
		showProgress(R.string.taopai_busy_loading);
	}

	public final void showProgress(@StringRes int res) {
		if (null == mLoadingView) {
			// Created on first use and reused; the message is set only when the string is
			// non-empty.
			mLoadingView = new MessageDialog(getContext());
		}
		mLoadingView.show();

		String message = getString(res);
		if (!TextUtils.isEmpty(message)) {
			mLoadingView.setMessage(message);
		}
	}

	public final void dismissProgress() {
		if (null != mLoadingView) {
			try {
				mLoadingView.dismiss();
			} catch (Throwable throwable) {
			}
		}
	}


	public final void finish() {
		// A dialog is dismissed; an embedded fragment is removed in a new transaction from its own
		// fragment manager, so it must still be attached.
		if (useAsDialog()) {
			dismiss();
		} else {
			FragmentTransaction transaction=getFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		}

	}

	@Deprecated
	protected abstract void onStateUpdated(String key, Object value);

	/**
	 * join builder for outside join
	 * 相当于对外接口
	 *
	 * @param joinBuilder
	 */

	@Deprecated
	protected abstract void onComplete(JoinBuilder joinBuilder);

	/**
	 * Final public entry that forwards to the protected onComplete hook.
	 */
	public final void complete(JoinBuilder joinBuilder) {
		onComplete(joinBuilder);
	}
}
