/*
 * Keeps a synchronized key-value cache backed by an LruMap, with optional files on disk under a
 * cache directory. When a directory is given, both the constructor and cleanDiskCache start a
 * CacheCleaner task that walks the directory and deletes the files its filter accepts. Subclasses
 * add entries through putEntry, and callers read them with getEntry or hasEntry. recycleAndClear
 * frees bitmaps and empties the map.
 */
package com.ellaza.android.maps.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public abstract class CacheBase<K,V> {
	private static String LOG_TAG = "CacheBase";
	private File cacheDir = null;
	
	/**
	 * Package-visible; nothing in this class reads it after the constructor.
	 */
	int cacheSize = 0;
	
	private Map<K,V> entries = Collections.synchronizedMap(new LruMap<K,V>(this, 101, 0.75f, true)); 
	private CacheFileFilter cleanFilter;
	
	public CacheBase(File cacheDir, CacheFileFilter cacheFileFilter, int cacheSize) {
		this.cacheDir = cacheDir;
		this.cacheSize = cacheSize;
		this.cleanFilter = cacheFileFilter;
		
		if (this.cacheDir != null) {
				new CacheCleaner().execute(new CacheFileFilter[]{cacheFileFilter});
		}
	}

	final public synchronized V getEntry(K key) {
		return this.entries.get(key);
	}
	
	final public synchronized boolean hasEntry(K key) {
		return this.entries.containsKey(key);
	}
	
	final synchronized protected void putEntry(K key, V entry) {
		this.entries.put(key, entry);
	}
	
	/**
	 * Recycles any key or value that is a Bitmap before the map is cleared, so their pixel memory
	 * is released. A failing recycle on a key is ignored silently, one on a value is printed, and
	 * in both cases the loop continues.
	 */
	final public synchronized void recycleAndClear() {
		for (Map.Entry<K, V> entry : entries.entrySet()) {
			if (entry.getKey() instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) entry.getKey();
				try {
					bitmap.recycle();
				} catch (Exception e) {}
			}
			if (entry.getValue() instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) entry.getValue();
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		entries.clear();
	}
	
	final public void cleanDiskCache() {
		if (cacheDir != null) {
			new CacheCleaner().execute(new CacheFileFilter[]{cleanFilter});
		}
	}
	
	@SuppressWarnings("rawtypes")
	class CacheCleaner extends BackgroundTask {
		@Override
		final protected Object doInBackground(Object... args) {
			return cleanCache((CacheFileFilter[]) args);
		}

		private Void cleanCache(CacheFileFilter ... cacheFileFilters) {
			try {
				// Only the first filter is used, and any error is logged and ends this pass.
				cleanRecursive(cacheDir, cacheFileFilters[0]);
			} catch (Throwable t) {
				Log.e(LOG_TAG, "Exception cleaning cache", t);
			}

			return null;
		}
		
		/**
		 * Recurses into subdirectories and deletes only plain files that the filter accepts;
		 * directories themselves are left in place.
		 */
		private void cleanRecursive(File dirOrFile, CacheFileFilter cacheFileFilter) {
			if (dirOrFile.isDirectory()) {
				String[] contents = dirOrFile.list();

				for (int i = 0; i < contents.length; i++) {
					cleanRecursive(new File(dirOrFile, contents[i]), cacheFileFilter);
				}
			} else {
				if (cacheFileFilter.accept(dirOrFile)) {
					dirOrFile.delete();
				}
			}
		}
	}

	public interface CacheFileFilter {
		public boolean accept(File file);
	}
	
	protected final File getCacheDir() {
		return cacheDir;
	}
	
}
