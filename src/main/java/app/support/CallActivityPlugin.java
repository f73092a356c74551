/*
 * Opens other screens on request. dispatch reads the "class" entry of a map payload and opens the
 * media picker, the recording preview or the template preview through BizRouterManager. Unknown
 * class values do nothing. Each screen is built from the context, recorder model, params and
 * session stored by init. The two previews are opened for a result with request codes 257 and 259,
 * so the caller can tell the replies apart.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.util.RouteUrls;

import java.util.Map;

public class CallActivityPlugin extends BasePluginAction {
    public CallActivityPlugin() {
        super();
    }

    @Override
    public void dispatch(final Object data, final Callback2 callback) {
        // data must be a Map with a non-null "class" entry; otherwise the cast or the equals call
        // throws.
        Map<String, Object> pass = (Map<String, Object>) data;
        final Object className = pass.get("class");
        if (className.equals("activity_upload")) {
            openPicker();
            return;
        }
        if (className.equals("activity_preview")) {
            openPreview();
            return ;
        }

        if (className.equals("activity_template_preview")) {
            // Segment, position and musicseekto must be present, since unboxing null throws.
            // needDelete defaults to false and isRecordSegment to true when absent.
            openTemplatePreview((ClipBundle) (pass.get("Segment")), (Integer) (pass.get("position")),
                (Long) (pass.get("musicseekto")), pass.get("needDelete") == null ? false : (Boolean) pass.get("needDelete"),
                pass.get("isRecordSegment") == null ? true : (Boolean) pass.get("isRecordSegment"));
            return ;
        }

    }

    @SuppressLint("PrivateResource")
	private void openPicker() {
        RecordingTracker.trackImport(taopaiParams);
         // Photo mode opens the image picker and any other mode the video picker; the two pass the
         // params under different bundle keys.
         if (recordController.isPhotoMode()) {
             Bundle extras = new Bundle();
             extras.putSerializable("pissaro_taopai_param", this.taopaiParams);
             BizRouterManager.getInstance((Activity) contextRef.get())
                         .openWithTag(RouteUrls.IMAGE_PICKER, extras, "imagePicker");
             ((Activity)contextRef.get()).overridePendingTransition(2130771974, 2130771969);
         } else {
             Bundle videoBundle = new Bundle();
             videoBundle.putBoolean("from_record_page", true);
             videoBundle.putSerializable("taopai_enter_param", this.taopaiParams);
             BizRouterManager.getInstance((Activity)contextRef.get()).openWithTag(RouteUrls.VIDEO_PICKER, videoBundle, "videoPicker");
             ((Activity)contextRef.get()).overridePendingTransition(2130771974, 2130771969);
         }

    }

    private void openPreview(){
    	Project project = session.getProject();

        // The recorded clips and orientation are copied into the session project before
        // session.writeTo, so the preview receives the current recording.
        recordController.applyProjectOrientation(project);
        // take record clips to session project
        ProjectUtil.setClips(project, recordController.getClips());
        Bundle outState = new Bundle();
        session.writeTo(outState);
        outState.putBoolean("HIDE_DELETE_BUTTON", true);
        outState.putSerializable("taopai_enter_param", this.taopaiParams);

        BizRouterManager.getInstance((Activity)contextRef.get()).openForResultWithTag(RouteUrls.VIDEO_PREVIEW, outState, 257, "videoPreview");
    }

    private void openTemplatePreview(ClipBundle clip, int position, long seekTo, boolean needDelete, boolean isRecordSegment) {
    	Project project = this.session.getProject();

        // The project is marked as imported when the segment did not come from recording, and its
        // clips are replaced by the segment's clips.
        ProjectUtil.setImported(project, !isRecordSegment);
        ProjectUtil.setClips(project, clip.clips);


        Bundle outState = new Bundle();
        outState.putLong("MUSIC_SEEK_TO", seekTo);
        outState.putString("VIDEO_PATH", clip.title);
        outState.putInt("VIDEO_POSITION", position);
        outState.putString("BIZ_TYPE", this.taopaiParams.bizType);
        outState.putBoolean("NEED_DELETE", needDelete);
        this.session.writeTo(outState);

        BizRouterManager.getInstance((Activity) contextRef.get()).openForResult(RouteUrls.TEMPLATE_PREVIEW, outState, 259);
    }

    @Override
    public String getName() {
        return PLUGIN_CALLACTIVITY;
    }
}
