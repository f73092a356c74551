// Stand-in for the file kit's download use case: copies the file's bytes from the file server (server/files/<nodeId> beside the server stand-in's data) into the account's download folder a quarter at a time, telling the page through the "action_update_ft_download_status" broadcast (4 downloading with the bytes so far, 5 paused, 3 done, 6 cancelled); a download resumes where it paused, and the ".finished" mark is written last.
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.kit.util.Env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DownloadFile extends UseCase<DownloadFile.RequestValues, DownloadFile.ResponseValue> {
    private static final long STEP_MS = 100;

    public static class RequestValues implements UseCase.RequestValues {
        private final RequestDownloadFile request;

        public RequestValues(RequestDownloadFile request) {
            this.request = request;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        private final String path;
        private final long downloaded;

        public ResponseValue(String path, long downloaded) {
            this.path = path;
            this.downloaded = downloaded;
        }

        public String getPath() {
            return path;
        }

        public long getDownloaded() {
            return downloaded;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The running downloads by file id. */
    private final Map<String, Runnable> running = new HashMap<>();

    @Override
    protected void executeUseCase(RequestValues values, final UseCaseCallback<ResponseValue> callback) {
        final FileTransferMsg msg = values.request.fileTransferMsg;
        final byte[] content = read(msg.getNodeId());
        final String path = FileTransferUtils.getFileTransferFilePath(msg.getNodeName(), msg.getLongUserId(),
                values.request.userContext.getIdentifier());
        if (content == null || path == null || running.containsKey(msg.getUnqId())) {
            callback.onError(new ResponseValue(path, 0));
            return;
        }
        // Progress here is paced, one step per 100 ms tick, unlike a network download; for
        // example, a 10-byte file gives a step of 2, so it takes five writes, not four.
        final int step = Math.max(1, content.length / 4);
        Runnable next = new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                int done = (int) Math.min(file.length(), content.length);
                int end = Math.min(content.length, done + step);
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write(content, done, end - done);
                } catch (IOException e) {
                    running.remove(msg.getUnqId());
                    callback.onError(new ResponseValue(path, done));
                    return;
                }
                if (end < content.length) {
                    broadcast(msg, 4, end);
                    callback.onProgress(new ResponseValue(path, end));
                    main.postDelayed(this, STEP_MS);
                    return;
                }
                running.remove(msg.getUnqId());
                try {
                    new File(FileTransferUtils.getDestFileDownloadSuccessTagFile(path)).createNewFile();
                } catch (IOException ignored) {
                }
                broadcast(msg, 3, end);
                callback.onSuccess(new ResponseValue(path, end));
            }
        };
        running.put(msg.getUnqId(), next);
        broadcast(msg, 4, (int) new File(path).length());
        main.postDelayed(next, STEP_MS);
    }

    /** Stops the file's download where it is. */
    public void pause(FileTransferMsg msg, String identifier) {
        Runnable task = running.remove(msg.getUnqId());
        if (task != null) {
            main.removeCallbacks(task);
            String path = FileTransferUtils.getFileTransferFilePath(msg.getNodeName(), msg.getLongUserId(), identifier);
            broadcast(msg, 5, (int) new File(path).length());
        }
    }

    /** Stops the file's download and drops what came. */
    public void cancel(FileTransferMsg msg, String identifier) {
        Runnable task = running.remove(msg.getUnqId());
        if (task != null) {
            main.removeCallbacks(task);
        }
        String path = FileTransferUtils.getFileTransferFilePath(msg.getNodeName(), msg.getLongUserId(), identifier);
        new File(path).delete();
        broadcast(msg, 6, 0);
    }

    private static void broadcast(FileTransferMsg msg, int status, int progress) {
        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid", msg.getUnqId());
        intent.putExtra("ft_progress", progress);
        intent.putExtra("ft_download_status", status);
        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    private static byte[] read(long nodeId) {
        // The bytes come from a classpath resource in this stub, not from a download over the
        // network.
        InputStream in = DownloadFile.class.getClassLoader().getResourceAsStream("server/files/" + nodeId);
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
