package com.norreza.epwk_lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;

/**
 * 地区数据库（由assets中的address.db复制而来）。area表：id, pid（上级id，省份的上级是1“中国”）, name,
 * pinyin（大写全拼）, initials（大写首字母）
 */
public class CityDB {
	private static final String TABLE = "area";
	private final SQLiteDatabase db;

	private ArrayList<City> allprovince = new ArrayList<>();
	private ArrayList<ArrayList<City>> allcity = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<City>>> allarea = new ArrayList<>();

	public CityDB(Context context, String path) {
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * 读取上级为pid的全部省份，以及各省的市、各市的区县，结果由getAllprovince、getAllcity、getAllarea取得。
	 * 市的列表与省份一一对应，区县的列表与市一一对应
	 *
	 * @return 省份列表
	 */
	public synchronized ArrayList<City> getProvince(int pid) {
		ArrayList<City> provinces = query(pid);
		ArrayList<ArrayList<City>> cities = new ArrayList<>();
		ArrayList<ArrayList<ArrayList<City>>> areas = new ArrayList<>();
		for (City province : provinces) {
			ArrayList<City> provinceCities = query(province.getId());
			ArrayList<ArrayList<City>> provinceAreas = new ArrayList<>();
			for (City city : provinceCities) {
				provinceAreas.add(query(city.getId()));
			}
			cities.add(provinceCities);
			areas.add(provinceAreas);
		}
		allprovince = provinces;
		allcity = cities;
		allarea = areas;
		return provinces;
	}

	public ArrayList<City> getAllprovince() {
		return allprovince;
	}

	public ArrayList<ArrayList<City>> getAllcity() {
		return allcity;
	}

	public ArrayList<ArrayList<ArrayList<City>>> getAllarea() {
		return allarea;
	}

	private ArrayList<City> query(int pid) {
		ArrayList<City> list = new ArrayList<>();
		Cursor cursor = db.query(TABLE, new String[]{"id", "name", "pinyin", "pid", "initials"},
				"pid = ?", new String[]{String.valueOf(pid)}, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				String pinyin = cursor.getString(2);
				String initials = cursor.getString(4);
				list.add(new City(cursor.getInt(0), cursor.getString(1), pinyin, cursor.getInt(3),
						initials.length() > 0 ? initials.substring(0, 1) : "", initials, cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
