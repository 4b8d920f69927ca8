// Stand-in for the image loader's error type: a Volley error.
package unnamed;

import com.android.volley.VolleyError;

public class ql extends VolleyError {
    public ql(VolleyError cause) {
        super(cause);
    }
}
