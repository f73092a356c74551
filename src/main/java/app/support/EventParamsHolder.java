/*
 * Abstract detail model carrying BuyParams; the no-argument constructor leaves params null.
 */
package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

public abstract class EventParamsHolder extends BaseDetailModel{

    public BuyParams params;

    public EventParamsHolder(){

    }

    public EventParamsHolder(BuyParams buyParams){
        this.params = buyParams;
    }

}
