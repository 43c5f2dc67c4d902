// Stand-in for Media3's Format (shrunk name s.u_2); a is the format id. Only text tracks exist
// here, so the id is all a format has.
package s;

import java.util.Objects;

public final class u_2 {
  public final String a;

  public u_2(String id) {
    this.a = id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof u_2 && Objects.equals(a, ((u_2) o).a);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(a);
  }
}
