// Stand-in for the image loading library's request options (ignored by the stand-in loader).
package m2;

public final class e_2 {

    public static e_2 y() {
        return new e_2();
    }
}
