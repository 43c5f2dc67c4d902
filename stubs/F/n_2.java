// Stand-in for Media3's codec input buffer enqueuer interface (shrunk name F.n_2); A.J0_2 and F.f_2 implement it.
package F;

public interface n_2 {}
