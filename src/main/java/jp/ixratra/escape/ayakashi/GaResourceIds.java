/*
 * Holds two compile-time int ids, which are inlined into any class that reads them.
 */
package jp.ixratra.escape.ayakashi;

public final class GaResourceIds {
  public static final int ga_autoActivityTracking = 0x7f080000;
  public static final int ga_reportUncaughtExceptions = 0x7f080001;
}
