/*
 * Callback pair for reporting an int progress value and asking for a refresh.
 */
package unnamed;

public abstract interface StatusListener
{
  public abstract void onProgressChanged(int progress);

  public abstract void onRefresh();
}
