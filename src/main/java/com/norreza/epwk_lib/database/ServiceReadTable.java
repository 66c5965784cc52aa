package com.norreza.epwk_lib.database;

import android.content.Context;

/**
 * 看过的服务，列表中用来标记已读
 */
public class ServiceReadTable extends ReadTable {
	private static ServiceReadTable instance;

	private ServiceReadTable(Context context) {
		super(context, "service_read.db", "service_read", "service_id");
	}

	public static synchronized ServiceReadTable getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceReadTable(context);
		}
		return instance;
	}

	/**
	 * 是否看过
	 */
	public boolean selectService(String id) {
		return contains(id);
	}
}
