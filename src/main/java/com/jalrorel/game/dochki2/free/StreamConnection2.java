package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Connection contract that adds a DataInputStream opener to BaseConnection; opening may throw
 * IOException.
 */
public interface StreamConnection2 extends BaseConnection {
    DataInputStream openDataInputStream() throws IOException;
}
