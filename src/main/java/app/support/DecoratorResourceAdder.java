/*
 * Passes a decorator's file path and resource id to the recorder's saveRecording call.
 */
package app.support;

import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

/**
 * 将装饰资源添加到录制器。
 */
class DecoratorResourceAdder {

    public void addDecorator(RecorderModel recorder, String resourceId, String path) {
        recorder.saveRecording(new File(path), resourceId, "");
    }
}
