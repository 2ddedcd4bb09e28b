// Stand-in for the work manager's running worker.
package j1;

public class m_2 {
    public boolean interrupted;
}
