// Stand-in for the message chat kit's send-time formatter of the flow: a message shows its send time when it is the first shown or came more than five minutes after the one before it (HH:mm today, else M月d日 HH:mm).
package com.taobao.message.chat.component.messageflow.view.helper;

import android.content.Context;
import android.text.format.DateUtils;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeFormateHelper {
    private static final long INTERVAL = 5 * 60 * 1000L;

    public TimeFormateHelper(Context context, MessageFlowContract.Interface messageFlow) {
    }

    /** The time to show above the message at position, or "" when it follows the one before closely. */
    public String getDisplayDate(List<MessageVO> dataList, MessageVO messageVO, int position) {
        if (position > 0 && position <= dataList.size() && messageVO.sendTime - dataList.get(position - 1).sendTime <= INTERVAL) {
            return "";
        }
        String pattern = DateUtils.isToday(messageVO.sendTime) ? "HH:mm" : "M月d日 HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(messageVO.sendTime));
    }
}
