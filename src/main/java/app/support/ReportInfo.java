/*
 * Mutable record of one video report that InfoReporter fills and sendVideoInfo serializes, with
 * the trim data kept in cutInfo.
 */
package app.support;

public class ReportInfo {
  public String path;
  public float duration;
  public float inPoint;
  public String outputPath;
  public float outputDuration;
  public String type;

  public VideoCutInfo cutInfo = new VideoCutInfo();

  /**
   * Sets strings to empty rather than null, and zeroes the numbers and the cut info.
   */
  public void reset() {
    path = "";
    duration = 0;
    inPoint = 0;
    outputPath = "";
    outputDuration = 0;
    type = "";
    cutInfo.reset();
  }
}
