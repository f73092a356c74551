/*
 * Plain mutable holder of public fields describing one item entry, with no behavior of its own.
 */
package app.support;

public class ItemRecord {
    public String key;
    public String url;
    public long timestamp;
    public long size;
    public int version;
    public String code;
    public int count;
    public boolean enabled;
    public String name;
    public String description;
}
