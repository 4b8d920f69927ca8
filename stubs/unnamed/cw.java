// Stand-in for the support library's Fragment, over the framework Fragment.
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class cw extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    public void a(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle g() {
        return getArguments();
    }

    public Activity h() {
        return getActivity();
    }
}
