package app.support;

/**
 * Process-wide holder of the sender that stat reports go through. The default sender writes them
 * to the log; addSender puts a new sender in its place, which may hand on to the old one.
 */
public class StatManager {

    private static final StatManager instance = new StatManager();

    private volatile StatSender sender = new StatSender() {
        @Override
        public void send(String key, String result) {
            Logger3.log("StatManager", key + ":" + result);
        }
    };

    private StatManager() {
    }

    public static StatManager getInstance() {
        return instance;
    }

    public void addSender(StatSender sender) {
        if (sender != null) {
            this.sender = sender;
        }
    }

    public void send(String key, String result) {
        StatSender current = sender;
        if (current != null) {
            current.send(key, result);
        }
    }
}
