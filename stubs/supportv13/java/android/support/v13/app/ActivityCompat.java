// Stand-in for android.support.v13.app.ActivityCompat of the support-v13 library, which is not
// served. As in that library it only extends support-v4's ActivityCompat, whose static helpers
// (requestPermissions and the rest) do the work.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
