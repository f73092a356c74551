// Stand-in for the detail SDK's description section item: a section a container provider
// makes for the page's nested scroll container, which is also the handle the section names back to it.
package com.taobao.android.detail.core.detail.widget.container;

public interface SectionItem extends c {
}
