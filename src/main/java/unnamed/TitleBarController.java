/*
 * Sets up a custom title bar for an activity: a title plus left and right text labels.
 * initTitleBar must run before any show, hide or set method, because it is what finds the three
 * views. It also records the page on PageHistoryStack and hooks both labels to a listener from the
 * subclass. Subclasses supply the title and the listener, and may override the left and right
 * labels.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltevan.R;

public abstract class TitleBarController
  implements TitleBarHost
{
  private Activity activity;
  private TextView leftView;
  private TextView rightView;
  private TextView titleView;

  public TitleBarController(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * Called once for each side, so each label may get its own listener instance.
   */
  protected abstract View.OnClickListener createClickListener();

  protected String getLeftText()
  {
    return null;
  }

  /**
   * Returning null leaves the right label in whatever visibility the layout gives it.
   */
  protected String getRightText() {
    return null;
  }

  public void hideLeft() {
    // INVISIBLE, not GONE, so the view still keeps its space in the layout.
    this.leftView.setVisibility(View.INVISIBLE);
  }

  public void hideRight() {
    this.rightView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void initTitleBar()
  {
    // The views below can be found only after this layout is set.
    this.activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
    this.leftView = ((TextView)this.activity.findViewById(R.id.tv_navigation_left));
    this.rightView = ((TextView)this.activity.findViewById(R.id.tv_navigation_right));
    this.titleView = ((TextView)this.activity.findViewById(R.id.tv_common_title));
    // The title is pushed before the left label is chosen, so the page below the top is the one
    // pushed before this page.
    String title = getTitle();
    PageHistoryStack.pushPage(this.activity, title);
    String leftText = getLeftText();
    String rightText = getRightText();
    // With no override, the left label takes the title of PageHistoryStack's page below the top.
    if (leftText == null) {
      leftText = PageHistoryStack.getPageBelowTop(this.activity).getPageTitle();
    }
    if (title != null) {
      this.titleView.setText(title);
    }
    if (leftText != null) {
      this.leftView.setText(leftText);
      this.leftView.setVisibility(View.VISIBLE);
    }
    if (rightText != null) {
      this.rightView.setText(rightText);
      this.rightView.setVisibility(View.VISIBLE);
    }
    this.leftView.setOnClickListener(createClickListener());
    this.rightView.setOnClickListener(createClickListener());
  }

  /**
   * Null clears and hides the label; any other text sets it and shows it.
   */
  public void setLeftText(String leftText) {
    if (leftText == null) {
      this.leftView.setText("");
      hideLeft();
    } else {
      this.leftView.setText(leftText);
      showLeft();
    }
  }

  public void setRightText(String rightText) {
    if (rightText == null) {
      this.rightView.setText("");
      hideRight();
    } else {
      this.rightView.setText(rightText);
      showRight();
    }
  }

  public void setTitle(String title) {
    this.titleView.setText(title);
  }

  public void showLeft() {
    this.leftView.setVisibility(View.VISIBLE);
  }

  public void showRight() {
    this.rightView.setVisibility(View.VISIBLE);
  }
}
