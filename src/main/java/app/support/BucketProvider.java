/*
 * Contract for looking up a bucket string by group and name.
 */
package app.support;

public interface BucketProvider {
    String getBucket(String group, String name);
}
