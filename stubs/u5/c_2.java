// Stand-in for the image loading library's request manager: starts a bitmap request.
package u5;

public final class c_2 {

    public b_2 r() {
        return new b_2();
    }
}
