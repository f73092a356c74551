/*
 * Callback for a tap on a category row, given its adapter position and its bean.
 */
package com.taobao.taopai.business.music.type;

import com.taobao.taopai.material.bean.MusicCategoryBean;

interface OnCategoryClickListener {
    void onCategoryClick(int position, MusicCategoryBean musicCategory);
}
