package app.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Service interface that creates a View from a context and an XML attribute set.
 */
public interface ViewFactory extends BifrostService {
    View createView(Context context, AttributeSet attributeSet);
}
