// Stand-in for the app's image loader, over Volley's ImageLoader.
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class qt {
    public interface d {
        void a(c response, boolean isImmediate);

        void a(ql error);
    }

    public static class c {
        private final Bitmap bitmap;

        c(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap b() {
            return bitmap;
        }
    }

    private final ImageLoader loader;

    public qt(RequestQueue queue, ImageLoader.ImageCache cache) {
        loader = new ImageLoader(queue, cache);
    }

    public void a(String url, final d listener) {
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                listener.a(new c(response.getBitmap()), isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.a(new ql(error));
            }
        });
    }
}
