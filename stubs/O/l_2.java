// Stand-in for Media3's DefaultExtractorsFactory (shrunk name O.l_2). The stand-in player parses no
// media, so there is nothing to configure.
package O;

public final class l_2 {}
