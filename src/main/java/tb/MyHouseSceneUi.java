package tb;

import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import java.util.List;

/**
 * An empty my-house scene as its presenter sees it.
 */
public interface MyHouseSceneUi {

    void onSampleRoomSuccess(List<TPHMyHouse.RoomProgram> roomPrograms);
}
