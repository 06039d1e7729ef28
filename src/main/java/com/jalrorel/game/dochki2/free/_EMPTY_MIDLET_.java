package com.jalrorel.game.dochki2.free;

/**
 * Midlet whose lifecycle callbacks do nothing.
 */
public
class _EMPTY_MIDLET_ extends BaseMidlet {

	@Override
	protected void startApp() {
	}

	@Override
	protected void destroyApp(boolean unconditional) {
	}

	@Override
	protected void pauseApp() {
	}

	@Override
	public boolean equals(Object obj) {
	    return Item.PLACEHOLDER.dfnc_calcDEX_CRC(obj);
	}

}
