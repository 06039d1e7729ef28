/*
 * Four modes for the menu: LOGINED, FILTER, PERSONAL and NO_POINTS.
 */
package unnamed;

public enum MenuMode {
	LOGINED, FILTER, PERSONAL, NO_POINTS;
}
