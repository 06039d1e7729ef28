/*
 * Callback that receives the result of a license check.
 */
package com.jalrorel.game.dochki2.free;

public interface LicenseListener
{
	public void allow();
	public void dontAllow();
	public void applicationError(LicenseErrorCode errorCode);
}
