/*
 * Creates the PageContainer for one page of a parsed container model.
 */
package com.taobao.pha.core.phacontainer;

public interface PageContainerFactory {

    PageContainer createPageContainer(PHAContainerModel.Page currentPage);
}
