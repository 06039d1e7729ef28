package com.jalrorel.game.dochki2.free;

import com.telbevio.sdk.ZeeApplication;

/**
 * Application subclass whose behaviour all comes from ZeeApplication.
 */
public class ZeeApp extends ZeeApplication {

}
