package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFactory {
    // the fields every request to the server carries
    public static JSONObject createBaseRequest() throws JSONException {
        return new JSONObject().put("platform", "android").put("sdk", Build.VERSION.SDK_INT);
    }
}
