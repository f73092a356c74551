/*
 * Callbacks the presenter uses to push scene, sample room and community case results into the
 * billboard.
 */
package tb;

import com.taobao.tphome.tphome_myhouse.data.TPHHouseCase;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import java.util.List;

/**
 * The my-house billboard as its presenter sees it.
 */
public interface BillboardView {

    void updateSampleRoomList(TPHMyHouse house, int index, List<TPHMyHouse.RoomProgram> programs);

    void updateCommunityCaseList(List<TPHHouseCase> list);

    /**
     * May receive a null scene, because the presenter passes getScene's result on unchecked.
     */
    void updateDesignSceneBtn(TPHMyHouse.Scene scene);
}
