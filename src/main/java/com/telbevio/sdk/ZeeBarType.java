package com.telbevio.sdk;

/**
 * Kinds of bar that TelbeVio.createBar makes.
 */
public enum ZeeBarType {
  TOP,
  BOTTOM,
  LEVEL
}
