// Stand-in for the message container's list component contract: the callback told when its items change.
package com.taobao.message.container.common.component;

import com.taobao.message.kit.util.ObservableList;

public interface ListComponent {
    abstract class OnListChangedCallback<T> {
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
        }
    }
}
