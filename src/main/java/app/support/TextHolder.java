/*
 * Mutable holder for one string, read and written through its public field.
 */
package app.support;

public class TextHolder {

    public String text;

}
