/*
 * Holds the house being shown in a LiveData and drives the billboard view from it. Choosing a
 * scene updates the design button at once, then requests that scene's sample rooms. Loading cases
 * sends a request for the house's city and community and parses the caseList array into case
 * objects. Both paths read the house at call time and do nothing when it, or the part they need,
 * is missing. Both check that the view is still attached before handing it results.
 */
package tb;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.tphome_myhouse.data.TPHHouseCase;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.data.request.TPHMyHouseCommunityCaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the house the billboard shows; for the selected scene it loads the sample rooms and
 * names the design button, and it loads the cases of the house's community (program.get,
 * answered as {"caseList": [...]}).
 */
public class BillboardPresenter extends LiquidBasePresenter<BillboardView> {

    private final MutableLiveData<TPHMyHouse> houseLiveData = new MutableLiveData<>();

    public MutableLiveData<TPHMyHouse> getHouseLiveData() {
        return houseLiveData;
    }

    public void loadMyHouse(TPHMyHouse myHouse) {
        // LiveData.setValue must be called on the main thread; observers of the LiveData then see
        // the new house.
        houseLiveData.setValue(myHouse);
    }

    public void onSceneSelected(final int index) {
        final TPHMyHouse house = houseLiveData.getValue();
        if (house == null) {
            return;
        }
        // The button is updated even when getScene returns null, before the early return below, so
        // the view gets the null as well.
        TPHMyHouse.Scene scene = house.getScene(index);
        BillboardView view = getUi();
        if (view != null) {
            view.updateDesignSceneBtn(scene);
        }
        if (scene == null) {
            return;
        }
        // A house without house details still loads rooms, with a null layout id.
        String houseLayoutId = house.getHouse() != null ? house.getHouse().getHouseLayoutId() : null;
        // index and house are captured as final so the callback reports the rooms against the
        // scene that was chosen, even if the LiveData changes meanwhile.
        MyHouseScenePresenter.requestSampleRooms(house.getId(), houseLayoutId, scene, new MyHouseScenePresenter.SampleRoomCallback() {
            @Override
            public void onSampleRooms(List<TPHMyHouse.RoomProgram> programs) {
                // The callback may run after the view is gone, so getUi is read again here instead
                // of reusing the earlier view.
                BillboardView view = getUi();
                if (view != null) {
                    view.updateSampleRoomList(house, index, programs);
                }
            }
        });
    }

    public void loadCommunityCase() {
        TPHMyHouse house = houseLiveData.getValue();
        if (house == null || house.getGeographic() == null) {
            return;
        }
        TPHMyHouseCommunityCaseRequest request = new TPHMyHouseCommunityCaseRequest(house.getGeographic().getGbCityCode(),
                house.getGeographic().getCommunityCode());
        MyHouseScenePresenter.send(request, "MY_HOUSE_COMMUNITY_CASE", new ResultListener() {
            @Override
            public void onResult(BaseMtopRequest request, String result, boolean fromCache) {
                // When the result parses to null or has no caseList, the loop runs zero times and
                // an empty list is shown.
                JSONObject json = JSON.parseObject(result);
                JSONArray cases = json == null ? null : json.getJSONArray("caseList");
                List<TPHHouseCase> list = new ArrayList<>();
                for (int i = 0; cases != null && i < cases.size(); i++) {
                    JSONObject item = cases.getJSONObject(i);
                    // Arguments go into the TPHHouseCase constructor by position, and the seventh
                    // is always null; caseType becomes 0 when it is missing, through getIntValue.
                    list.add(new TPHHouseCase(item.getString("contentId"), item.getString("clickUrl"),
                            item.getString("coverUrl"), item.getIntValue("caseType"), item.getString("communityName"),
                            item.getString("title"), null, item.getString("styleName"), item.getString("styleCode"),
                            item.getString("authorAvatarUrl"), item.getString("authorName")));
                }
                showCases(list);
            }

            @Override
            public void onFailure(BaseMtopRequest request, String result, boolean fromCache) {
                // A failed request shows an empty list, the same as an answer with no cases.
                showCases(new ArrayList<TPHHouseCase>());
            }
        });
    }

    /** The params of the community cases list: the house's city and community. */
    public void appendParams(HashMap<String, String> params) {
        TPHMyHouse house = houseLiveData.getValue();
        // Without geography the params are left untouched.
        if (house != null && house.getGeographic() != null) {
            params.put("cityCode", house.getGeographic().getGbCityCode());
            params.put("communityCode", house.getGeographic().getCommunityCode());
        }
    }

    private void showCases(List<TPHHouseCase> list) {
        BillboardView view = getUi();
        if (view != null) {
            view.updateCommunityCaseList(list);
        }
    }
}
