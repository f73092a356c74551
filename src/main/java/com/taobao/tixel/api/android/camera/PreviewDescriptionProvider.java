/*
 * Exposes an optional FrameInfo consumer, so callers may receive null and must check before
 * passing a preview description.
 */
package com.taobao.tixel.api.android.camera;

import android.support.annotation.Nullable;

import app.support.ValueConsumer;
import com.taobao.taopai.media.FrameInfo;

public interface PreviewDescriptionProvider
{
    @Nullable
    ValueConsumer<FrameInfo> getPreviewDescription();
}
