/*
 * Wraps a CollectionParams object as a detail model and hands it back unchanged through getParam.
 */
package app.support;

import com.taobao.android.detail.core.event.params.CollectionParams;

public class CollectionParamHolder extends BaseDetailModel {

    public CollectionParams collectionParams;

    public CollectionParamHolder(CollectionParams collectionParams) {
        this.collectionParams = collectionParams;
    }

    @Override
    public Object getParam() {
        return collectionParams;
    }
}
