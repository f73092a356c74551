/*
 * Holds a city name and an integer city code fixed by the constructor. Each getter hands the call
 * to the static $ipChange hook when it is set, and otherwise returns its field.
 */
package com.taobao.tphome.greet.model;

import com.android.alibaba.ip.runtime.IpChange;

public class CityInfo {
	public static transient volatile IpChange $ipChange;

	public String cityName;
	public int cityCode;

	public CityInfo(String cityName, int cityCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public String getCityName() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (String)ipChange.ipc$dispatch("a.()Ljava/lang/String;",new Object[]{this});
		}

		return cityName;
	}

	public int getCityCode() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return ((Number)ipChange.ipc$dispatch("b.()I",new Object[]{this})).intValue();
		}

		return cityCode;
	}
}
