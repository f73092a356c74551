package app.support;

/**
 * A template expression function, registered by name hash with the DinamicX engine.
 */
public interface CustomFunction {
    Object evalWithArgs(Object[] args, com.taobao.android.dinamicx.u context);
}
