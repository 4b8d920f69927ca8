// Stand-in for the support library's AppCompatActivity, over the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import unnamed.da;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar f() {
        return new ActionBar(getActionBar());
    }

    public da e() {
        return new da(getFragmentManager());
    }
}
