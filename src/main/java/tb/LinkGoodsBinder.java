package tb;

import android.widget.CheckBox;

import com.taobao.tphome.R;

/**
 * Shows on the publish form's goods button how many goods the video links; the button is activated while any are.
 */
public class LinkGoodsBinder {

    public static void bindCount(CheckBox button, int count) {
        if (count > 0) {
            button.setText(button.getResources().getString(R.string.tp_share_link_goods_count, count));
        } else {
            button.setText(R.string.tp_share_link_goods);
        }
        button.setActivated(count > 0);
    }
}
