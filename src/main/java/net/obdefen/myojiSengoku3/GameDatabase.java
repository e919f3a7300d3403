/*
 * Reads game master data from a SQLite file through one shared SQLiteOpenHelper: countries, items,
 * missions, surnames and their ranks, child names, settings, spouse messages, office ranks and
 * famous people. Callers get the instance from getInstance. Each query method then opens a
 * readable database, runs a SELECT, copies each row into a HashMap keyed by column name, and
 * closes the cursor and the helper before it returns. Single-row lookups return an empty map, an
 * empty string, zero or null when nothing matches, and list methods return an empty ArrayList.
 * Every query method is synchronized on the same instance, so one method's close() cannot run
 * while another of these methods is reading.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class GameDatabase extends SQLiteOpenHelper {
	/**
	 * Passed to the SQLiteOpenHelper constructor; raising it makes the helper call onUpgrade,
	 * which here does nothing to the data.
	 */
	private static final int VERSION = 1;
	private static final String DB_NAME = "myojiSengoku3.db";
	/**
	 * Null until the first getInstance call, which stores the helper built from that call's
	 * Context; later calls reuse it and ignore their own Context.
	 */
	public static GameDatabase mInstance;
	/**
	 * Static synchronized, so two threads racing on the first call cannot each build a helper and
	 * overwrite mInstance.
	 */
	public static synchronized GameDatabase getInstance(Context context) {
	    // Construct singleton instance if not already created.
		if (mInstance == null) {
			mInstance = new GameDatabase(context, DB_NAME, null, VERSION);
		}
	    return mInstance;
	}
	/**
	 * Public, so code can build a separate helper that does not share mInstance or its lock.
	 */
	public GameDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates no tables, so every query below relies on the tables already existing in the
	 * database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * If several rows share the id, the while loop overwrites the same keys, so the last row's
	 * values are kept; no match leaves the map empty.
	 */
	public synchronized HashMap getCountry(int id){
		HashMap countryData = new HashMap();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id,kamon_id,oshiro_id"
				+  " FROM country WHERE country_id=? ", new String[]{
				Integer.toString(id),
			});
		while(cursor.moveToNext()) {
			countryData.put("country_id",cursor.getInt(0));
			countryData.put("area",cursor.getInt(1));
			// country_id, area, attack_country_id and fit_item_id are read directly. The other
			// keys go through nested Utils helper calls that take this map, a key and cursor
			// column indexes, and the outer put stores whatever each chain returns under its key.
			countryData.put("country_name", Utils.putColumnAndRead(cursor, 2, countryData, "head_name", 3));
			// attack_country_id and fit_item_id are stored as strings, while the other ids are
			// stored as ints.
			countryData.put("attack_country_id",cursor.getString(4));
			countryData.put("castle_y",
					Utils.putAndReadInt(countryData,"castle_x",
					Utils.putAndReadInt(countryData,"power",
					Utils.putAndReadInt(countryData,"treasure_item_id", Utils.putAndReadInt(countryData,"compatibility",cursor.getInt(5),cursor, 6),cursor, 7),
					cursor, 8),cursor, 9));
			countryData.put("fit_item_id",cursor.getString(10));
			countryData.put("oshiro_id", Utils.putAndReadInt(countryData,"kamon_id",cursor.getInt(11),cursor, 12));
		}
		// The cursor is closed before close() shuts the helper's database; the next method's
		// getReadableDatabase reopens it.
		cursor.close();
		close();
		return countryData;
	}
	/**
	 * Reads eighteen columns of one item; only the first matching row is used, and the map stays
	 * empty when the id is not found.
	 */
	public synchronized HashMap getItem(int id) {
		HashMap itemMap = new HashMap();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image"
			+ ",item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need"
			+ ",item_rare,building_kind"
			+ ",building_size"
			+ ",max_direction"
			+ ",payment_only"
			+ ",autograph"
			+ " FROM item WHERE item_id=?"
			, new String[]{
					Integer.toString(id),
			});
		if(cursor.moveToNext()){
			itemMap.put("item_id",cursor.getInt(0));
			itemMap.put("item_price", Utils.putStringAndReadInt(itemMap, "item_name",cursor.getString(1),cursor, 2));
			itemMap.put("item_text", Utils.putColumnAndRead(cursor, 3, itemMap, "item_kind", 4));
			itemMap.put("item_effect_time", Utils.putStringAndReadInt(itemMap, "item_effect", Utils.putColumnAndRead(cursor, 5, itemMap, "item_image", 6),cursor, 7));
			// item_effect_percent is the only value in the item map read as a double.
			itemMap.put("item_effect_percent",cursor.getDouble(8));
			itemMap.put("item_need", Utils.putStringAndReadInt(itemMap, "item_grade", Utils.putColumnAndRead(cursor, 9, itemMap, "item_seller", 10),cursor, 11));
			itemMap.put("max_direction",
					Utils.putAndReadInt(itemMap,"building_size",
					Utils.putStringAndReadInt(itemMap, "building_kind", Utils.putColumnAndRead(cursor, 12, itemMap, "item_rare", 13),cursor, 14),cursor, 15));
			itemMap.put("autograph", Utils.putColumnAndRead(cursor, 16, itemMap, "payment_only", 17));
		}
		cursor.close();
		close();
		return itemMap;
	}
	// 日替わり以外のmissionデータをすべて取得
	public synchronized ArrayList getNonDailyMissions(){
		ArrayList missionList = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		// Rows whose daily column is NULL are excluded as well, because NULL<>'1' is not true in
		// SQL.
		Cursor cursor = db.rawQuery("SELECT mission_id,mission_name,start_date,limit_date,target"
				+ ",item_id,ine,kind"
				+ " FROM missionMaster where daily<>'1' ORDER BY mission_id "
				, new String[]{
			});
		while(cursor.moveToNext()) {
			HashMap missionMap = new HashMap();
			missionMap.put("mission_id", cursor.getInt(0));
			missionMap.put("mission_name", cursor.getString(1));
			// start_date and limit_date are read as doubles rather than ints or strings.
			missionMap.put("start_date", cursor.getDouble(2));
			missionMap.put("limit_date", cursor.getDouble(3));
			missionMap.put("kind",
					Utils.putAndReadInt(missionMap,"ine",
					Utils.putAndReadInt(missionMap,"item_id", Utils.putAndReadInt(missionMap,"target",cursor.getInt(4),cursor, 5),cursor, 6),cursor, 7));
			missionList.add(missionMap);
		}
		cursor.close();
		close();
		return missionList;
	}
	// 日替わりのmissondataのみをすべて取得
	public synchronized ArrayList getDailyMissions(){
		ArrayList missionList = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT mission_id,mission_name,start_date,limit_date,target"
				+ ",item_id,ine,kind"
				+ " FROM missionMaster where daily='1' ORDER BY mission_id "
				, new String[]{
			});
		while(cursor.moveToNext()) {
			HashMap missionMap = new HashMap();
			missionMap.put("mission_id", cursor.getInt(0));
			missionMap.put("mission_name", cursor.getString(1));
			missionMap.put("start_date", cursor.getDouble(2));
			missionMap.put("limit_date", cursor.getDouble(3));
			missionMap.put("kind",
					Utils.putAndReadInt(missionMap,"ine",
					Utils.putAndReadInt(missionMap,"item_id", Utils.putAndReadInt(missionMap,"target",cursor.getInt(4),cursor, 5),cursor, 6),cursor, 7));
			missionList.add(missionMap);
		}
		cursor.close();
		close();
		return missionList;
	}
	
	/**
	 * Returns count, myoji_kanji and rank for the first row with that rank, or an empty map.
	 */
	public synchronized HashMap getMyojiByRank(int topRank){
		HashMap myojiMap = new HashMap();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
			"SELECT count,myoji_kanji,rank FROM myoji WHERE rank=?",
			new String[]{Integer.toString(topRank)
		});
		if(cursor.moveToNext()) {
			myojiMap.put("count",cursor.getInt(0));
			myojiMap.put("rank", Utils.putStringAndReadInt(myojiMap, "myoji_kanji",cursor.getString(1),cursor, 2));
		}
		cursor.close();
		close();
		return myojiMap;
	}
	
	// 名字からrankを取得
	public synchronized int getRankByMyoji(String myojiKanji) {
		// Stays 0 when no row matches myojiKanji.
		int rank = 0;
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
			"SELECT rank FROM myoji WHERE myoji_kanji=?", new String[]{
				myojiKanji
		});
		if(cursor.moveToNext()){
			rank = cursor.getInt(0);
		}
		cursor.close();
		close();
		return rank;
	}
	public synchronized String getMyojiKanjiByRank(int rank){
		// Stays empty when no surname has that rank.
		String kanji = "";
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
			"SELECT myoji_kanji FROM myoji WHERE rank=?", new String[]{Integer.toString(rank)
		});
		if(cursor.moveToNext()){
			kanji = cursor.getString(0);
		}
		cursor.close();
		close();
		return kanji;
	}

	/**
	 * Each entry holds namae_id, namae and price, and the list is ordered by namae_id ascending.
	 */
	public synchronized ArrayList getChildNames(){
		ArrayList childNameArray = new ArrayList();
		
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT namae_id,namae,price FROM childName ORDER BY namae_id ASC ", new String[]{});
		while(cursor.moveToNext()) {
			HashMap childName = new HashMap();
			childName.put("namae_id",cursor.getInt(0));
			childName.put("price", Utils.putStringAndReadInt(childName, "namae", cursor.getString(1),cursor, 2));
			childNameArray.add(childName);
		}
		cursor.close();
		close();
		return childNameArray;
	}
	public synchronized String getSetting(String keyName){
		// Stays null when the key is missing or the query throws. If the key appears more than
		// once, the while loop keeps the last row's val.
		String resultStr = null;
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT val FROM settings WHERE key_name = ? ", new String[]{keyName,});
			while(cursor.moveToNext()) {
				resultStr = cursor.getString(0);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed, so callers see only a null result.
			e.printStackTrace();
		} finally {
			// The cursor may still be null if rawQuery threw, hence the check before closing it.
			if(cursor != null){
				cursor.close();
			}
		}
		close();
		return resultStr;
	}
	
	public synchronized String getRandomSpouseMessage() {
		String message = "";
		SQLiteDatabase db = getReadableDatabase();
		// Among rows with rare='1', ORDER BY RANDOM() LIMIT 1 returns one row chosen at random;
		// with no such row the message stays empty.
		Cursor cursor = db.rawQuery("SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1", new String[]{"1",});
		if(cursor.moveToNext()) {
			message = cursor.getString(0);
		}
		cursor.close();
		close();
		return message;
	}

	public synchronized ArrayList getSaleItems(){
		// Locale.US keeps the formatted date in ASCII digits whatever the device locale. It yields
		// an eight-digit year-month-day number, which is concatenated into the SQL and compared
		// with item_from.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
		ArrayList itemArray = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		// Lists items not sold by seller '9' whose item_from is today or earlier, ordered by
		// sort_order and then item_kind.
		Cursor cursor = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image"
			+ ",item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need"
			+ ",item_rare"
			+ ",payment_only"
			+ ",autograph"
			+ " FROM item WHERE item_seller <> '9' and item_from<="+fmt.format(new Date())+" ORDER BY sort_order,item_kind ", new String[]{});
		while(cursor.moveToNext()) {
			HashMap itemMap = new HashMap();
			itemMap.put("item_id",cursor.getInt(0));
			itemMap.put("item_price", Utils.putStringAndReadInt(itemMap, "item_name",cursor.getString(1),cursor, 2));
			itemMap.put("item_text", Utils.putColumnAndRead(cursor, 3, itemMap, "item_kind", 4));
			itemMap.put("item_effect_time", Utils.putStringAndReadInt(itemMap, "item_effect", Utils.putColumnAndRead(cursor, 5, itemMap, "item_image", 6),cursor, 7));
			itemMap.put("item_effect_percent",cursor.getDouble(8));
			itemMap.put("item_need", Utils.putStringAndReadInt(itemMap, "item_grade", Utils.putColumnAndRead(cursor, 9, itemMap, "item_seller", 10),cursor, 11));
			// This query has no building_kind, building_size or max_direction columns, so indexes
			// 12 to 14 hold item_rare, payment_only and autograph, unlike in getItem.
			itemMap.put("payment_only", Utils.putColumnAndRead(cursor, 12, itemMap, "item_rare", 13));
			itemMap.put("autograph",cursor.getString(14));
			itemArray.add(itemMap);
		}
		cursor.close();
		close();
		return itemArray;
	}

	public synchronized ArrayList getOfficeRanks(){
		ArrayList rankArray = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		// Each entry holds rank, name and color, with ranks ascending.
		Cursor cursor = db.rawQuery("SELECT rank,name,color FROM officeRank ORDER BY rank", new String[]{});
		while(cursor.moveToNext()) {
			HashMap rankMap = new HashMap();
			rankMap.put("rank",cursor.getInt(0));
			rankMap.put("name",cursor.getString(1));
			rankMap.put("color",cursor.getString(2));
			rankArray.add(rankMap);
		}
		cursor.close();
		close();
		return rankArray;
	}
	public synchronized String getOfficeRankName(int rank){
		// Stays empty when the rank is not found.
		String name = "";
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM officeRank WHERE rank=?", new String[]{
				Integer.toString(rank),
		});
		if(cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		close();
		return name;
	}
	/**
	 * Returns both name and color, not only the color; if several rows share the rank, the last
	 * one wins.
	 */
	public synchronized HashMap getOfficeRankColor(int rank){
		HashMap colorMap = new HashMap();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
			"SELECT name,color FROM officeRank WHERE rank=? ", new String[]{
				Integer.toString(rank),
		});
		while(cursor.moveToNext()) {
			colorMap.put("color", Utils.putColumnAndRead(cursor, 0, colorMap, "name", 1));
		}
		cursor.close();
		close();
		return colorMap;
	}

	/**
	 * Fills id, namae, myoji, kind, power, item_id and familytree_item_id from the comeFamous row,
	 * or leaves the map empty.
	 */
	public synchronized HashMap getFamousPerson(int id){
		HashMap personMap = new HashMap();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id,namae,myoji,kind,power,item_id,familytree_item_id" +
			" FROM comeFamous" +
			" WHERE id=?  ", new String[]{
				Integer.toString(id),
		});
		while(cursor.moveToNext()) {
			personMap.put("id",cursor.getInt(0));
			personMap.put("namae",cursor.getString(1));
			personMap.put("familytree_item_id",
					Utils.putAndReadInt(personMap, "item_id",
					Utils.putAndReadInt(personMap, "power", Utils.putStringAndReadInt(personMap, "kind", Utils.putColumnAndRead(cursor, 2, personMap, "myoji", 3),cursor, 4),cursor, 5),
					cursor, 6));
		}
		cursor.close();
		close();
		return personMap;
	}

	/**
	 * Builds one map per country with the same keys and column mapping as getCountry, ordered by
	 * country_id.
	 */
	public synchronized ArrayList getAllCountries(){
		ArrayList countryArray = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id,kamon_id,oshiro_id"
				+  " FROM country ORDER BY country_id ", new String[]{
			});
		while(cursor.moveToNext()) {
			HashMap countryMap = new HashMap();
			countryMap.put("country_id",cursor.getInt(0));
			countryMap.put("area",cursor.getInt(1));
			countryMap.put("country_name", Utils.putColumnAndRead(cursor, 2, countryMap, "head_name", 3));
			countryMap.put("attack_country_id",cursor.getString(4));
			countryMap.put("castle_y",
					Utils.putAndReadInt(countryMap,"castle_x",
					Utils.putAndReadInt(countryMap,"power",
					Utils.putAndReadInt(countryMap,"treasure_item_id", Utils.putAndReadInt(countryMap,"compatibility",cursor.getInt(5),cursor, 6),cursor, 7),
					cursor, 8),cursor, 9));
			countryMap.put("fit_item_id",cursor.getString(10));
			countryMap.put("oshiro_id", Utils.putAndReadInt(countryMap,"kamon_id",cursor.getInt(11),cursor, 12));
			countryArray.add(countryMap);
		}
		cursor.close();
		close();
		return countryArray;
	}
	/**
	 * Same per-row mapping as getAllCountries, limited to one area.
	 */
	public synchronized ArrayList getCountriesByArea(int area){
		ArrayList countryData = new ArrayList();
		SQLiteDatabase db = GameDatabase.this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id,kamon_id,oshiro_id"
				+  " FROM country WHERE area=? ORDER BY country_id ", new String[]{
				Integer.toString(area),
			});
		while(cursor.moveToNext()) {
			HashMap countryMap = new HashMap();
			countryMap.put("country_id",cursor.getInt(0));
			countryMap.put("area",cursor.getInt(1));
			countryMap.put("country_name", Utils.putColumnAndRead(cursor, 2, countryMap, "head_name", 3));
			countryMap.put("attack_country_id",cursor.getString(4));
			countryMap.put("castle_y",
					Utils.putAndReadInt(countryMap,"castle_x",
					Utils.putAndReadInt(countryMap,"power",
					Utils.putAndReadInt(countryMap,"treasure_item_id", Utils.putAndReadInt(countryMap,"compatibility",cursor.getInt(5),cursor, 6),cursor, 7),
					cursor, 8),cursor, 9));
			countryMap.put("fit_item_id",cursor.getString(10));
			countryMap.put("oshiro_id", Utils.putAndReadInt(countryMap,"kamon_id",cursor.getInt(11),cursor, 12));
			countryData.add(countryMap);
		}
		cursor.close();
		close();
		return countryData;
	}
}
