/*
 * Adds load-on-miss image caching on top of CacheBase. It also loads two shared bitmaps, a
 * watermark and a transparent grid, once when the class initializes. getOrLoadWithOptions returns
 * the cached value when one is present and otherwise asks the subclass's loadValue; it does not
 * store the result itself.
 */
package com.ellaza.android.maps.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;
import java.io.InputStream;

/**
 * img 缓冲区
 * @param <K>
 * @param <V>
 */
abstract public class ImageCache<K, V> extends CacheBase<K, V>{
	static protected Bitmap watermarkBitmap = null;

	// 透明网格图
	static protected Bitmap transparentBitmap = null;
	static {
		// Both bitmaps are read in one try block, so a failure on the watermark resource also
		// leaves transparentBitmap null.
		try {
			InputStream inputStream = ImageCache.class.getResourceAsStream("/res/wmk" + AppConfig.watermarkSuffix + ".png");
			watermarkBitmap = BitmapFactory.decodeStream(inputStream);

			inputStream.close();

			// 做透明网格
			InputStream transparentStream = ImageCache.class.getResourceAsStream("/res/Trans.png");
			transparentBitmap = BitmapFactory.decodeStream(transparentStream);
			transparentStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ImageCache(File cacheDir, CacheFileFilter cacheFileFilter, int cacheSize) {
		super(cacheDir, cacheFileFilter, cacheSize);
	}
	
	public final V getOrLoad(View view, K key) {
		// Passes zero for every date field, false for lastFrame and no options.
		return getOrLoadWithOptions(view, key, 0, 0, 0, false, null);
	}
	
	public final V getOrLoadWithOptions(View view, K key, int year, int month, int day, boolean lastFrame, LoadOptions opts) {
		V entry = super.getEntry(key);
		if (entry == null) {
			entry = loadValue(view, key, 1, year, month, day, lastFrame, opts);
		}
		return entry;
	}
	
	/**
	 * 读取内容方法。
	 * @param view 使用该信息的view
	 * @param key 缓存其值
	 * @param flag 路径区分
	 */
	abstract protected V loadValue(View view, K key, int flag, int year, int month, int day, boolean lastFrame, LoadOptions opts);
	
	
}
