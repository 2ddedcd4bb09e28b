// Stand-in for the ad SDK's ad request.
package s2;

import h3.d_2;

public class f_2 {

    public f_2(d_2 builder) {
    }
}
