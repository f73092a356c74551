/*
 * Person mention model. Its userId serves as its id, so mentions of one user share a registry
 * group. It converts to a stored item or to '[at:name]' block text.
 */
package com.taobao.android.community.comment.ait;

import com.taobao.android.community.comment.ait.model.AitData;

import java.io.Serializable;

public class AitItemModel extends BaseItemModel implements Serializable {
    public String userId;

    public AitItemModel() {
    }

    public AitItemModel(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return userId;
    }

    public AitData.AitItem toAitItem() {
        return new AitData.AitItem(this.displayName, userId);
    }

    @Override
    public String getAitDataBlockText() {
        return "[at:" + this.displayName + "]";
    }
}
