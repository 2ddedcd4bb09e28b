// Stand-in for the ad SDK's initialisation listener.
package x2;

public interface b_2 {
}
