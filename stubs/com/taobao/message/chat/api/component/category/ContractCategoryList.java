// Stand-in for the message chat kit's category list contract: the list's view state (resumed, has a load-more footer,
// and "loading", "empty" or another state).
package com.taobao.message.chat.api.component.category;

import com.taobao.message.container.common.mvp.BaseState;

public interface ContractCategoryList {
    class State extends BaseState {
        public boolean onResume;
        public boolean isFooter;
        public String state;
    }
}
