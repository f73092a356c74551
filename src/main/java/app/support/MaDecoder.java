/*
 * Decodes camera preview frames for bar codes and QR codes on DecodeWorker's thread. configure
 * must be called first: it stores the frame geometry, allocates a copy buffer once, and registers
 * the two result parsers; until then decodeFrame returns null. Each frame is copied into that
 * buffer, wrapped as a YuvImage, and passed with the crop rectangle and the allowed code types to
 * MaAnalyzeAPI.decode.
 */
package app.support;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

public class MaDecoder extends DecodeWorker<byte[], MaResult> {
    private DecodeConfig config;
    private byte[] buffer;

    @Override
    protected MaResult decode(byte[] b) {
        return decodeFrame(b);
    }

    public void configure(DecodeConfig config) {
        try{
            this.config = config;
            if(buffer == null){
                // Sized at width*height*2 bytes, e.g. 1280x720 gives 1,843,200; it is kept across
                // later configure calls until release clears it.
                buffer = new byte[config.width*config.height<<1];
            }
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        }catch (Throwable e){
            DebugBoxLogger.logError("MaDecoder",String.format("maybe outofmemory throwable=%s", Log.getStackTraceString(e)));
        }

    }

    protected MaResult decodeFrame(byte[] frame) {
        if(config == null || buffer == null)return null;
        try{
            // Copies exactly buffer.length bytes, so a frame shorter than the buffer throws and
            // that frame yields null.
            System.arraycopy(frame, 0, buffer, 0, buffer.length);
            YuvImage im = new YuvImage(buffer, config.format, config.width, config.height, null);

            return MaAnalyzeAPI.decode(im, config.cropRect,config.formats);
        }catch (Throwable e){
            DebugBoxLogger.logError("MaDecoder",String.format("err%s", Log.getStackTraceString(e)));
        }
        return null;

    }

    @Override
    public void release() {
        super.release();
        // Clearing both fields makes any later decodeFrame return null until configure runs again.
        config = null;
        buffer =null;
    }

    /**
     * Holds the frame format, size, crop rectangle and the fixed set of accepted code types: QR,
     * product and express.
     */
    public static class DecodeConfig{
        public int format;
        public int width;
        public int height;
        public Rect cropRect;

        //different type spport item

        private MaType[] formats = new MaType[]{
                MaType.QR ,
                MaType.PRODUCT,MaType.EXPRESS};
        public DecodeConfig(int format, int width, int height, Rect cropRect) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.cropRect = cropRect;
        }
    }
}
