/*
 * Turns horizontal drags into frame changes. It registers itself as its own move listener, adds
 * each deltaX to mFocusX and converts the total into a frame step. A drag of xyPxRange (125 dp)
 * spans the whole frame count. Vertical movement is ignored.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.taobao.android.diva.player.gl.GLDivaView;
import com.taobao.android.diva.player.utils.DisplayUtils;

public class SwipeFrameController extends MoveTouchHandler<GLDivaView> implements MoveTouchHandler.MoveListener {

    private float mFocusX = 0F;
    private final float    xyPxRange;

    public SwipeFrameController(Context context,GLDivaView boundView) {
        super(context,boundView);
        xyPxRange = DisplayUtils.dpToPx(this.context, 125.0F);
        addListener(this);
    }

    @Override
    public void onMoveBegin() {

    }

    @Override
    public void onMove(float deltaX,float deltaY) {
        mFocusX += deltaX;

        if(null==gyro || gyro.getDataSource() == null){
            return;
        }
        String logStr = "[onTouch]mFocusX:"+mFocusX+", mFocusY:"+mFocusX;

        int lastIndex = gyro.getLastDrewFrameIdx();
        int frameCount = gyro.getDataSource().getFrameCount();
        // The cast truncates toward zero: with 36 frames, a 250 px range and mFocusX of 20, the
        // step is 2.88, so +2; with -20 it is -2.
        int newIndex =(int) (mFocusX / xyPxRange * frameCount) + lastIndex;
        if (newIndex < 0) {
            newIndex = 0;
        } else if (newIndex >= frameCount) {
            newIndex = frameCount - 1;
        }
        logStr = "[onTouch] consume touch event, lastIndex:" + lastIndex + ", newIndex:" + newIndex;
        if(newIndex != lastIndex || !gyro.hasFrameDrew()){
            Bitmap bitmap = gyro.getDataSource().getFrame(newIndex);
            gyro.draw(bitmap, newIndex);
            // After a draw, counting restarts from the new frame; a drag worth less than one frame
            // keeps accumulating.
            mFocusX =0.0F;
            logStr = "[onTouch] consume touch event, update canvas.";
            Log.e("DIVA_PLAYER",logStr);
        }

        // Pushing past either end clears the total, so reversing moves off the edge at once.
        if ((newIndex == 0 && deltaX < 0)
            || (newIndex == (frameCount-1) && deltaX > 0)) {
            mFocusX = 0F;
        }
    }

    @Override
    public void onMoveEnd() {

    }
}
