package com.ellaza.android.maps.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the maps SDK's LruMap: a LinkedHashMap holding at most its cache's cacheSize entries. */
@SuppressWarnings("rawtypes")
class LruMap<K, V> extends LinkedHashMap<K, V> {
	private final CacheBase owner;

	LruMap(CacheBase owner, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > owner.cacheSize;
	}
}
