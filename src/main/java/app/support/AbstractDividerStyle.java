/*
 * Base for synthetic components that carry a list of DividerLine rows. Each subclass fills the
 * list in initDividers, which this constructor calls before any subclass field initializers run.
 */
package app.support;

import android.content.Context;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

import java.util.ArrayList;

public abstract class AbstractDividerStyle extends Component {

	protected ArrayList<DividerLine> dividers;


	public AbstractDividerStyle(Context context) {
		type = ComponentType.SYNTHETIC;
		initDividers(context);
	}

	public ArrayList<DividerLine> getDividers() {
		return dividers;
	}

	public abstract void initDividers(Context context);
}
