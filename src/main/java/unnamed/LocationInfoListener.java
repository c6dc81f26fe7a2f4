package unnamed;

/**
 * 地址详细信息改变侦听器
 * @see LocationInfoNotifier LocationInfoNotifier.java
 * */
public interface LocationInfoListener {
	/**
	 * 地址已经发生改变
	 * @param positionInfo 改变后的地址文本
	 * */
	public void onLocationInfoChanged(String positionInfo);
	/**
	 * 地址已被重置
	 * */
	public void onLocationReset();
}
