/*
 * Plain mutable holder of comment query flags, a label and extra string pairs.
 */
package app.support;

import java.util.HashMap;

public class CommentQueryParams {

    public boolean enabled;

    public boolean liked;

    public boolean voted;

    public String label;

    public HashMap<String, String> extras;
}
