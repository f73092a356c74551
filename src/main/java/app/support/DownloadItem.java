package app.support;

/**
 * One file of a download job: its URL and the name it is stored under.
 */
public class DownloadItem {
    public String url;
    public String name;
}
