// Stand-in for the support library's ActionBar, over the framework ActionBar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    /**
     * The support library's ActionBar is abstract; this wraps a framework bar.
     */
    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setHomeAsUpIndicator(int indicatorRes) {
        bar.setHomeAsUpIndicator(indicatorRes);
    }
}
