/*
 * Callback through which the pager adapter reports a tap on a page.
 */
package com.taobao.android.detail.kit.extract.gallery;

import android.view.View;

public interface GalleryClickListener {
	public void onClick(View v);
}
