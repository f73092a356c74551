package app.support;

/**
 * The seckill button's model: when the sale starts and ends (server time, ms; 0 when unknown), and
 * whether the button sits on the seckill gradient.
 */
public class SecKillViewModel {
    public long startTime;
    public long endTime;
    public boolean needOpenGradient;
}
