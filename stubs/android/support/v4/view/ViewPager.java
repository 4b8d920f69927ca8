// Stand-in for the support library's ViewPager: one page container per adapter item, the current one shown.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.de;

public class ViewPager extends FrameLayout {
    public interface e {
        void a(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int position);
    }

    private final List<e> listeners = new ArrayList<>();
    private de adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(de adapter) {
        this.adapter = adapter;
        adapter.addPages(this);
        showCurrentItem();
    }

    public de getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        // Every page stays loaded here, whatever the limit.
    }

    public void a(e listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        showCurrentItem();
        for (e listener : listeners) {
            listener.b(item);
        }
    }

    private void showCurrentItem() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentItem ? VISIBLE : GONE);
        }
    }
}
