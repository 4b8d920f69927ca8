/*
 * Holds one process-wide Volley request queue and an image loader that shares it. getInstance
 * builds both on its first call; later calls ignore their context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class NetworkSingleton {
    private static final String SERVER = "https://api.example";
    private static NetworkSingleton instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private NetworkSingleton(Context context) {
        // The application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // the likhit.server property points every request at another server, e.g. http://127.0.0.1:8080
                String server = System.getProperty("likhit.server");
                // The property is read per request, so setting or clearing it takes effect even
                // after the singleton exists. URLs without the default server prefix pass
                // unchanged.
                return server == null ? originalUrl : originalUrl.replace(SERVER, server);
            }
        }));
        // Without a sizeOf override each entry counts as 1, so at most 20 bitmaps stay cached, the
        // least recently used going first.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized NetworkSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkSingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
