package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存摸块
 */
public class BitmapCache {

  private static BitmapCache instance = new BitmapCache();
  /**
   * Values are SoftReferences, so the GC may clear bitmaps under memory pressure. The keys stay in
   * the map afterwards.
   */
  private HashMap cache = new HashMap();

  private BitmapCache() {
  }

  /**
   * 单例模式，获取实例
   *
   * @return BitmapCache实例
   */
  public static BitmapCache getInstance() {
    return instance;
  }

  /**
   * 添加图片
   *
   * @param key    url键值
   * @param bitmap 图片
   */
  public void put(String key, Bitmap bitmap) {
    SoftReference softReference = new SoftReference(bitmap);
    // A null bitmap is stored as well; get then returns null for that key.
    cache.put(key, softReference);
  }

  /**
   * 是否包含数据
   *
   * @param key url键值
   * @return 是否存在
   */
  public boolean contains(String key) {
    // A key whose bitmap was collected counts as absent.
    return cache.containsKey(key) && get(key) != null;
  }

  /**
   * 获取Bitmap数据
   *
   * @param key url键值
   * @return 图片数据
   */
  public Bitmap get(String key) {
    SoftReference softReference = (SoftReference) cache.get(key);
    return softReference != null ? (Bitmap) softReference.get() : null;
  }

}
