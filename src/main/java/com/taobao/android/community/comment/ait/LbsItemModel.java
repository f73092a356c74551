/*
 * Place mention model carrying address, coordinates and poi id. It converts to a stored place item
 * or to '[loc:name]' block text.
 */
package com.taobao.android.community.comment.ait;

import com.taobao.android.community.comment.ait.model.AitData;

import java.io.Serializable;

public class LbsItemModel extends BaseItemModel implements Serializable {
    String address;
    String lat;
    String lng;
    String poiId;

    @Override
    public String getId() {
        // The id is lat and lng joined with no separator, for example '30.1' and '120.2' give
        // '30.1120.2'; places with the same id share a group.
        return lat + lng;
    }

    public AitData.LbsItem toLBSItem() {
        AitData.LbsItem item = new AitData.LbsItem();

        item.name = this.displayName;
        item.address = this.address;
        item.lat = this.lat;
        item.lng = this.lng;
        item.poiId = this.poiId;

        return item;
    }

    @Override
    public String getAitDataBlockText() {
        return "[loc:" + this.displayName + "]";
    }
}
