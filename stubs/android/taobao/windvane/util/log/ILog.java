// Stand-in for the WindVane hybrid web container SDK: the log it writes through, five levels under their compiled
// names, and whether a level is logged.
package android.taobao.windvane.util.log;

public interface ILog {

    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void a(String tag, String msg, Throwable throwable);

    void b(String tag, String msg, Throwable throwable);

    void c(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    /** Whether messages of the level (an android.util.Log priority) are logged. */
    boolean a(int level);
}
