package app.support;

import java.util.ArrayList;
import java.util.List;

/**
 * One download job for the downloader: who asks, the folder the files go to, and the files.
 */
public class DownloadJob {
    public final Param param = new Param();
    public final List<DownloadItem> items = new ArrayList<>();

    public static class Param {
        public String bizId;
        public String fileStorePath;
    }
}
