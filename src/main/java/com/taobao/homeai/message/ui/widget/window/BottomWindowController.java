/*
 * Turns the first JSON object of a card list into a bottom window, deciding whether to show the
 * card at once or only a cart button. It builds its BottomWindowView and registers itself as that
 * view's UiCaller, so cart taps and close actions come back here to swap between the card and the
 * button.
 */
package com.taobao.homeai.message.ui.widget.window;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BottomWindowController implements BottomWindowView.UiCaller, CardActionCallback{

    private Context context;
    private JSONObject data;
    private String identify;
    private BottomWindowView bottomWindowView;
    private FromEnum from = FromEnum.DEFAUTL;


    public BottomWindowController(Context context, FromEnum from){
        this.context = context;
        this.from = from;
        bottomWindowView = new BottomWindowView(this.context);
        bottomWindowView.setUiCaller(this);
    }

    public void bindData(JSONArray datas) {
        if (null == datas || datas.isEmpty()) {
            return;
        }
        // Only the first element is used and it must be a JSONObject; it is stored only if it has
        // an identify key, so otherwise data and identify keep their earlier values.
        Object[] allData = datas.toArray();
        if(allData != null && allData.length > 0) {
            storeData((JSONObject) allData[0]);
            if(null == data || null == data.getJSONArray("items") || data.getJSONArray("items").size() <= 0) {
                return;
            }
        }
        //展示logic
        if("section_good".equals(identify)) {
            if(from == FromEnum.FIRST_GUIDE) {
                onCartClick();
            }else {
                bottomWindowView.setCartBtnVisibility(View.VISIBLE);
            }
        }else {
            onCartClick();
        }
    }

    public void setCardAction2(CardActionCallback.CardAction cardAction) {
        bottomWindowView.setCardAction(cardAction);
    }

    private void storeData(JSONObject jsonData){
        if (jsonData.containsKey("identify")) {
            String identify = jsonData.getString("identify");
            data = jsonData;
            this.identify = identify;
        }
    }

    public BottomWindowView getBottomWindowView(){
        return bottomWindowView;
    }

    @Override
    public void onCloseCard() {
        bottomWindowView.removeCard();
        if(null != data) {
            bottomWindowView.setCartBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCartClick() {
        // Wraps the stored object in a one-element array because the view takes a list of cards.
        JSONArray array = new JSONArray();
        array.add(data);
        bottomWindowView.setData(array);
        bottomWindowView.setCartBtnVisibility(View.GONE);
    }
}
