/*
 * Extends BaseConnection with a method that opens a DataOutputStream.
 */
package com.jalrorel.game.dochki2.free;

import java.io.DataOutputStream;
import java.io.IOException;

public interface DataStreamProvider extends BaseConnection
{

  public DataOutputStream openDataOutputStream()
    throws IOException;
}
