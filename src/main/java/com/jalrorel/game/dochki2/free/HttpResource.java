package com.jalrorel.game.dochki2.free;

import java.net.URLConnection;

class HttpResource extends StreamConnection implements SizedResource {
	protected HttpResource(URLConnection con) {
		super(con);
	}

	@Override
	public long getLength() {
		// URLConnection reports -1 when the server gives no length.
		return connection.getContentLength();
	}
}
