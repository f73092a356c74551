/*
 * Carries one anti-fake scan result between the network layer and the UI. The public fields hold
 * the server's answer, getAntiFakeTrustType maps the trust code 1, 2 or 3 to AntiFakeTrust, and
 * getDefaultBlueStarData supplies a ready-made error result. The object is Parcelable over six of
 * its fields. writeToParcel, CREATOR and readFromParcel all use the same field order, so adding a
 * field means changing all three together.
 */
package com.taobao.taobao.scancode.antifake.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.tao.Globals;
import com.taobao.taobao.R;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop接口原料
 */
public class BlueStarResponseDataNew implements Parcelable, IMTOPDataObject {
	/**可信*/
	private static final String TRUST_VALUE_AUTHENIC = "1";
	/**不可信*/
	private static final String TRUST_VALUE_FAKE = "2";
	/**扫码错误*/
	private static final String TRUST_VALUE_ERROR = "3";

	/**
	 * These strings are read from resources at class load, so the application object must exist
	 * before this class is first touched.
	 */
	private static final String DEFAULT_FAKE_LINE1 = Globals.getApplication()
			.getString(R.string.scancode_antifake_check_data_default_fake_line1);
	private static final String DEFAULT_FAKE_LINE2 = Globals.getApplication()
			.getString(R.string.scancode_antifake_check_data_default_fake_line2);
	private static final String DEFAULT_FAKE_LINE3 = Globals.getApplication()
			.getString(R.string.scancode_antifake_check_data_default_fake_line3);

	/**
	 * 兼容扫码链接
	 */
	public String compatibleLink;
	/**
	 * 是否可信，1=可信，2＝不可信，3=扫码错误
	 */
	public String trust;
	/**
	 * 验证通过的次数
	 */
	public String scanCount;
	/**
	 * 鉴定商和版权方
	 */
	public String certificationInfo;
	public String shortName;
	/**
	 * 扫码结果页H5链接
	 */
	public String h5Url;
	/**
	 * 中间菜单区
	 */
	public String defineMenu;
	/**
	 * Neither this field nor shortName is written to the Parcel. A copy rebuilt from a Parcel
	 * therefore has type 1 and a null shortName, whatever the sender held.
	 */
	public int type = 1;
            
	public BlueStarResponseDataNew() {
	}

	public BlueStarResponseDataNew(String compatibleLink, String trust, String scanCount, String certificationInfo, String h5Url, String defineMenu) {
		this.compatibleLink = compatibleLink;
		this.trust = trust;
		this.scanCount = scanCount;
		this.certificationInfo = certificationInfo;
		this.h5Url = h5Url;
		this.defineMenu = defineMenu;
	}

	/**
	 * Unlike AntiFakeCheckData, this also knows code "3". A null or unknown trust, for example
	 * "4", returns null.
	 */
	public AntiFakeTrust getAntiFakeTrustType() {
		if (TextUtils.equals(TRUST_VALUE_AUTHENIC, trust)) {
			return AntiFakeTrust.AUTHENTIC;
		} else if (TextUtils.equals(TRUST_VALUE_FAKE, trust)) {
			return AntiFakeTrust.FAKE;
		} else if (TextUtils.equals(TRUST_VALUE_ERROR, trust)){
			return AntiFakeTrust.ERROR;
		}else{
			return null;
		}
	}

	/**
	 * 默认的用于显示的错误情况。
	 */
	public static BlueStarResponseDataNew getDefaultBlueStarData() {
		// Only trust and certificationInfo are set, so the result reads as code 3 with the third
		// default text, and its link, count and URLs stay null.
		BlueStarResponseDataNew blueStarResponseDataNew = new BlueStarResponseDataNew();
		blueStarResponseDataNew.trust = TRUST_VALUE_ERROR;
		blueStarResponseDataNew.certificationInfo = DEFAULT_FAKE_LINE3;
		return blueStarResponseDataNew;
	}

	public static final Creator<BlueStarResponseDataNew> CREATOR = new Creator<BlueStarResponseDataNew>() {
		@Override
		public BlueStarResponseDataNew createFromParcel(Parcel source) {
			// Reads the strings in exactly the order writeToParcel writes them. The constructor
			// parameters follow that same order.
			String compatibleLink = source.readString();
			String trust = source.readString();
			String scanCount = source.readString();
			String certificationInfo = source.readString();
			String h5Url = source.readString();
			String defineMenu = source.readString();
			return new BlueStarResponseDataNew(compatibleLink, trust, scanCount, certificationInfo, h5Url, defineMenu);
		}

		@Override
		public BlueStarResponseDataNew[] newArray(int size) {
			return new BlueStarResponseDataNew[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(compatibleLink);
		dest.writeString(trust);
		dest.writeString(scanCount);
		dest.writeString(certificationInfo);
		dest.writeString(h5Url);
		dest.writeString(defineMenu);
	}

	/**
	 * Overwrites the six parcelled fields in place, in writeToParcel's order. shortName and type
	 * keep their current values.
	 */
	public void readFromParcel(Parcel source) {
		compatibleLink = source.readString();
		trust = source.readString();
		scanCount = source.readString();
		certificationInfo = source.readString();
		h5Url = source.readString();
		defineMenu = source.readString();
	}
}
