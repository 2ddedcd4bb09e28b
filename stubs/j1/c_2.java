// Stand-in for the work manager's scheduler.
package j1;

public interface c_2 {
    /** Cancels the work with the id. */
    void b(String id);
}
