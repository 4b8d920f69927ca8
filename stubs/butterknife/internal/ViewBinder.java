// Stand-in for ButterKnife's ViewBinder: binds a target's views from a source.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
