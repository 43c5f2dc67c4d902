// Stand-in for Media3's bitmap loader options (shrunk name t.e_2): c context, a maximum bitmap edge in px, b make shared.
package t;

import android.content.Context;

public final class e_2 {
  public int a;
  public boolean b;
  public Context c;
}
