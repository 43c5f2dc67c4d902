// Stand-in for OkHttp's RealConnection (shrunk name e1.m_2).
package e1;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class m_2 {
  // route; b.a is its address
  public final Route b;
  // the socket
  public final Socket d;
  // the HTTP/2 connection, null for HTTP/1
  public Object g;
  // noNewExchanges
  public boolean j;
  // the calls carried, as references
  public final ArrayList<Reference<j_2>> p = new ArrayList<>();
  // idleAtNs
  public long q = Long.MAX_VALUE;

  public m_2(Route route, Socket socket) {
    this.b = route;
    this.d = socket;
  }

  // isEligible: can carry a new call to this address (one call at a time on HTTP/1; routes are for
  // HTTP/2 coalescing, which the stand-in does not do)
  public boolean h(a1.a_2 address, List routes) {
    if (j || (g == null && !p.isEmpty())) {
      return false;
    }
    return b.a.h.equals(address.h);
  }

  // OkHttp's Route: a is its address
  public static final class Route {
    public final a1.a_2 a;

    public Route(a1.a_2 address) {
      this.a = address;
    }
  }
}
