// Stand-in for the support library's FragmentPagerAdapter: item i's fragment goes into the pager's page i.
package unnamed;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class de {
    private final da fragmentManager;

    public de(da fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract cw a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);

    public void addPages(ViewGroup pager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < b(); i++) {
            FrameLayout page = new FrameLayout(pager.getContext());
            page.setId(View.generateViewId());
            pager.addView(page);
            transaction.add(page.getId(), a(i));
        }
        transaction.commit();
    }
}
