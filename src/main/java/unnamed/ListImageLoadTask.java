/*
 * Downloads the image for one list row off the UI thread and caches it in BitmapCache by URL. On
 * the UI thread it puts the image into that row's ImageView, but only if the row is still near the
 * visible range. loadBitmap saves the position, list and view id, and showBitmap reads them after
 * the download.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltevan.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * 列表图片加载
 */
public class ListImageLoadTask extends AsyncTask {

  private ListView listView;
  private int position;
  private int viewId;
  private Context context;

  /**
   * 构造方法
   */
  public ListImageLoadTask(Context context) {
    this.context = context;
  }

  /**
   * 加载指定位置的图片
   *
   * @param position 位置
   * @param viewId   图片控件id
   * @param bitmap   图片
   */
  private void setBitmapInList(int position, int viewId, Bitmap bitmap) {
    // Keeps a one-row margin: with rows 10 to 15 visible, positions 9 to 16 pass and 8 returns.
    // Rows farther away are skipped because their views may be reused for other positions.
    if (position < listView.getFirstVisiblePosition() - 1
        || position > listView.getLastVisiblePosition() + 1) {
      return;
    }
    // The child index is relative to the first visible row. For the margin row above it the index
    // is -1, getChildAt returns null, and nothing is set.
    View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
    if (view != null) {
      ImageView imageView = (ImageView) view.findViewById(viewId);
      if (imageView != null) {
        if (bitmap != null) {
          imageView.setImageBitmap(bitmap);
        } else {
          imageView.setImageResource(R.drawable.pic_default);
        }
      }
    }
  }

  /**
   * Params must be a URL, an Integer position, a ListView and an Integer view id. Errors are
   * printed and yield null, which shows pic_default. The connection is disconnected in finally.
   */
  protected Bitmap loadBitmap(Object... params) {
    String url = (String) params[0];
    position = (Integer) params[1];
    listView = (ListView) params[2];
    viewId = (Integer) params[3];

    Bitmap bitmap = null;
    InputStream inputStream = null;
    HttpURLConnection conn = null;
    try {
      conn = NetworkUtil.openConnection(url, context);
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
      if (conn != null) {
        conn.disconnect();
      }
    }
    return bitmap;
  }

  protected void showBitmap(Bitmap bitmap) {
    setBitmapInList(position, viewId, bitmap);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadBitmap(params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Object o) {
    showBitmap((Bitmap) o);
  }
}
