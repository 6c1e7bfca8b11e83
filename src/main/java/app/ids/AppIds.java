/*
 * Holds one int constant, resourceId, which callers compile in as a literal value.
 */
package app.ids;

public final class AppIds {
  public static final int resourceId = 2131689648;

}
