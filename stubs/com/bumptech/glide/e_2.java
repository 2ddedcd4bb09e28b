// Stand-in for the ad SDK's full-screen callback base: v dismissed, w failed to show, x shown.
package com.bumptech.glide;

public class e_2 {

    public e_2() {
    }

    public e_2(int unused) {
    }

    public void v() {
    }

    public void w() {
    }

    public void x() {
    }
}
