package app.support;

/**
 * The name the transition controller uses for DensityUtils' screen width.
 */
public class ScreenUtil extends DensityUtils {
}
