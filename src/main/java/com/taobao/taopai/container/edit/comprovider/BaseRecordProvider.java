/*
 * Base for record-condition providers: gives empty bodies to the binding, capture, reset, release
 * and enable methods of CompProvider and returns 0 from filterState, so subclasses implement only
 * the preview, seek and recorder methods.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;

@ProviderCondition(conditon = ProviderCondition.Condition.RECORD)
public abstract class BaseRecordProvider implements CompProvider {

    @Override
    public void bindProject(Project project) {

    }

    @Override
    @Deprecated
    public void startCapture() {
    }

    @Override
    @Deprecated
    public void stopCapture() {
    }

    @Override
    @Deprecated
    public void reset() {
    }

    @Override
    @Deprecated
    public void release() {
    }

    @Override
    @Deprecated
    public int filterState(int flag) {
        return 0;
    }

    @Override
    @Deprecated
    public void setEnabled(boolean enabled) {
    }

}
