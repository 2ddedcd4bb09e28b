// Stand-in for the ad SDK's load error: code, message and domain.
package s2;

public class k_2 {

    public final int b;
    public final String c;
    public final String d;

    public k_2(int code, String message, String domain) {
        b = code;
        c = message;
        d = domain;
    }
}
