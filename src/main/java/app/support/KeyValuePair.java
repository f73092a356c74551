/*
 * Plain holder of a string key and value, with no checks.
 */
package app.support;

public class KeyValuePair extends PairBase {

    public String key;

    public String value;
}
