// Stand-in for a Media3 BroadcastReceiver (shrunk name C.g_2), reached only as the type AndroidHelpers registers.
package C;

import android.content.BroadcastReceiver;

public abstract class g_2 extends BroadcastReceiver {}
