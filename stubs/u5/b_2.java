// Stand-in for the image loading library's request builder: loads the url's image into a view.
package u5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class b_2 {

    private String url;

    public b_2 E(String url) {
        this.url = url;
        return this;
    }

    /**
     * The options are ignored in this stub, unlike the image loading library's builder, which
     * applies them to the request.
     */
    public b_2 a(m2.e_2 options) {
        return this;
    }

    public b_2 g() {
        return this;
    }

    public void C(ImageView view) {
        new Thread(() -> {
            try {
                Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
