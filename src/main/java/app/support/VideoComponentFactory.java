/*
 * Creates the action bar and bottom view parts of a video page.
 */
package app.support;

public interface VideoComponentFactory {

    VideoActionBar createVideoActionBar();

    VideoBottomView createVideoBottom();
}
