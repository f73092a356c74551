package app.support;

/**
 * The taopai log under the name most of its callers use; every call goes to TaopaiLog.
 */
public class Logger5 extends TaopaiLog {
}
