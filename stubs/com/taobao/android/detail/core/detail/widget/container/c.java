// Stand-in for the detail SDK's section handle (com.taobao.android.detail.core.detail.widget.container,
// obfuscated name c): the host's nested scroll container hands it to a section, and
// the section names it back when it tells the container that it changed.
package com.taobao.android.detail.core.detail.widget.container;

public interface c {
}
