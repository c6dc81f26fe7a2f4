/*
 * Process-wide singleton that keeps a list of LocationInfoListener objects and calls each one when
 * the address text changes or is reset. LocationTracker calls notifyLocationInfo after each
 * accepted fix. Components register with addListener and should call removeListener when
 * destroyed, because the singleton's list keeps them referenced.
 */
package unnamed;

import com.eltevan.widget.LoginStateSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现“观察者模式”，用于通知各个订阅了地址改变事件的组件
 * @see LocationInfoListener LocationInfoListener.java
 * */
public class LocationInfoNotifier {
	
	/**
	 * 所需要通知的组件监听器集合
	 * */
	@SuppressWarnings("unchecked")
	private List listeners = new ArrayList();
	
	/**
	 * 单例模型的对象
	 * */
	private volatile static LocationInfoNotifier instance;
	
	/**
	 * 私有构造函数，仅在instance==null时调用一次，保证全局只有一个此实体
	 * */
	private LocationInfoNotifier() {		
	}
	
	/**
	 * 获取该类的唯一实例
	 * @return 该类的唯一实例
	 * */
	@SuppressWarnings("unchecked")
	public static LocationInfoNotifier getInstance() {
		// Double-checked locking: the volatile field lets the unlocked first check see a fully
		// built instance.
		if(instance == null) {
			synchronized (LoginStateSubject.class) {
				if(instance == null) {
					instance = new LocationInfoNotifier();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 注册一个新的对地址信息改变订阅的监听器
	 * @param listener 要通知的监听器
	 * */
	public void addListener(LocationInfoListener listener) {
		// contains uses equals, so adding the same listener twice keeps a single entry.
		if(listeners.contains(listener) == false) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener, for a component that is destroyed.
	 * */
	public void removeListener(LocationInfoListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * 通知各个订阅了地址改变的监听器，地址已经改变
	 * @param positionInfo 改变后的地址
	 * */
	public void notifyLocationInfo(String positionInfo) {
		// The size is read once before the loop, so a listener must not add or remove listeners
		// while being notified.
		int count = listeners.size();
		for(int i=0; i<count; i++) {
			((LocationInfoListener)listeners.get(i)).onLocationInfoChanged(positionInfo);
		}
	}
	
	/**
	 * 通知各个订阅了地址变化的监听器，地址已被重置
	 * */
	public void notifyLocationReset() {
		int count = listeners.size();
		for(int i=0; i<count; i++) {
			((LocationInfoListener)listeners.get(i)).onLocationReset();
		}
	}
}
