package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's foldable gift button: its text and icon, its fold state ("1" unfolds a while
 * then folds, "2" unfolded, "3" folded, else hidden), the buy's payload and extra param, and the
 * actions run when it shows and when it is tapped.
 */
public class FoldableButtonData {
    public String contentText;
    public String iconUrl;
    public String foldStatus;
    public String extraParam;
    public String payload;
    public JSONObject showAction;
    public JSONObject clickAction;
}
