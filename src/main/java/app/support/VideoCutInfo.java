/*
 * Trim state for a video report: setRange stores a cut, and refresh applies it on top of earlier
 * ones.
 */
package app.support;

public class VideoCutInfo {
  public long cutStart;
  public long cutEnd;
  public long startTime;
  public float duration;

  public void refresh() {
    // Offsets add up: from startTime 0, setRange(500, 2500) then refresh gives startTime 500 and
    // duration 2000; then setRange(100, 600) and refresh give startTime 600 and duration 500.
    startTime += cutStart;
    duration = cutEnd - cutStart;
    Logger5.debug("VideoCutInfo", "mStartTime:" + startTime + " duration:" + duration);
  }

  public void setRange(long startTime, long endTime) {
    this.cutStart = startTime;
    this.cutEnd = endTime;
  }

  public void reset() {
    cutStart = 0;
    cutEnd  = 0;
    startTime = 0;
    duration  = 0;
  }
}
