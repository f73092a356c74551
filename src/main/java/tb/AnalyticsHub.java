package tb;

import android.widget.ImageView;

import com.taobao.login4android.Login;

import app.support.ServiceLocator2;

/**
 * What the taopai screens take from the host app: the signed-in account and the image loader.
 */
public class AnalyticsHub {

    public interface Account {
        String getUserId();
    }

    /** The account signed in to the app; its id is empty while signed out. */
    public static Account account = Login::getUserId;

    public interface ImageHost {
        void loadImage(String url, ImageView view);
    }

    /** Loads a picture into a view with the app's thumbnail loader. */
    public static ImageHost instance = (url, view) -> ServiceLocator2.thumbnailLoader.loadInto(url, view);

    public interface ProfileListener {
        void onProfileClick();
    }

    /** The host's answer to a tap on the record page's avatar; none unless the host sets one. */
    public static ProfileListener profileListener;
}
