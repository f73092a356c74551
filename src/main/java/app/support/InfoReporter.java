/*
 * Collects facts about the video being recorded or imported, and about chosen images, and
 * broadcasts them as JSON through LocalBroadcastManager. reportRecord or reportImport resets the
 * shared ReportInfo and starts a new report. reportProject, setCutRange and resetCutRange then add
 * output and trim data, and sendVideoInfo serializes it all. Because reportProject does not reset,
 * it must follow the report call it belongs to. Each step catches its own exceptions, so a failure
 * leaves the fields as far as they got.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.List;

public class InfoReporter {
  public static final String ACTION_REPORT_VIDEO = "action_report_video";
  public static final String KEY_REPORT_VIDEO = "key_report_video";

  public static final String ACTION_REPORT_IMG = "action_report_img";
  public static final String KEY_REPORT_IMG = "key_report_img";

  /**
   * One report per process, which every call reads or overwrites.
   */
  private ReportInfo reportInfo = new ReportInfo();
  private ReportState reportState = new ReportState();

  private InfoReporter() {
  }

  private static final class InfoReporterHolder {
    private static InfoReporter instance = new InfoReporter();
  }

  public static InfoReporter getInstance() {
    return InfoReporterHolder.instance;
  }

  public void reportRecord(Project project, String videoPath) {
    try {
      reportInfo.reset();
      reportInfo.type = "record";
      reportInfo.outputPath = videoPath;
      // Scales the document duration by 1000 and uses it as both the output duration and the
      // initial cut length.
      reportInfo.outputDuration = project.getDocument().getDuration() * 1000;
      reportInfo.cutInfo.duration = reportInfo.outputDuration;
    } catch (Exception e) {
    }
  }

  public void reportImport(VideoInfo videoInfo) {
    if (videoInfo == null) {
      return;
    }

    try {
      reportInfo.reset();
      reportInfo.type = "import";
      // Keeps the source path, length and in-point; inPoint later offsets the reported start and
      // end times.
      reportInfo.path = videoInfo.getPath();
      reportInfo.duration = videoInfo.getDuration();
      reportInfo.inPoint = videoInfo.inPoint;
    } catch (Exception e) {
    }
  }

  public void reportProject(Project project) {
    try {
      // Reads the path of the first child of the first track group, cast to VideoTrack; any other
      // document structure throws and the catch leaves the fields unchanged.
      reportInfo.outputPath = ((VideoTrack) ((TrackGroup) project.getDocument().getDocumentElement().getFirstChild()).getFirstChild()).getPath();
      reportInfo.outputDuration = project.getDocument().getDuration() * 1000;
      reportInfo.cutInfo.duration = reportInfo.outputDuration;
    } catch (Exception e) {
    }
  }

  public void setCutRange(long startTime, long endTime) {
    reportInfo.cutInfo.setRange(startTime, endTime);
  }

  public void resetCutRange() {
    // refresh adds cutStart to the accumulated startTime and sets duration to cutEnd minus
    // cutStart, so setCutRange must come first.
    reportInfo.cutInfo.refresh();
  }

  public void sendVideoInfo(Context context) {
    try {
      JSONObject videoJsonObject = new JSONObject();
      videoJsonObject.put("origin_path", reportInfo.path);
      // The long casts drop fractional parts, and the values are sent as strings.
      videoJsonObject.put("origin_duration", String.valueOf((long) reportInfo.duration));
      videoJsonObject.put("origin_start", String.valueOf((long) reportInfo.inPoint));
      videoJsonObject.put("path", reportInfo.outputPath);
      videoJsonObject.put("duration", String.valueOf((long) reportInfo.outputDuration));
      // Times are relative to the source: inPoint 1000, cut startTime 500 and cut duration 2000
      // give startTime 1500 and endTime 3500.
      videoJsonObject.put("startTime", String.valueOf((long) (reportInfo.cutInfo.startTime + reportInfo.inPoint)));
      videoJsonObject.put("endTime", String.valueOf((long) (reportInfo.cutInfo.startTime + reportInfo.inPoint + reportInfo.cutInfo.duration)));
      videoJsonObject.put("type", reportInfo.type);

      Intent intent = new Intent();
      intent.setAction(ACTION_REPORT_VIDEO);
      intent.putExtra(KEY_REPORT_VIDEO, videoJsonObject.toJSONString());
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    } catch (Exception e) {
      Logger5.errorWithCause("InfoCollect", "sendVideoInfo", e);
    }
  }

  public void sendImageInfo(Context context, List<MediaImage> mediaImages) {
    // No broadcast is sent for a null or empty list; null entries inside the list are skipped.
    if (mediaImages == null || mediaImages.size() <= 0) {
      return;
    }

    try {
      JSONArray jsonArray = new JSONArray();
      for (MediaImage mediaImage : mediaImages) {
        if (mediaImage != null) {
          JSONObject imgJsonObject = new JSONObject();
          imgJsonObject.put("path", mediaImage.getPath());
          imgJsonObject.put("width", Long.valueOf(mediaImage.getWidth()));
          imgJsonObject.put("height", Long.valueOf(mediaImage.getHeight()));
          jsonArray.add(imgJsonObject);
        }
      }

      Intent intent = new Intent();
      intent.setAction(ACTION_REPORT_IMG);
      intent.putExtra(KEY_REPORT_IMG, jsonArray.toJSONString());
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    } catch (Exception e) {
      Logger5.errorWithCause("InfoCollect", "sendImageInfo", e);
    }
  }
}
