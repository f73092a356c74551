package com.taobao.taopai.business.image.external;

/**
 * One picture the editor hands back: the exported file, the file it was made from, its cdn url
 * once uploaded, and its place among the pages (the order the result is sorted in).
 */
public class Image implements Comparable<Image> {

    /** The media store id of the picture it was made from. */
    public String id;
    private String path;
    private String originalPath;
    private String cdnUrl;
    private int sequence;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnURL(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public long getLongId() {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Image other) {
        return Integer.compare(sequence, other.sequence);
    }
}
