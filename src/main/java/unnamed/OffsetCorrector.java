package unnamed;

import com.drameria.collections.Hashtable;
import com.drameria.gis.MapLayer;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 中国地图偏移接口：
 * <li>计算相应级别的偏移量，用于准确定位
 */
public class OffsetCorrector {

  /**
   * Shared by all calls and keyed by grid point as "x|y". Entries are never removed; a failed
   * fetchOffset caches nothing.
   */
  private static Hashtable offsetCache = new Hashtable(128);
  private static String offsetUrl = "http://www.drameria.com/guidebeemap/offsetinchina.php?";

  /**
   * Shifting right by scale divides by 2^scale. For example, value 12.3456 with scale 2 gives
   * 12345 >> 2 = 3086, which returns 3.086.
   */
  private static double truncateScaled(double value, int scale) {
    // Truncate to the 3rd decimal place, shifted right by the given scale
    return 1.0 * ((long) (value * 1000) >> scale) / 1000;
  }

  /**
   * 根据纬度、经度得到偏移之后的经纬度
   *
   * @param loc 原始经纬度
   * @return 偏移之后的经纬度
   */
  public static GeoLatLng applyOffset(GeoLatLng loc) throws IOException {
    //第一步，得到zoom=18时的偏移量
    int zoomLevel = 18;
    GeoPoint offset = offsetFor(loc.x, loc.y, zoomLevel);

    // A zero offset means no correction is needed. A copy is returned, never the caller's object.
    if (0 == offset.x && 0 == offset.y) {
      return new GeoLatLng(loc);
    }

    //第二步，根据正确的级别(zoom)计算
    GeoPoint pixelLoc = MapLayer.fromLatLngToPixel(loc, zoomLevel);
    // The offset is in pixels at zoom 18, so it is added in pixel space before converting back to
    // latitude and longitude.
    pixelLoc.x += offset.x;
    pixelLoc.y += offset.y;
    GeoLatLng offsetLoc = MapLayer.fromPixelToLatLng(pixelLoc, zoomLevel);

    return offsetLoc;
  }

  //计算经纬度点对应坐标系的四个格网点中距离最近的格网点的索引号
  private static GeoPoint findGridPoint(double lat, double lng) {
    int lat_p = (int) (lat * 1e2), lng_p = (int) (lng * 1e2);
    int lat_q = (int) (lat * 1e3 + 0.499999), lng_q = (int) (lng * 1e3 + 0.499999);
    double sLat = (double) lat_q / 10;
    double sLng = (double) lng_q / 10;
    for (double x = lng; x < 1.0+lng; x+=0.5) {
      for (double y = lat; y < 1.0+lat; y+=0.5) {
        if (x <= sLng && sLng < x+0.5 && y <= sLat && sLat < y+0.5) {
          return new GeoPoint((int)(x+0.5), (int)(y+0.5));
        }
      }
    }
    // Falls back to each coordinate times 100, truncated toward zero. For example, lng 116.397
    // gives 11639.
    return new GeoPoint(lng_p, lat_p);
  }

  //计算一个坐标在指定级别下需要的偏移量
  //lng 和 lat 分别为坐标的经纬度，单位为度(Degree)
  private static GeoPoint offsetFor(double lng, double lat, int level) throws IOException {
    // Below level 11 no offset is applied, and no cache lookup or request is made.
    if (level < 11) {
      return new GeoPoint(0.0, 0.0);
    }
    GeoPoint gridPoint = findGridPoint(lat, lng);
    String gridKey = gridPoint.x + "|" + gridPoint.y;
    GeoPoint offset = (GeoPoint) offsetCache.get(gridKey);
    if (offset == null) {
      // 发送http请求，得到指定网格坐标点的偏移量
      offset = fetchOffset(gridPoint.x / 100.0, gridPoint.y / 100.0);
      offsetCache.put(gridKey, offset);
    }

    // 将偏移量截取到小数点后 3 位，并根据缩放级别缩小
    return new GeoPoint(truncateScaled(offset.x, 18 - level), truncateScaled(offset.y, 18 - level));
  }

  /**
   * Expects a body of "x,y" integers. Only one read of at most 32 bytes is done. A non-200
   * status or a body without a comma throws IOException.
   */
  private static GeoPoint fetchOffset(double lng, double lat) throws IOException {
    InputStream is = null;
    try {
      String url = offsetUrl + "lng=" + lng + "&lat=" + lat;
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        is = connection.getInputStream();
        int CONTENT_MAXLENGTH = 32; // 设置返回内容的最大长度，这里设置为32
        byte[] buffer = new byte[CONTENT_MAXLENGTH];

        int readBytes = 0;
        readBytes = is.read(buffer);
        String offsetStr = new String(buffer, 0, Math.max(readBytes, 0));
        int c = offsetStr.indexOf(",");
        // c == 0 is rejected too, so a body starting with a comma counts as invalid.
        if (c <= 0) {                     // Invalid response string, rejected!
          throw new IOException("no offset in: " + offsetStr);
        }
        String x = offsetStr.substring(0, c).trim();
        String y = offsetStr.substring(c + 1).trim();
        // A part that is not an integer throws NumberFormatException, which is not caught here.
        int offsetX = Integer.parseInt(x);
        int offsetY = Integer.parseInt(y);
        return new GeoPoint(offsetX, offsetY);
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    throw new IOException("no offset for lng=" + lng + " lat=" + lat);
  }
}
