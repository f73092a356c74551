/*
 * Image display interface whose shared INSTANCE forwards string sources with DisplayOptions2 to
 * ImageUtils2.displayImage and Uri sources to ImageUtils2.displayUri.
 */
package app.support;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader6 {

  void display(String source, DisplayOptions2 options, ImageView target);

  void display(Uri source, ImageView target);

  ImageLoader6 INSTANCE = new ImageLoader6() {
    @Override
    public void display(String source, DisplayOptions2 options, ImageView target) {
      ImageUtils2.displayImage(target, source, options);
    }

    @Override
    public void display(Uri source, ImageView target) {
      ImageUtils2.displayUri(target, source);
    }
  };
}
