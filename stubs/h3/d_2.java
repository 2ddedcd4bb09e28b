// Stand-in for the ad SDK's request builder (the stand-in ads take no settings).
package h3;

public class d_2 {

    public d_2(int unused) {
    }
}
