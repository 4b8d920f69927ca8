// Stand-in for ButterKnife's ViewBinder: binds a target's views from a source.
package unnamed;

import butterknife.Unbinder;

public interface ps<T> {
    Unbinder a(pq finder, T target, Object source);
}
