/*
 * Turns an action model into an event by matching its type string, passing the action's params or
 * the node to the event's constructor. Share actions take a second step in which the iconType
 * param picks the share type. Any unmatched type, a null action or an empty type gives null.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class DefaultActionEventFactory implements ActionEventFactory3 {

    @Override
    public Event createEvent(ActionModel actionModel, NodeBundle node, JSONObject jsonObject, Map<String, Object> param) {
        // TextUtils.isEmpty covers both null and "", so an action without a type never reaches the
        // switch.
        if (actionModel != null && !TextUtils.isEmpty(actionModel.type)) {
            switch (actionModel.type) {
                case "buy_now":
                    return new BuyNowEvent(actionModel.params);
                case "open_common_float_dialog":
                    return new UrlParamEvent(actionModel.params);
                case "go_back":
                    return new GoBackEvent();
                case "add_to_cart":
                    // Unlike most branches here, this one passes neither params nor node, so the
                    // holder starts empty.
                    return new ComponentParamHolder();
                case "share":
                    return createShareEvent(actionModel, node);
                case "open_ww":
                    return new OpenWangWangEvent(actionModel.params);
                case "open_guarantee":
                    // Gets the node rather than the params; RightsEvent reads its rights data from
                    // that node.
                    return new RightsEvent(node);
                case "ihome_jump_upload_photo":
                    return new EmptyEvent();
                default:
                    return null;
            }
        }

        return null;
    }

    /**
     * A missing params object, a missing iconType key or an empty iconType gives the default share
     * type without params. Otherwise the key is read as a decimal integer; for example, "3" gives
     * SHARE_TYPE_GIFT.
     */
    private Event createShareEvent(ActionModel actionModel, NodeBundle componentModel) {
        DetailShareModel detailShareModel = null;
        JSONObject jsonObject = actionModel.params;
        if (jsonObject == null ||
                !jsonObject.containsKey("iconType")
                || TextUtils.isEmpty(jsonObject.getString("iconType"))) {
            detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT);
        } else {
            int type = Integer.parseInt(jsonObject.getString("iconType"));
            switch (type) {
                // Only 1 and any unlisted number keep the action's params. 2, 3 and 4 build the
                // model from the share type alone.
                case 1:
                    detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT, actionModel.params);
                    break;
                case 2:
                    detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_PRESENT);
                    break;
                case 3:
                    detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_GIFT);
                    break;
                case 4:
                    detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_AWARD);
                    break;
                default:
                    detailShareModel = new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT, actionModel.params);
            }
        }
        return detailShareModel;
    }
}
