// Stand-in for the ad SDK's interstitial load callback: e failed, f loaded.
package c3;

import s2.k_2;

public abstract class b_2 {

    public void e(k_2 error) {
    }

    public void f(Object ad) {
    }
}
