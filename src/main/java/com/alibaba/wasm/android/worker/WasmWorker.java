/*
 * Wraps one native wasm virtual machine, identified by an int handle that nativeCreate returns
 * when the object is built. Modules are loaded from a byte array or from an asset file. The bytes
 * are copied into a direct little-endian buffer and passed to native code. Each nonzero module ID
 * is recorded under a name and paired with a new ApiBridge that shares the worker handle and
 * Activity reference. unloadWasm finds a module by ID and drops both records, and stop halts the
 * VM and clears all of them.
 */
package com.alibaba.wasm.android.worker;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.wasm.android.bridge.ApiBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Java 层WASM 虚拟机的Wrapper.
 */
public class WasmWorker {

    /**
     * WasmWorker 在Java wasm-jni层的句柄，用来传入native的wasm-jni代码
     */
    private int handle = nativeCreate();

    /**
     * 存储所有已经加载的wasm模块的ID, 便于调用相关API.
     */
    private Map<String, Integer> moduleIdsByName = new HashMap<String, Integer>();

    /**
     * 存储所有已加载wasm模块的ApiBridge，从而能够收到对应的js事件回调
     */
    private Map<Integer, ApiBridge> bridgesByModuleId = new HashMap<Integer, ApiBridge>();

    /**
     * Activity的弱引用，传给各模块的ApiBridge
     */
    private WeakReference<Activity> activityRef;

    /**
     * Only stores the Activity weakly. The native handle was already created by the field
     * initializer before this body runs, so constructing a worker allocates native state even if
     * start is never called.
     */
    public WasmWorker(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void start() {
        nativeStart(handle);
    }

    public void stop() {
        // The Java-side maps are emptied after the native stop, so a later unloadWasm finds no
        // entries and makes no native call.
        nativeStop(handle);
        moduleIdsByName.clear();
        bridgesByModuleId.clear();
    }

    public int getHandle() {
        return handle;
    }

    /**
     * 将byte[]样式的wasm数据加载到wams 虚拟机中.
     *
     * @param moduleName wasm模块的名称
     * @param data wasm文件的byte数据
     * @return native层执行wasm module-loader的返回值
     */
    public int loadWasm(String moduleName, byte[] data) {
        // Null data returns 0, the same value the native loader uses for failure, so callers can
        // treat both alike.
        if (data == null) {
            return 0;
        }

        // native 层需要一个直接byteBuffer
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        // The byte order only affects multi-byte reads and writes on the buffer; put copies the
        // raw bytes unchanged.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);

        int moduleId = nativeLoadWasm(handle, buffer);
        // A zero ID records nothing and creates no bridge. Loading under a name already in use
        // replaces that name's ID, while the earlier ID's bridge stays in bridgesByModuleId.
        if (moduleId != 0) {
            moduleIdsByName.put(moduleName, moduleId);
            // The ApiBridge constructor registers this handle and module ID with native code right
            // away.
            ApiBridge bridge = new ApiBridge(handle, moduleId, activityRef);
            bridgesByModuleId.put(moduleId, bridge);
        }
        return moduleId;
    }

    /**
     * 从wasm 虚拟机中卸载特定的wams模块
     *
     * @param moduleId 模块在native层对应的ID
     */
    public void unloadWasm(int moduleId) {
        // IDs are stored as map values, so this is a linear scan. An ID that was never loaded
        // through this worker matches nothing, and no native unload happens.
        for (Map.Entry<String, Integer> entry : moduleIdsByName.entrySet()) {
            // getValue() is unboxed for this comparison, so it compares by value and not by
            // Integer identity.
            if (entry.getValue() == moduleId) {
                nativeUnloadWasm(handle, moduleId);
                // Removing the name returns its ID, which then keys the bridge removal. Breaking
                // right after is required because continuing to iterate a just-modified HashMap
                // would throw ConcurrentModificationException.
                bridgesByModuleId.remove(moduleIdsByName.remove(entry.getKey()));
                break;
            }
        }
    }

    /**
     * 从assets文件夹中加载wasm文件
     *
     * @param context 呼叫方的上下文
     * @param assetPath wasm文件的相对asset路径
     * @return module-loader返回值，见{@link WasmWorker#nativeLoadWasm}
     */
    public int loadWasmFromAssets(Context context, String assetPath) {
        // Reads the whole asset into memory, then follows the same load-and-register steps as
        // loadWasm, with the asset path used as the module name.
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetPath);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream. Only len bytes are appended each pass, so a final
            // short read of, say, 100 bytes adds just those 100.
            while (-1 != (len = inputStream.read(buffer))) {
                outStream.write(buffer, 0, len);
            }

            // The buffer is sized from the collected byte count, so it exactly fits the file.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(outStream.size());
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(outStream.toByteArray());

            int moduleId = nativeLoadWasm(handle, byteBuffer);
            if (moduleId != 0) {
                moduleIdsByName.put(assetPath, moduleId);
                ApiBridge bridge = new ApiBridge(handle, moduleId, activityRef);
                bridgesByModuleId.put(moduleId, bridge);
            }
            return moduleId;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * @return 获取native wams的debug信息
     */
    private native String nativeGetDebugMessage(int handle);

    /**
     * 得到wams在C语言层面的WasEngine结构体指针
     */
    private native long nativeGetWasEnginePtr(int handle);

    /**
     * Wams JNI 的初始化，返回worker句柄
     */
    private native int nativeCreate();

    /**
     * 开始执行wams虚拟机
     */
    private native void nativeStart(int handle);

    /**
     * 停止执行wasm虚拟机
     */
    private native void nativeStop(int handle);

    /**
     * 将byte[]样式的wasm数据加载到wams 虚拟机中.
     *
     * @param wasm_files 一个Direct ByteBuffer，用JNI桥接到native中，作为wams module字节数据的存放容器
     * @return 模块ID，失败时为0
     */
    private native int nativeLoadWasm(int handle, ByteBuffer wasm_files);

    /**
     * 从wasm 虚拟机中卸载特定的wams模块
     *
     * @param module_instance_id 模块在native层对应的ID
     */
    private native void nativeUnloadWasm(int handle, int module_instance_id);

    /**
     * 调用wasm模块内部导出的函数
     *
     * @param module_instance_id wasm模块id
     * @param export_function_name 导出函数名
     * @param params 传递的参数
     * @return 调用后的返回状态码
     */
    private native int nativeInvokeMethod(int handle, int module_instance_id, String export_function_name, int[] params);
}
