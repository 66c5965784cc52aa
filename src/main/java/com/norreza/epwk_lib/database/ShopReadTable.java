package com.norreza.epwk_lib.database;

import android.content.Context;

/**
 * 看过的店铺，列表中用来标记已读
 */
public class ShopReadTable extends ReadTable {
	private static ShopReadTable instance;

	private ShopReadTable(Context context) {
		super(context, "shop_read.db", "shop_read", "shop_id");
	}

	public static synchronized ShopReadTable getInstance(Context context) {
		if (instance == null) {
			instance = new ShopReadTable(context);
		}
		return instance;
	}

	/**
	 * 是否看过
	 */
	public boolean selectShop(String id) {
		return contains(id);
	}
}
