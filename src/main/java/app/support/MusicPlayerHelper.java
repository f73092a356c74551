package app.support;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.io.File;

import io.reactivex.disposables.Disposable;

/**
 * Fetches a music for preview: the file at its url is downloaded once into the cache folder,
 * and the listener is told when the file is there (the music's filePath set) or the download
 * failed.
 */
public class MusicPlayerHelper {
    public interface PlayerListener {
        void onDownloadFinished(MusicInfo music);

        void onMusicFailed(MusicInfo music);
    }

    private final PlayerListener listener;
    private Disposable download;

    public MusicPlayerHelper(PlayerListener listener) {
        this.listener = listener;
    }

    public void loadMusic(MusicInfo music) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "taopai_music");
        File file = new File(dir, music.musicId + ".mp3");
        if (file.isFile()) {
            music.filePath = file.getAbsolutePath();
            listener.onDownloadFinished(music);
            return;
        }
        dir.mkdirs();
        cancel();
        download = FileDownloadEmitter.downloadFile(music.url, file)
                .subscribe(result -> {
                    music.filePath = result.getAbsolutePath();
                    listener.onDownloadFinished(music);
                }, error -> listener.onMusicFailed(music));
    }

    private void cancel() {
        if (download != null) {
            download.dispose();
            download = null;
        }
    }

    public void destroy() {
        cancel();
    }
}
