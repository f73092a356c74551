/*
 * Builds display strings for a home's decoration info, using only the parts that are present. A
 * null info object yields "", and the description reuses the room-count string as its final part.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.tphome.common.userinfo.bean.TPHDecorInfoStoreVO;

public class DecorInfoFormatter {
	/**
	 * The separator placed between non-empty parts of the description.
	 */
	public static final String DOT_DIVIDER = " . ";

	/**
	 * Appends each non-null count followed by its unit character, with no separators. For example,
	 * bed=3, living=2 and bath=null gives "3室2厅".
	 */
	public static String formatRoomCount(TPHDecorInfoStoreVO info) {
		if (info == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		if (info.bedRoomCount != null) {
			buffer.append(info.bedRoomCount);
			buffer.append("室");
		}
		if (info.livingRoomCount != null) {
			buffer.append(info.livingRoomCount);
			buffer.append("厅");
		}
		if (info.bathRoomCount != null) {
			buffer.append(info.bathRoomCount);
			buffer.append("卫");
		}
		return buffer.toString();
	}

	public static String formatDescription(TPHDecorInfoStoreVO info) {
		if (info == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(info.cityName)) {
			buffer.append(info.cityName);

		}
		if (!TextUtils.isEmpty(info.communityName)) {
			// The divider is added only when something precedes it, so the result never starts
			// with one. For example, with an empty city, community "A" and area 89, the result is
			// "A . 89㎡".
			if (buffer.length() != 0) {
				buffer.append(DOT_DIVIDER);
			}
			buffer.append(info.communityName);
		}
		if (info.area != null) {
			if (buffer.length() != 0) {
				buffer.append(DOT_DIVIDER);
			}
			buffer.append(info.area);
			buffer.append("㎡");
		}
		// An empty result means none of the three counts was set, and that part is then skipped.
		String roomCountName = formatRoomCount(info);
		if (!TextUtils.isEmpty(roomCountName)) {
			if (buffer.length() != 0) {
				buffer.append(DOT_DIVIDER);
			}
			buffer.append(roomCountName);
		}

		return buffer.toString();
	}
}
