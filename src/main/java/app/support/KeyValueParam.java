/*
 * Parameter holding one public, mutable key and value string pair.
 */
package app.support;

public class KeyValueParam extends BaseParams {
    public  String key;
    public  String value;
}
