package com.norreza.epwk_lib.net;

/**
 * 一次网络请求的结果，由AsyncHttpClient通过handler分发给监听器
 */
public class HttpResult {

	/**
	 * 请求结果状态
	 */
	public enum HttpResultStatus {
		SUCCESS, NET_ERROR, SERVICE_ERROR
	}

	/**
	 * 列表加载方式：首次加载、加载更多、刷新
	 */
	public enum HttpResultLoadState {
		FISTLOAD, LOADMORE, REFRESH
	}

	private HttpResultStatus status;
	private String log;
	private String unCoderData;
	private String enCoderData;
	private int hashCode;
	private int requestCode;
	private int itemPosition = Integer.MIN_VALUE;
	private String tag;
	private HttpResultLoadState load_status;

	public HttpResultStatus getStatus() {
		return status;
	}

	public void setStatus(HttpResultStatus status) {
		this.status = status;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	/**
	 * 服务器返回的原始文本
	 */
	public String getUnCoderData() {
		return unCoderData;
	}

	public void setUnCoderData(String unCoderData) {
		this.unCoderData = unCoderData;
	}

	/**
	 * 原始文本中的\\uXXXX转为中文后的文本
	 */
	public String getEnCoderData() {
		return enCoderData;
	}

	public void setEnCoderData(String enCoderData) {
		this.enCoderData = enCoderData;
	}

	/**
	 * 发起请求的监听器标识
	 */
	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public HttpResultLoadState getLoad_status() {
		return load_status;
	}

	public void setLoad_status(HttpResultLoadState load_status) {
		this.load_status = load_status;
	}
}
