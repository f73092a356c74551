/*
 * Looks up title coordinates by index, extrapolating past either end of the list.
 */
package app.support;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PositionDataUtil {
    /**
     * 通过位置下标，得到指定位置的锚点坐标
     *
     * @param positionDataList 坐标列表
     * @param position         位置
     * @return 指定位置的锚点坐标
     */
    public static PositionData getPositionData(List<PositionData> positionDataList, int position) {
        if (position >= 0 && position <= positionDataList.size() - 1) {
            return positionDataList.get(position);
        } else {

            // Out of range, the nearest end entry is shifted by whole widths. With three titles
            // 100 wide at lefts 0, 100 and 200, index 4 becomes a shift of 2 from the last title,
            // giving left 400; index -1 gives left -100.
            PositionData result = new PositionData();
            PositionData positionData = new PositionData();

            if (position < 0 && positionDataList.size() > 0) {
                positionData = positionDataList.get(0);
            } else if (positionDataList != null && positionDataList.size() > 0) {
                position = position - positionDataList.size() + 1;
                positionData = positionDataList.get(positionDataList.size() - 1);
            } else {
                // An empty list falls back to a freshly constructed entry with no shift.
                position = 0;
            }


            result.left = positionData.left + positionData.width() * position;
            // Vertical coordinates are copied without any shift.
            result.top = positionData.top;
            result.right = positionData.right + positionData.width() * position;
            result.bottom = positionData.bottom;
            result.contentLeft = positionData.contentLeft + positionData.width() * position;
            result.contentTop = positionData.contentTop;
            result.contentRight = positionData.contentRight + positionData.width() * position;
            result.contentBottom = positionData.contentBottom;


            return result;
        }
    }


}
