package com.jalrorel.game.dochki2.free;

import java.io.IOException;

public interface BaseConnection
{
    public void close() throws IOException;
}
