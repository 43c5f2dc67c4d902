/*
 * Named remote-control keys: four directions, select, menu, back and OTHER.
 */
package app.playlist;

public enum RemoteKey {UP, DOWN, LEFT, RIGHT, SELECT, MENU, BACK, OTHER}
