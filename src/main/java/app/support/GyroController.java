/*
 * Switch for gyro detection, stopped by MoveTouchHandler while a finger is down.
 */
package app.support;

public interface GyroController {
    void startGyroDetect();
    void stopGyroDetect();
}
