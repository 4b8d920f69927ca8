// Stand-in for ButterKnife's view finder: a required view by id from an Activity or a View.
package butterknife.internal;

import android.app.Activity;
import android.view.View;

public class Finder {
    @SuppressWarnings("unchecked")
    public <T> T findRequiredView(Object source, int id) {
        View view = source instanceof Activity
                ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with id " + id + " was not found");
        }
        return (T) view;
    }
}
