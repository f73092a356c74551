package app.support;

/** Numbers in the detail theme's style values: plain integers and sizes in dp. */
public class NumberParser2 {

    /** The value as an integer; a malformed value throws NumberFormatException. */
    public static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }

    /** A size in dp as pixels; a malformed value throws NumberFormatException. */
    public static int parseSize(String dp) {
        return DeviceInfo2.toPx(parseInt(dp));
    }
}
