// Stand-in for the Pissarro photo editor's result callback: the edited pictures, or a cancel.
package com.taobao.android.pissarro.external;

import java.util.List;

public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
