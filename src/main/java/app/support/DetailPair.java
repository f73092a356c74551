/*
 * Plain mutable holder pairing a text label with an integer code.
 */
package app.support;

public class DetailPair {
    public String label;
    public int code;
}
