package app.support;

/**
 * One template that could not be downloaded, with the cause.
 */
public class DownloadFailure {

    public String templateName;

    public String error;

    @Override
    public String toString() {
        return "DownloadFailure{templateName=" + templateName + ", error=" + error + "}";
    }
}
