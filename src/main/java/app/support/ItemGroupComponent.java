/*
 * Synthetic component that stands for one item's ITEM, info and pay parts after
 * ComponentListBuilder's merger groups them; ComponentFactory2 maps it to BLOCK.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;

public class ItemGroupComponent extends Component {

	public ItemComponent itemComponent;
	public ItemInfoComponent itemInfoComponent;
	public ItemPayComponent itemPayComponent;

	public ItemGroupComponent() {
		type = ComponentType.SYNTHETIC;
	}

	@Override
	public JSONObject getData() {
		return itemInfoComponent.getData();
	}
}
