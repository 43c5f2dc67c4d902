// Stand-in for Media3's TimeBar interface (readable name media.Timeline): the time bar that scrub
// listeners hear from.
package media;

public interface Timeline {}
