/*
 * Sends a click-tracking event carrying the owning component's current contentId whenever the
 * player lifecycle resumes or pauses, after the base class's own handling. Both callbacks send the
 * same "clickpause" event.
 */
package com.taobao.homeai.dovecontainer.immersive;

import com.taobao.homeai.dovecontainer.utils.TrackUtils;

import java.util.HashMap;

import app.support.PlayerLifecycle;

public class PauseClickListener extends PlayerLifecycle {
  /**
   * contentId is read when each event fires, so it always reflects the latest mounted cell.
   */
  public final ImmersiveComponent component;

  public PauseClickListener(ImmersiveComponent component) {
    this.component = component;
  }
  @Override
  public void onResume() {
    super.onResume();
    HashMap<String, String> pro = new HashMap<String, String>();
    pro.put("contentId", this.component.contentId);
    TrackUtils.trackClickEvent("Page_TPHome_videointeract","clickpause", pro);
  }
  @Override
  public void onPause() {
    super.onPause();
    HashMap<String, String> pro = new HashMap<String, String>();
    pro.put("contentId", this.component.contentId);
    TrackUtils.trackClickEvent("Page_TPHome_videointeract","clickpause", pro);
  }
}
