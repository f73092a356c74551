package com.alibaba.acetiny;

/**
 * Takes the engine's log lines, by module.
 */
public interface AceTinyLogInterface {
    void log(String module, String message);
}
