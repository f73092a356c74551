/*
 * Helpers for the purchase list: dp and screen-size conversions, a saved contact phone prefill,
 * keyboard hiding, and divider choice. addDividersAfter is the core. It finds the next component
 * that will be shown, using the same hidden and ComponentMatcher filter as ComponentListBuilder.
 * It then appends a thin, section, spacer or thick divider style, or nothing, based on both
 * components' codes.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.FormFieldComponent;

import java.util.List;

public class LayoutUtils {

	/**
	 * 将Dp值转换为Px
	 */
	public static int dpToPx(final Context context, final float dipValue) {
		if (context == null) {
			return 0;
		}
		final float density = context.getResources().getDisplayMetrics().density;
		// The cast truncates: 10dp at density 2.75 is 27.5 and returns 27. A null context returns
		// 0.
		return (int) (dipValue * density);
	}

	public static int getScreenWidth(Context context){
		if(context==null){
			return 0;
		}
		DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
		Configuration cf = context.getResources().getConfiguration(); //获取设备的配置信息

		// Returns the portrait width in either orientation, because landscape metrics swap the
		// sides. A 1080x1920 screen gives 1080 both ways; any non-portrait value takes the else
		// branch.
		if(cf.orientation == Configuration.ORIENTATION_PORTRAIT){
			return dMetrics.widthPixels;
		}else {
			return dMetrics.heightPixels;
		}
	}

	public static int getScreenHeight(Context context){
		if(context==null){
			return 0;
		}
		DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
		Configuration cf = context.getResources().getConfiguration(); //获取设备的配置信息

		// Mirror of getScreenWidth: the same screen gives 1920 in both orientations.
		if(cf.orientation == Configuration.ORIENTATION_PORTRAIT){
			return dMetrics.heightPixels;
		}else {
			return dMetrics.widthPixels;
		}
	}

	public static String getCellPhoneNum(Context context) {
		String userId = UserHelper.getCurrentUserId();
		if (userId == null)
			userId = "";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The key is the user id followed by purchaseCellPhoneNum, so each user has a separate
		// entry. A null id leaves only the suffix, and a missing entry returns an empty string.
		return preferences.getString(userId+ "purchaseCellPhoneNum", "");
	}

	/**
	 * Fills only an INPUT with the contacts plugin whose value is null. An existing value, even an
	 * empty one, is never replaced.
	 */
	public static void fillContactPhone(Context context, Component component) {
		if (component.getType() != ComponentType.INPUT) {
			return;
		}
		InputComponent subComponent = (InputComponent)component;
		if (subComponent.getPlugin() == InputComponentPlugin.CONTACTS) {
			if (subComponent.getValue() == null) {
				String phone = getCellPhoneNum(context);
				if (phone.isEmpty()) {
					return;
				}
				subComponent.setValue(phone);
			}
		}
	}

	//通过对比每个组件之间的间隔，决定分割线
	public static void addDividersAfter(Context context, int index, List<Component> components, List<Component> newComponents) {
		// Appends the divider for components[index] to newComponents. The component at index may
		// be hidden, as in the cuntaoSection call.
		Component component = components.get(index);
		Component nextComponent = null;
		int nextComponentCode = 0;
		int componentSize = components.size();
		// Skips hidden components and COM_MATCHER ones that ComponentMatcher rejects.
		while (++index < componentSize) {
			nextComponent = components.get(index);
			if (nextComponent.getStatus() == ComponentStatus.HIDDEN) {
				continue;
			}
			nextComponentCode = ComponentFactory2.getComponentCode(nextComponent);
			if (nextComponentCode == ComponentFactory2.COM_MATCHER) {
				if (ComponentMatcher.matches(nextComponent)) {
					break;
				}
			} else {
				break;
			}
		}
		// no visible, matching component follows
		if (index >= componentSize) {
			nextComponent = null;
		}

		// The last shown component always gets a ThinDividerStyle, whatever its own code.
		if (nextComponent == null) {
			newComponents.add(new ThinDividerStyle(context));
			return;
		}

		int componentCode = ComponentFactory2.getComponentCode(component);
		switch (componentCode) {
		// BRIDGE rows tagged overseaDelivery use addDividerFor; other BRIDGE rows get a section
		// divider.
		case ComponentFactory2.BRIDGE:
			if (component != null) {
				String tag = component.getTag();
				if (!TextUtils.isEmpty(tag) && tag.equals("overseaDelivery")) {
					addDividerFor(context, nextComponent, newComponents);
				} else {
					newComponents.add(new SectionDividerStyle(context));
				}
			}
			break;
		case ComponentFactory2.SECTION:
			// Two item groups in a row get a spacer. Otherwise a thick divider follows, unless the
			// item reports isLastItem. The cast holds because SECTION comes only from
			// ItemGroupComponent.
			if (componentCode == nextComponentCode) {
				newComponents.add(new SpacerDividerStyle(context));
			} else {
				ItemGroupComponent itemGroup = (ItemGroupComponent) component;
				if (!itemGroup.itemComponent.isLastItem()) {
					newComponents.add(new ThickDividerStyle(context));
				}
			}
			break;
		// Labels add a divider only when hidden and tagged cuntaoSection (thick) or when carrying
		// the lease and deposit tags below (section).
		case ComponentFactory2.ANNOTATION:
			if (component != null) {
				String tag = component.getTag();
				if (component.getStatus().equals(ComponentStatus.HIDDEN)
						&& !TextUtils.isEmpty(tag) && tag.equals("cuntaoSection")) {
					newComponents.add(new ThickDividerStyle(context));
				}
				if ("leaseDeposit".equals(tag) || "leaseDuration".equals(tag)
						|| "leaseFirstRental".equals(tag) || "sesameFreeDepositTips".equals(tag)) {
					newComponents.add(new SectionDividerStyle(context));
				}
			}
			break;
		case ComponentFactory2.ADDRESS:
			newComponents.add(new ThickDividerStyle(context));
			break;
		case ComponentFactory2.ORDER_PAY:
			newComponents.add(new ThickDividerStyle(context));
			break;
		case ComponentFactory2.SHOP_PROMOTION_DETAIL:
			newComponents.add(new ThickDividerStyle(context));
			break;
		// Adds a section divider only when both class checks below hold.
		case ComponentFactory2.INSTALLMENT_TOGGLE:
			if (component instanceof com.taobao.wireless.trade.mbuy.sdk.co.biz.o
					&& !(nextComponent instanceof com.taobao.wireless.trade.mbuy.sdk.co.biz.n)) {
				newComponents.add(new SectionDividerStyle(context));
			}
			break;
		case ComponentFactory2.OVERSEA_FEE_DESC:
			addDividerFor(context, nextComponent, newComponents);
			break;
		default:
			// No divider is inserted before an item group. For example, INPUT then ADDRESS adds
			// one, and INPUT then an item group adds none.
			if(nextComponentCode!=ComponentFactory2.SECTION) {
				newComponents.add(new SectionDividerStyle(context));
			}
			break;
		}
	}

	/**
	 * Acts only for an Activity with a focused view. HIDE_NOT_ALWAYS keeps a keyboard that was
	 * opened with SHOW_FORCED.
	 */
	public static void hideKeyboard(Context context) {
		if (context instanceof Activity) {
			Activity _activity = (Activity) context;
			View v = _activity.getCurrentFocus();
			if (v != null) {
				InputMethodManager inputMgr = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// section divider before form-like components, thick divider otherwise
	private static void addDividerFor(Context context, Component nextComponent, List<Component> newComponents) {
		boolean forInputAndToggle = nextComponent instanceof InputComponent
				|| nextComponent instanceof ToggleComponent
				|| nextComponent instanceof FormFieldComponent;
		if (forInputAndToggle) {
			newComponents.add(new SectionDividerStyle(context));
		} else {
			newComponents.add(new ThickDividerStyle(context));
		}
	}
}
