/*
 * Contract for screens with a title bar: supply the title and set the bar up.
 */
package unnamed;

public abstract interface TitleBarHost
{
  public abstract String getTitle();

  public abstract void initTitleBar();
}
