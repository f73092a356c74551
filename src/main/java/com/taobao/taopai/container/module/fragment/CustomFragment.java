/*
 * Base fragment bound to a module of type T, able to run embedded or as a dialog. The module
 * supplies the enter and exit animations, and subclasses override the empty hooks for state
 * updates, completion, commit, rollback and drafts. The final stateUpdated and complete methods
 * are the entry points that forward to onStateUpdated and onComplete. A message dialog, created on
 * first use, serves as the loading indicator.
 */
package com.taobao.taopai.container.module.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.animation.Animation;

import app.support.JoinBuilder;
import app.support.ModuleBase;

import com.taobao.taopai.business.draft.DraftPlaceholder;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.business.view.share.MessageDialog;

public class CustomFragment<T extends ModuleBase> extends DialogFragment {
    /**
     * Set through setModule; onCreateAnimation reads it, so it must be set before the fragment
     * animates.
     */
    private T mModule;
    private MessageDialog mLoadingView;

    public final void setModule(T module) {
        this.mModule = module;
    }

    public final T getModule() {
        return mModule;
    }

    public final void showProgress() {
        showProgress(R.string.taopai_busy_loading);
    }

    public final void showProgress(@StringRes int res) {
        if (null == mLoadingView) {
            // Created once on first use and reused by later calls.
            mLoadingView = new MessageDialog(getContext());
        }
        mLoadingView.show();

        // The message is applied only when the resolved string is non-empty; otherwise the dialog
        // keeps the message it showed before.
        String message = getString(res);
        if (!TextUtils.isEmpty(message)) {
            mLoadingView.setMessage(message);
        }
    }

    public final void dismissProgress() {
        if (null != mLoadingView) {
            // Any Throwable from dismiss is swallowed, and the dialog object is kept for the next
            // showProgress.
            try {
                mLoadingView.dismiss();
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses dialog or embedded display from useAsDialog, so overrides of that method must
        // not depend on state set after onCreate.
        setShowsDialog(useAsDialog());
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return mModule.getHideAnimation();
        } else {
            return mModule.getShowAnimation();
        }
    }

    public void onStateUpdated(String key, Object value) {
    }

    public void onComplete(JoinBuilder joinBuilder) {
    }

    public boolean useAsDialog() {
        return false;
    }

    public void rollback() {
    }

    public void commit() {
    }

    public void saveDraft(DraftPlaceholder placeholder) {
    }

    /** The photo-edit overlays save their page into a DraftWriter (a DraftPlaceholder). */
    public void saveDraft(DraftWriter writer) {
        // Forwards to the DraftPlaceholder overload, so subclasses need to override only that one;
        // the writer must be a DraftPlaceholder or the cast throws ClassCastException.
        saveDraft((DraftPlaceholder) writer);
    }

    public void restoreDraft(int version, Object draft) {
    }

    /**
     * 本类禁止调用，由父类框架调用
     *
     * @param key   事件名称
     * @param value 事件数据
     */
    public final void stateUpdated(String key, Object value) {
        onStateUpdated(key, value);
    }

    /**
     * 本类禁止调用
     *
     * @param joinBuilder
     */
    public final void complete(JoinBuilder joinBuilder) {
        onComplete(joinBuilder);
    }
}
