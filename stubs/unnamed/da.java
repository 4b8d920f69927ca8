// Stand-in for the support library's FragmentManager, over the framework one.
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class da {
    private final FragmentManager manager;

    public da(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return manager.beginTransaction();
    }
}
