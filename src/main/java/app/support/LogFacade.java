package app.support;

/**
 * The log's output: a sink writes each level's messages and tells which levels it keeps
 * (0 verbose to 4 error) and whether it can write at all.
 */
public class LogFacade {

    public interface LogSink {

        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void warn(String tag, String message, Throwable throwable);

        void error(String tag, String message);

        void error(String tag, String message, Throwable throwable);

        boolean isLoggable(int level);

        boolean isValid();
    }
}
