/*
 * Reacts to collection state updates for a post. It copies the new count and selected flag from
 * the update into cell.l, then calls removeCell on the container for that cell.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class CollectionInteractHandler extends InteractStateHandler {

    @Override
    public void onStateChanged(TangramContainer container, BaseCell cell, JSONObject cellData) {
        String postNumber = cellData.getString("postNumber");
        String postSelected = cellData.getString("postSelected");
        // The values are stored as the strings read, or as null when the update lacks a field.
        cell.l.put("collectNum",postNumber);
        cell.l.put("collect",postSelected);
        container.removeCell(cell);
    }

    @Override
    public InteractType getInteractType() {
        return InteractType.COLLECTION;
    }

    @Override
    public String getStateName() {
        return "collection";
    }
}
