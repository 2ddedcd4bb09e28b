// Stand-in for the ad SDK's holder of an interstitial's full-screen callback.
package z2;

import android.os.RemoteException;

public class j0_2 {

    public s_2 callback;

    public void n2(s_2 callback) throws RemoteException {
        this.callback = callback;
    }
}
