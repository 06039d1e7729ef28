/*
 * Two states: WELCOME and NON_LOGINED.
 */
package unnamed;

public enum WelcomeState {
	WELCOME,
	NON_LOGINED;
}
