package com.taobao.taopai.stage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.session.Composition0;

import java.io.Closeable;

import app.support.StageComponent;

/**
 * Defines a host lifecycle of start, stop and close, typed component lookup that may return null,
 * and an integer state. close is redeclared without Closeable's checked IOException.
 */
public interface StageHost extends Closeable
{
	@Deprecated
	Composition0 getComposition();

	@Nullable
	<T extends StageComponent> T getComponent(@NonNull Class<T> type);

	void start();

	void stop();

	@Override
	void close();

	void setState(int state);

	@Deprecated
	void setSize(int width, int height);
}
