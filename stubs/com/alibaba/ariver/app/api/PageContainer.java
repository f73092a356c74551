// Stand-in for the mini-app engine (Ariver, a host this build has not): the container view a page renders into.
package com.alibaba.ariver.app.api;

import android.view.View;

public interface PageContainer {
    View getView();
}
