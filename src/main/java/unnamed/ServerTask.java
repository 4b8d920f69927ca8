/*
 * Wraps one Volley JSON request. A subclass supplies onResponse and onError, and the caller sets
 * the body with send() and then calls execute(), which queues the request on the shared
 * NetworkSingleton queue. The body is read when execute builds the request, so send must come
 * first.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public abstract class ServerTask {
    private final Context context;
    private final int method;
    private final String url;
    private final String tag;
    private JSONObject body;

    public ServerTask(Context context, int method, String url, String tag) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.tag = tag;
    }

    public void send(JSONObject body) {
        this.body = body;
    }

    public void execute(boolean shouldCache) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ServerTask.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.error("==> ServerTask", tag + ": " + error);
                // String.valueOf turns a missing message into the text null, so onError never gets
                // a null reference.
                onError(String.valueOf(error.getMessage()));
            }
        });
        // The tag lets callers cancel every request of this kind through the queue.
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        NetworkSingleton.getInstance(context).getRequestQueue().add(request);
    }

    public abstract void onResponse(JSONObject response);

    public abstract void onError(String error);
}
