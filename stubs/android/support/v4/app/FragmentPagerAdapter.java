// Stand-in for the support library's FragmentPagerAdapter: item i's fragment goes into the pager's page i.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every fragment is added at once here, while the support adapter asks getItem only when a page is
 * needed.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    public void addPages(ViewGroup pager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            FrameLayout page = new FrameLayout(pager.getContext());
            page.setId(View.generateViewId());
            pager.addView(page);
            transaction.add(page.getId(), getItem(i));
        }
        transaction.commit();
    }
}
