/*
 * Copies decoration fields between TPHDecorationInfo and two value objects. TPHDecorationInfo
 * holds its fields in nested houseInfo.geographic, houseLayout and decoration objects. The two
 * apply methods merge a VO into existing decoration info, where some fields are overwritten
 * outright and others only when the VO has a value. fillStoreFromHouse copies a house VO into a
 * store VO. toStoreVO goes the other way and treats zero or empty values as unset.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.tphome.common.userinfo.bean.TPHDecorInfoStoreVO;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.common.userinfo.bean.TPHHouseInfoVO;

@SuppressWarnings("unused")
public class DecorationInfoConverter {
    /**
     * Merges house data into decorationInfo, and a null argument on either side makes it a no-op.
     * houseInfo, geographic and houseLayout are dereferenced without checks, so they must already
     * exist.
     */
    public static void applyHouseInfo(TPHDecorationInfo decorationInfo, TPHHouseInfoVO houseInfoVO) {
        if (houseInfoVO == null) {
            return;
        }
        if (decorationInfo == null) {
            return;
        }
        // Community code and name, houseImage, address and houseLayoutId are copied
        // unconditionally, so a null in the VO clears the current value.
        decorationInfo.houseInfo.geographic.communityCode = houseInfoVO.communityCode;
        decorationInfo.houseInfo.geographic.communityName = houseInfoVO.communityName;

        // The room counts and area are copied only when present. For example, if bedRoomCount is
        // null in the VO and 3 in decorationInfo, it stays 3.
        if (houseInfoVO.livingRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.livingRoomCount = houseInfoVO.livingRoomCount;
        }
        if (houseInfoVO.bedRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.bedRoomCount = houseInfoVO.bedRoomCount;
        }
        if (houseInfoVO.bathRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.bathRoomCount = houseInfoVO.bathRoomCount;
        }
        decorationInfo.houseInfo.houseLayout.houseImage = houseInfoVO.houseImage;
        if (houseInfoVO.area != null) {
            decorationInfo.houseInfo.houseLayout.area = houseInfoVO.area;
        }
        decorationInfo.houseInfo.geographic.address = houseInfoVO.address;
        decorationInfo.houseInfo.houseLayout.houseLayoutId = houseInfoVO.houseLayoutId;
    }

    /**
     * Merges store data into decorationInfo in the same way as applyHouseInfo, and it also covers
     * the budget range, area range, gross area and decoration demand. houseInfo and its nested
     * objects must already be non-null.
     */
    public static void applyStoreInfo(TPHDecorationInfo decorationInfo, TPHDecorInfoStoreVO storeVO) {
        if (decorationInfo == null) {
            return;
        }
        if (storeVO == null) {
            return;
        }
        // Copied even when null, so a store VO without a demand clears the existing one.
        decorationInfo.decorationDemand = storeVO.decorationDemand;

        if (storeVO.gbCityCode != null) {
            decorationInfo.houseInfo.geographic.gbCityCode = storeVO.gbCityCode;
        }
        // City name and both community fields are overwritten unconditionally, unlike gbCityCode
        // just above.
        decorationInfo.houseInfo.geographic.cityName = storeVO.cityName;
        decorationInfo.houseInfo.geographic.communityCode = storeVO.communityCode;
        decorationInfo.houseInfo.geographic.communityName = storeVO.communityName;

        if (storeVO.maxHouseArea != null) {
            decorationInfo.houseInfo.houseLayout.maxHouseArea = storeVO.maxHouseArea;
        }
        if (storeVO.minHouseArea != null) {
            decorationInfo.houseInfo.houseLayout.minHouseArea = storeVO.minHouseArea;
        }
        if (storeVO.maxBudget != null) {
            decorationInfo.houseInfo.decoration.maxBudget = storeVO.maxBudget;
        }

        if (storeVO.minBudget != null) {
            decorationInfo.houseInfo.decoration.minBudget = storeVO.minBudget;
        }

        if (storeVO.livingRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.livingRoomCount = storeVO.livingRoomCount;
        }

        if (storeVO.bedRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.bedRoomCount = storeVO.bedRoomCount;
        }

        if (storeVO.bathRoomCount != null) {
            decorationInfo.houseInfo.houseLayout.bathRoomCount = storeVO.bathRoomCount;
        }

        decorationInfo.houseInfo.houseLayout.houseImage = storeVO.houseImage;

        if (storeVO.area != null) {
            decorationInfo.houseInfo.houseLayout.area = storeVO.area;
        }
        if (storeVO.grossArea != null) {
            decorationInfo.houseInfo.houseLayout.grossArea = storeVO.grossArea;
        }
        // Here houseLayoutId is guarded, whereas applyHouseInfo always copies it.
        if (storeVO.houseLayoutId != null) {
            decorationInfo.houseInfo.houseLayout.houseLayoutId = storeVO.houseLayoutId;
        }
        return;
    }

    /**
     * Copies house fields into storeVO, and a null argument makes it a no-op. Every assignment is
     * unconditional, so nulls in the house VO clear the store fields. Budget, area range,
     * grossArea and decorationDemand are left untouched.
     */
    public static void fillStoreFromHouse(TPHDecorInfoStoreVO storeVO, TPHHouseInfoVO houseInfoVO) {
        if (houseInfoVO == null) {
            return;
        }
        if (storeVO == null) {
            return;
        }
        storeVO.communityCode = houseInfoVO.communityCode;
        storeVO.communityName = houseInfoVO.communityName;

        storeVO.livingRoomCount = houseInfoVO.livingRoomCount;

        storeVO.bedRoomCount = houseInfoVO.bedRoomCount;

        storeVO.bathRoomCount = houseInfoVO.bathRoomCount;

        storeVO.houseImage = houseInfoVO.houseImage;

        // The house VO's cityCode fills the store's gbCityCode field.
        storeVO.gbCityCode = houseInfoVO.cityCode;

        storeVO.cityName = houseInfoVO.cityName;

        storeVO.area = houseInfoVO.area;

        storeVO.houseImage = houseInfoVO.houseImage;

        storeVO.houseLayoutId = houseInfoVO.houseLayoutId;
    }

    /**
     * Builds a new store VO from decorationInfo, or returns null for null input. A field is set
     * only when its source is nonzero or non-empty, so unset sources leave the VO's defaults. For
     * example, minBudget 0 and maxBudget 500 set only maxBudget.
     */
    public static TPHDecorInfoStoreVO toStoreVO(TPHDecorationInfo decorationInfo) {
        if (decorationInfo == null) {
            return null;
        }
        TPHDecorInfoStoreVO storeVO = new TPHDecorInfoStoreVO();
        // Only the exact empty string is skipped, so a null demand still passes this check and is
        // assigned.
        if (!"".equals(decorationInfo.decorationDemand)) {
            storeVO.decorationDemand = decorationInfo.decorationDemand;
        }

        // Zero counts as unset, so a real zero value is never carried into the store VO.
        if (decorationInfo.houseInfo.geographic.gbCityCode != 0) {
            storeVO.gbCityCode = decorationInfo.houseInfo.geographic.gbCityCode;
        }
        // TextUtils.isEmpty skips both null and empty strings for the text fields.
        if (!TextUtils.isEmpty(decorationInfo.houseInfo.geographic.cityName)) {
            storeVO.cityName = decorationInfo.houseInfo.geographic.cityName;
        }
        if (!TextUtils.isEmpty(decorationInfo.houseInfo.geographic.communityName)) {
            storeVO.communityName = decorationInfo.houseInfo.geographic.communityName;
        }
        if (!TextUtils.isEmpty(decorationInfo.houseInfo.geographic.communityCode)) {
            storeVO.communityCode = decorationInfo.houseInfo.geographic.communityCode;
        }
        if (decorationInfo.houseInfo.decoration.minBudget != 0) {
            storeVO.minBudget = decorationInfo.houseInfo.decoration.minBudget;
        }
        if (decorationInfo.houseInfo.decoration.maxBudget != 0) {
            storeVO.maxBudget = decorationInfo.houseInfo.decoration.maxBudget;
        }
        if (decorationInfo.houseInfo.houseLayout.minHouseArea != 0) {
            storeVO.minHouseArea = decorationInfo.houseInfo.houseLayout.minHouseArea;
        }
        if (decorationInfo.houseInfo.houseLayout.maxHouseArea != 0) {
            storeVO.maxHouseArea = decorationInfo.houseInfo.houseLayout.maxHouseArea;
        }
        if (decorationInfo.houseInfo.houseLayout.livingRoomCount != 0) {
            storeVO.livingRoomCount = decorationInfo.houseInfo.houseLayout.livingRoomCount;
        }
        if (decorationInfo.houseInfo.houseLayout.bathRoomCount != 0) {
            storeVO.bathRoomCount = decorationInfo.houseInfo.houseLayout.bathRoomCount;
        }
        if (decorationInfo.houseInfo.houseLayout.bedRoomCount != 0) {
            storeVO.bedRoomCount = decorationInfo.houseInfo.houseLayout.bedRoomCount;
        }
        if (!TextUtils.isEmpty(decorationInfo.houseInfo.houseLayout.houseImage)) {
            storeVO.houseImage = decorationInfo.houseInfo.houseLayout.houseImage;
        }
        if (decorationInfo.houseInfo.houseLayout.area != 0) {
            storeVO.area = decorationInfo.houseInfo.houseLayout.area;
        }
        if (decorationInfo.houseInfo.houseLayout.grossArea != 0) {
            storeVO.grossArea = decorationInfo.houseInfo.houseLayout.grossArea;
        }
        if (!TextUtils.isEmpty(decorationInfo.houseInfo.houseLayout.houseLayoutId)) {
            storeVO.houseLayoutId = decorationInfo.houseInfo.houseLayout.houseLayoutId;
        }
        return storeVO;
    }

}
