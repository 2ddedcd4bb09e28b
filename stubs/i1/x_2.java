// Stand-in for the work manager's work states.
package i1;

public enum x_2 {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED
}
