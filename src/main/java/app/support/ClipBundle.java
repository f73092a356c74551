/*
 * Plain holder pairing a title with a list of clips.
 */
package app.support;

import com.taobao.taopai.clip.Clip;

import java.util.List;

public class ClipBundle {
    public String title;
    public List<Clip> clips;
}
