// Stand-in for the message kit's observable list: a list whose changes its owner reports to callbacks.
package com.taobao.message.kit.util;

import java.util.List;

public interface ObservableList<T> extends List<T> {
}
