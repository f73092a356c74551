/*
 * Tracker that forwards prefix, id and arguments to the statistics library, tagged with CT.Button.
 */
package app.support;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class StatisticsTracker implements Tracker {
  @Override
  public void track(String prefix, String id, String ...args) {
    TBS.a_2.a(prefix, CT.Button, id, args);
  }
}
