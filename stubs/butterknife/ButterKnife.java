// Stand-in for ButterKnife's runtime: finds the generated <target>_ViewBinder and runs it.
package butterknife;

import android.app.Activity;
import android.view.View;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Only the target's exact class is tried here, while ButterKnife also tries binders of its
 * superclasses.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bindSource(target, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bindSource(target, source);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bindSource(Object target, Object source) {
        String name = target.getClass().getName() + "_ViewBinder";
        try {
            ViewBinder<Object> binder = (ViewBinder<Object>) Class.forName(name).newInstance();
            return binder.bind(new Finder(), target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views with " + name, e);
        }
    }
}
