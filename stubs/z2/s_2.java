// Stand-in for the ad SDK's wrapper around a full-screen callback.
package z2;

import com.bumptech.glide.e_2;

public class s_2 {

    public final e_2 callback;

    public s_2(e_2 callback) {
        this.callback = callback;
    }
}
