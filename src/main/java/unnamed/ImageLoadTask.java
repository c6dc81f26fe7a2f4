/*
 * Downloads one image off the UI thread, caches it in BitmapCache under its URL as a soft
 * reference, and shows it in an ImageView on the UI thread. doInBackground stores the view and
 * placeholder in fields that onPostExecute reads later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * 异步加载图片
 */
public class ImageLoadTask extends AsyncTask {

  /**
   * Set in loadBitmap on the worker thread, read in showBitmap, cleared on cancel.
   */
  private ImageView imageView;
  private int placeholderRes;
  private Context context;

  /**
   * 构造方法
   */
  public ImageLoadTask(Context context) {
    this.context = context;
  }

  /**
   * Params must be a URL string, an ImageView and an Integer placeholder resource, in that order.
   * Any failure prints the error and returns null, so the placeholder is shown.
   */
  protected Bitmap loadBitmap(Object... params) {
    String url = (String) params[0];
    imageView = (ImageView) params[1];
    placeholderRes = (Integer) params[2];

    Bitmap bitmap = null;
    InputStream inputStream = null;
    try {
      HttpURLConnection conn = NetworkUtil.openConnection(url, context);
      if (conn != null) {
        inputStream = conn.getInputStream();
        bitmap = BitmapFactory.decodeStream(inputStream);
        BitmapCache.getInstance().put(url, bitmap);
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  protected void showBitmap(Bitmap bitmap) {
    // A running AnimationDrawable in the view is stopped before its image is replaced.
    Drawable drawable = imageView.getDrawable();
    if (drawable instanceof AnimationDrawable) {
      AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      if (animationDrawable != null && animationDrawable.isRunning()) {
        animationDrawable.stop();
      }
    }
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      imageView.setImageResource(placeholderRes);
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadBitmap(params);
  }

  /**
   * AsyncTask calls onCancelled instead of onPostExecute, so the view is released without being
   * updated.
   */
  @Override
  protected void onCancelled() {
    super.onCancelled();
    imageView = null;
  }

  @Override
  protected void onPostExecute(Object o) {
    showBitmap((Bitmap) o);
  }
}
