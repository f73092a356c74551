/*
 * Given a record mode string, requests the matching permissions from the host activity and sets
 * recorder audio to match the mode.
 */
package app.support;

import android.app.Activity;

import com.taobao.taopai.business.util.PermissionHelper2;

public class CheckPermissionPlugin extends BasePluginAction {
    @Override
    public String getName() {
        return "plugin_checkpermision";
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        String mode = (String) o;
        updatePermission(mode);
    }

    /**
     * Only "record_mode_video" checks video permissions and turns recorder audio on. Every other
     * mode takes the photo path with audio off, and a null mode throws on equals.
     */
    private void updatePermission(String mode) {
        if (mode.equals("record_mode_video")) {
            PermissionHelper2.checkVideoPermissions((Activity) contextRef.get());
            recordController.setRecorderAudio(true);
        }else {
            PermissionHelper2.checkPhotoPermissions((Activity) contextRef.get());
            recordController.setRecorderAudio(false);
        }
    }

}
