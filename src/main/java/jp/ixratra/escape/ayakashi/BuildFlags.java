/*
 * Holds one compile-time boolean, which the compiler inlines into any code that reads it.
 */
package jp.ixratra.escape.ayakashi;

public final class BuildFlags {
	// デバッグモードか否か。
	public static final boolean DEBUG = false;
}
