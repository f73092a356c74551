/*
 * Decision hook asked whether a given player view should play or pause for a component.
 */
package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

public interface PlayerEventFilter {
     boolean shouldPlay(com.taobao.avplayer.s view, IDMComponent component);

     boolean shouldPause(com.taobao.avplayer.s view, IDMComponent component);
}
