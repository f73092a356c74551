/*
 * Builds a sample-room request from the house id, an optional layout id and the scene's fields
 * (scene, room index, room code, room id). It sends the request through a one-off Mtop executor
 * that has no parser and hands the result of HouseTitleUtils.programsFromJson to a callback. The
 * instance method routes that callback to the attached UI. The static method lets other callers
 * pass their own callback and a layout id.
 */
package tb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;
import com.taobao.homeai.liquid_ext.network.api.MtopRequestExecutor;
import com.taobao.homeai.liquid_ext.network.api.ResponseConverter;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.data.request.TPHMyHouseSampleRoomRequest;
import com.taobao.tphome.tphome_myhouse.utils.HouseTitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the sample rooms of one scene of the user's house (myhome.template, answered as
 * {"programList": [...]}). A failed request hands on an empty list.
 */
public class MyHouseScenePresenter extends LiquidBasePresenter<MyHouseSceneUi> {

    public interface SampleRoomCallback {
        void onSampleRooms(List<TPHMyHouse.RoomProgram> programs);
    }

    /**
     * Passes a null layout id. The UI is looked up only when the answer arrives, so if no UI is
     * attached then, the result is dropped.
     */
    public void requestSampleRooms(String houseId, TPHMyHouse.Scene scene) {
        requestSampleRooms(houseId, null, scene, new SampleRoomCallback() {
            @Override
            public void onSampleRooms(List<TPHMyHouse.RoomProgram> programs) {
                MyHouseSceneUi ui = getUi();
                if (ui != null) {
                    ui.onSampleRoomSuccess(programs);
                }
            }
        });
    }

    public static void requestSampleRooms(String houseId, String houseLayoutId, TPHMyHouse.Scene scene,
                                          final SampleRoomCallback callback) {
        TPHMyHouseSampleRoomRequest request = new TPHMyHouseSampleRoomRequest(houseId, scene.getScene(),
                scene.getRoomIndex(), scene.getRoomCode(), scene.getRoomId(), houseLayoutId);
        send(request, "MY_HOUSE_SAMPLE_ROOM", new ResultListener() {
            @Override
            public void onResult(BaseMtopRequest request, String result, boolean fromCache) {
                // If the body does not parse to an object, programsFromJson gets null, but the
                // callback is still called.
                JSONObject json = JSON.parseObject(result);
                callback.onSampleRooms(HouseTitleUtils.programsFromJson(json == null ? null : json.getJSONArray("programList")));
            }

            @Override
            public void onFailure(BaseMtopRequest request, String result, boolean fromCache) {
                // On failure the callback gets a new empty list rather than null, so callers can
                // iterate without a null check.
                callback.onSampleRooms(new ArrayList<TPHMyHouse.RoomProgram>());
            }
        });
    }

    /**
     * Wraps any request type in an anonymous executor whose getParser returns null, so the
     * listener receives the response as text; it is sent with executeWithCache(request, false).
     */
    static <T extends BaseMtopRequest> void send(T request, String moduleName, ResultListener listener) {
        new MtopRequestExecutor<T>(listener, moduleName) {
            @Override
            public ResponseConverter getParser() {
                return null;
            }
        }.executeWithCache(request, false);
    }
}
