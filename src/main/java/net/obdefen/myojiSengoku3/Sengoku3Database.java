/*
 * Keeps the player's own game state in a local SQLite file and answers the game's queries about
 * it, reading static definitions from a second, master database file. getInstance hands out one
 * shared helper and records the master file name and the Context used to find it. Read methods
 * that need master data attach the master file under the alias sengoku3_db, run one joined query
 * and then detach it, so two such calls must not overlap on the shared alias. Most write methods
 * open their own transaction and mark it successful before ending it. Results go back as HashMaps
 * keyed by column name, and the free and paid ine balances are stored AES-encrypted in the
 * defaults table, with a shortfall in the free balance carried over to the paid one.
 */
package net.obdefen.myojiSengoku3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;


/**
 * Extends SQLiteOpenHelper, so the user file is built by onCreate the first time it is opened and
 * reused after that; context and dataDbName are filled in only by getInstance.
 */
public final class Sengoku3Database extends SQLiteOpenHelper {

    /** シングルトンのインスタンス */
    public static Sengoku3Database instance;
    /**
     * Used by the attaching methods to resolve the master file path through getDatabasePath; it
     * stays null on instances made directly with the constructor, so such instances cannot run
     * those methods.
     */
    public Context context;
    /** アタッチするマスタDBのファイル名 */
    public String dataDbName;

    /**
     * Passes name, cursor factory and version straight to SQLiteOpenHelper and sets neither
     * context nor dataDbName, which getInstance assigns right after.
     */
    public Sengoku3Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the shared helper on the first call and returns that same object on every later call;
     * synchronized so two first calls on different threads cannot each create one. The user file
     * is opened at schema version 1.
     */
    public static synchronized Sengoku3Database getInstance(Context context) {
        if(instance == null){
            instance = new Sengoku3Database(context, "myojiSengoku3User.db", null, 1);
            // The master file is looked up by this name in the app's database directory each time
            // a method attaches it.
            instance.dataDbName = "myojiSengoku3.db";
            Locale.getDefault();
            // Keeps the Context from the first call; a different Context passed later is ignored.
            instance.context = context;
        }
        return instance;
    }

    /**
     * Runs on every open of the user file, after any onCreate, so write-ahead logging is turned
     * off on each open rather than once; the attach, query and detach steps below are issued one
     * after another on this same database object.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    /**
     * SQLiteOpenHelper calls this only when the user file does not exist yet; every statement uses
     * IF NOT EXISTS, so running it over existing tables leaves them unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //建物
        StringBuilder sbSqlCreate = new StringBuilder();
        // Each placed building is one row with no key, so placing the same item twice gives two
        // rows and the effect sums below count each of them.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS building (");
        sbSqlCreate.append("item_id INTEGER, building_kind TEXT, direction INTEGER, ");
        sbSqlCreate.append("position_x INTEGER, position_y INTEGER, item_time INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //持ち物
        sbSqlCreate = new StringBuilder();
        // Owned items: the count helpers read the first row for an item_id and then update every
        // row with that id; item_fit is text, and the fitted queries test it against '1'.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS item (");
        sbSqlCreate.append("item_id INTEGER, item_count INTEGER, item_fit TEXT, item_time INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //使用済み持ち物
        sbSqlCreate = new StringBuilder();
        // Each use of an item adds a row whose item_from is the use time in milliseconds; the
        // active-effect queries measure the effect window from it.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS used_item (");
        sbSqlCreate.append("item_id INTEGER, item_from INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //村民
        sbSqlCreate = new StringBuilder();
        // No key: saveResident appends one row per arrival, so one myoji spans many rows whose
        // population values the SUM queries add up.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS resident (");
        sbSqlCreate.append("myoji TEXT, population INTEGER, comming_kind TEXT, resident_kind TEXT, ");
        sbSqlCreate.append("own_flg TEXT, old_country TEXT, comming_date INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //国
        sbSqlCreate = new StringBuilder();
        // country_id carries no key; saveCountry checks for an existing row before inserting,
        // which keeps one row per id.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS country (");
        sbSqlCreate.append("country_id INTEGER, country_name TEXT, kind TEXT,");
        sbSqlCreate.append("area INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //村の歴史
        sbSqlCreate = new StringBuilder();
        // Append-only log written by insertVillageHistory, each line stamped in milliseconds.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS villageHistory (");
        sbSqlCreate.append("message TEXT, history_kind TEXT, history_time INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //ineの推移
        sbSqlCreate = new StringBuilder();
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS ineHistory (");
        // ine_kind is the primary key, which is what makes the insert in addIneKind9 fail for an
        // existing kind so that its UPDATE runs instead.
        sbSqlCreate.append("ine_kind TEXT PRIMARY KEY, ine_count INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //官位推移
        sbSqlCreate = new StringBuilder();
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS officeRankHistory (");
        // Written by insertOfficeRank and read newest first by getOfficeRankHistory.
        sbSqlCreate.append("office_rank_name TEXT,office_rank INTEGER,office_rank_date INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //ine使用履歴
        sbSqlCreate = new StringBuilder();
        // ine_use_kind receives the item_kind argument of insertIneUseHistory and item_kind
        // receives item_kind_name; getMaxIne10 and getMaxIne12 filter on ine_use_kind and
        // item_name together.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS ineUseHistory (");
        sbSqlCreate.append("ine_use_kind TEXT,item_name TEXT,item_kind TEXT,item_image TEXT,");
        sbSqlCreate.append("ine INTEGER,current_ine INTEGER,ine_use_date INTEGER); ");
        db.execSQL(sbSqlCreate.toString());

        //ミッション
        sbSqlCreate = new StringBuilder();
        // The composite key (mission_id, date) lets one mission exist once with date 0 and once
        // for each dated day, and rejects a second row for the same pair.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS mission (");
        sbSqlCreate.append("mission_id INTEGER, date INTEGER, clear_date INTEGER, ");
        sbSqlCreate.append("progress INTEGER, target INTEGER, kind INTEGER, ");
        sbSqlCreate.append("PRIMARY KEY(mission_id,date)); ");
        db.execSQL(sbSqlCreate.toString());

        //来訪有名人
        sbSqlCreate = new StringBuilder();
        // famous_id is the key, so each visitor has at most one status row; updateFamousStatus
        // only changes rows that already exist.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS comeFamous (");
        sbSqlCreate.append("famous_id INTEGER PRIMARY KEY, first_date INTEGER, status TEXT); ");
        db.execSQL(sbSqlCreate.toString());

        //子供の名前
        sbSqlCreate = new StringBuilder();
        // namae_id is an INTEGER PRIMARY KEY, so SQLite assigns it from the rowid when
        // insertChildName leaves it out.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS childName (");
        sbSqlCreate.append("namae_id INTEGER PRIMARY KEY, birth_date INTEGER, namae TEXT); ");
        db.execSQL(sbSqlCreate.toString());

        //サイン
        sbSqlCreate = new StringBuilder();
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS autograph (");
        sbSqlCreate.append("autograph_date INTEGER, namae TEXT); ");
        db.execSQL(sbSqlCreate.toString());

        //設定値
        sbSqlCreate = new StringBuilder();
        // key_name is the primary key, so saveDefault and the encrypted balance writers replace
        // the row for a key rather than adding another; the balances live here under
        // cryptInePoints and cryptPaidInePoints.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS defaults (");
        sbSqlCreate.append("key_name TEXT PRIMARY KEY, val TEXT); ");
        db.execSQL(sbSqlCreate.toString());

        //リンク飛び先一時保存
        sbSqlCreate = new StringBuilder();
        // AUTOINCREMENT gives each stored link target a new id that is never reused, even after
        // rows are deleted.
        sbSqlCreate.append("CREATE TABLE IF NOT EXISTS buttonLinkAccessTemp (");
        sbSqlCreate.append("_id integer PRIMARY KEY AUTOINCREMENT , ");
        sbSqlCreate.append("buttonName text , ");
        sbSqlCreate.append("year integer , ");
        sbSqlCreate.append("month integer , ");
        sbSqlCreate.append("day integer ");
        sbSqlCreate.append("); ");
        db.execSQL(sbSqlCreate.toString());

    }

    /**
     * Empty: with the version fixed at 1 in getInstance this is not reached, and raising that
     * number without adding steps here would leave existing files on the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * defaults読み込み
     * @param key_name
     * @return val
     */
    public String getDefaultValue(String key_name){
        // Returns the stored text for the key, or null when the key is absent; key_name is unique,
        // so the loop sees at most one row, and a query failure is printed and also yields null.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = key_name;
        Cursor c = null;
        String val = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT val FROM defaults WHERE key_name = ? ");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                val = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return val;
    }

    /**
     * resident読み込み
     * @return ArrayList
     */
    public ArrayList getResidentSummaries(){
        // Produces one map per group with myoji, the summed population, the kind and origin taken
        // from that myoji's earliest row, and own_flg.
        ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT myoji, SUM(population) as population, ");
            // Correlated subquery: takes resident_kind from the row of this myoji with the
            // smallest comming_date, so the kind shown is that of the earliest arrival, with '4'
            // when that value is NULL.
            sbSqlSelect.append("IFNULL((select resident_kind FROM resident r3 where r1.myoji=r3.myoji ORDER BY r3.comming_date ASC LIMIT 1),'4') as resident_kind, ");
            sbSqlSelect.append("own_flg, ");
            // Same rule for the origin: the earliest row's old_country, or an empty string when it
            // is NULL.
            sbSqlSelect.append("IFNULL((select old_country FROM resident r2 where r1.myoji=r2.myoji ORDER BY r2.comming_date ASC LIMIT 1),'') as first_old_country ");
            // Rows with a NULL myoji are left out; updateResidentMyoji is what later gives such
            // rows a name.
            sbSqlSelect.append("FROM resident r1 WHERE myoji IS NOT NULL ");
            // Grouping also by own_flg keeps rows of one myoji with different flags apart; two
            // rows of myoji A with populations 3 and 2 and equal flags collapse into one entry
            // with population 5.
            sbSqlSelect.append("GROUP BY myoji, resident_kind, own_flg, first_old_country ");
            // Rows with the higher own_flg text come first, then larger summed populations within
            // each flag.
            sbSqlSelect.append("ORDER BY own_flg DESC, population DESC ");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            HashMap<String, Object> result = new HashMap<String, Object>();
            while (c.moveToNext()) {
                result = new HashMap<String, Object>();
                result.put("myoji", c.getString(0));
                result.put("population", c.getInt(1));
                result.put("resident_kind", c.getString(2));
                result.put("own_flg", c.getString(3));
                result.put("old_country", c.getString(4));
                resultList.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultList;
    }

    /**
     * resident読み込み
     * @return HashMap
     */
    public HashMap getRandomResidentSummary(){
        // Returns an empty map when no group qualifies, otherwise the myoji, summed population,
        // kind and flag of one random group.
        HashMap statusMap = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = "1";
        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT myoji, SUM(population) as population, ");
            sbSqlSelect.append("resident_kind, own_flg ");
            // own_flg<>'1' drops flagged rows, and because a comparison with NULL is never true,
            // rows with a NULL own_flg are dropped as well.
            sbSqlSelect.append("FROM resident WHERE own_flg<>? AND myoji IS NOT NULL ");
            sbSqlSelect.append("GROUP BY myoji, resident_kind, own_flg ");
            // RANDOM() with LIMIT 1 gives each group the same chance, not weighted by its
            // population.
            sbSqlSelect.append("ORDER BY RANDOM() LIMIT 1");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                statusMap.put("myoji", c.getString(0));
                statusMap.put("population", c.getInt(1));
                statusMap.put("resident_kind", c.getString(2));
                statusMap.put("own_flg", c.getString(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return statusMap;
    }

    /**
     * 指定の持ち物の建物数を数える
     * @param itemId
     * @return int
     */
    public int countBuildingsForItem(int itemId){
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(itemId);
        Cursor c = null;
        // COUNT(*) always returns exactly one row, so the result is 0 when the item has no placed
        // building and rises by one for each duplicate placement.
        int countCount = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT COUNT(*) AS buildings ");
            sbSqlSelect.append("FROM building WHERE item_id=? ");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                countCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return countCount;
    }

    /**
     * 苗字の種類を数える
     * @return int
     */
    public int countDistinctMyoji(){
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            // COUNT(DISTINCT) skips NULL myoji values but counts an empty string as one name.
            sbSqlQuery.append("SELECT count(DISTINCT myoji) as myojiCount ");
            sbSqlQuery.append("FROM resident ");
            c = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 村民数読み込み
     * @param myoji
     * @return int
     */
    public int getPopulationByMyoji(String myoji){
        // Adds up population over every arrival row with exactly this myoji; with GROUP BY there
        // is no row at all when none match, so the initial 0 is returned.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        // A null myoji cannot be bound as a string argument; rawQuery then throws inside the try,
        // and the method prints the error and returns 0.
        param[0] = myoji;
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT SUM(population) as population ");
            sbSqlQuery.append("FROM resident WHERE myoji=? GROUP BY myoji");
            c = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 総村民数読み込み
     * @return int
     */
    public int getTotalPopulation(){
        // SUM over no rows gives NULL, which getInt reads as 0, so an empty village reports 0.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        int totalPopulation = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT SUM(population) AS population ");
            sbSqlSelect.append("FROM resident ");
            // Unnamed arrivals are excluded here too, matching the totals shown by
            // getResidentSummaries.
            sbSqlSelect.append("WHERE myoji IS NOT NULL");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                totalPopulation = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return totalPopulation;
    }

    /**
     * ミッションを調べる
     * @param missionId
     * @return HashMap
     */
    public HashMap getMission(int missionId){
        // Returns an empty map when no row matches; if both a date-0 row and today's row exist,
        // the loop keeps whichever the cursor returns last.
        HashMap statusMap = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();
        // Today is formatted as an eight-digit yyyyMMdd string in the device's default time zone,
        // so dated mission rows must hold that same form to match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date();
        String day = sdf.format(today);
        String[] param = new String[2];
        param[0] = Integer.toString(missionId);
        param[1] = day;
        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            // Rows with date 0 match on any day; other rows match only when their date equals
            // today's string, which SQLite converts to a number for the INTEGER column.
            sbSqlQuery.append("SELECT mission_id,clear_date,progress FROM mission WHERE mission_id=? AND (date=0 OR date=?)");
            c = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (c.moveToNext()) {
                statusMap.put("mission_id", c.getInt(0));
                // clear_date comes back as a double although updateMissionClearDate stores a long;
                // the other mission queries treat 0 as not cleared.
                statusMap.put("clear_date", c.getDouble(1));
                statusMap.put("progress", c.getInt(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return statusMap;
    }

    /**
     * 鷹狩で使ったineの最大値を調べる
     * @return　int
     */
    public int getMaxIne12(){
        // MAX returns one row even when nothing matches, with NULL read as 0, so the ternary's 0
        // branch is reached only if the cursor has no row at all.
        SQLiteDatabase sdb = getReadableDatabase();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT MAX(ine) AS ine FROM ineUseHistory ");
        // Both the use kind and the fixed item-name literal must match, compared exactly as
        // insertIneUseHistory stored them.
        sb.append("WHERE ine_use_kind='12' AND item_name='\u9df9\u72e9'");
        Cursor c = sdb.rawQuery(sb.toString(), new String[0]);
        int maxIne = c.moveToNext() ? c.getInt(0) : 0;
        // The cursor is closed right after the read; with no try block here, a query failure
        // propagates to the caller.
        c.close();
        return maxIne;
    }

    /**
     * 流鏑馬で使ったineの最大値を調べる
     * @return　int
     */
    public int getMaxIne10(){
        // Same lookup as getMaxIne12, with use kind '10' and its own item-name literal.
        SQLiteDatabase sdb = getReadableDatabase();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT MAX(ine) AS ine FROM ineUseHistory ");
        sb.append("WHERE ine_use_kind='10' AND item_name='\u6d41\u93d1\u99ac'");
        Cursor c = sdb.rawQuery(sb.toString(), new String[0]);
        int maxIne = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        return maxIne;
    }

    /**
     * 満足度に関わる設備の数を調べる
     * @return  int
     */
    public int countSatisfactionBuildings(){
        // Counts building rows whose master item has one of the listed effect codes; the master
        // file is attached under sengoku3_db only for this query.
        int kindCount = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        // ATTACH needs the full file path, so the master name is resolved through the stored
        // Context; attaching fails while sengoku3_db is still attached, which is why each of these
        // methods detaches at its end.
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] originalKindItem = new String[0];

        Cursor fitCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COUNT(*) AS satisfaction ");
            sbSqlQuery.append("FROM building b ");
            // Each placed copy counts separately, and a building whose item id has no master row
            // drops out of the inner join.
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect in ('7','8','9','10','4','12','13','28','26','31','32') ");

            fitCursor = sdb.rawQuery(sbSqlQuery.toString(), originalKindItem);

            while (fitCursor.moveToNext()) {
                kindCount = fitCursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fitCursor != null) {
                fitCursor.close();
            }
        }
        // Reached after the catch and finally, so a failed query still frees the alias for the
        // next call.
        sdb.execSQL("detach database sengoku3_db");
        return kindCount;
    }

    /**
     * 使用済み持ち物の効果の合計を調べる
     * @return  int
     */
    public int getUsedItemEffectSum(){
        // Sums item_effect_percent over every recorded use of an item with effect code 26 or 27,
        // with no time window, so repeated uses keep adding up.
        int kindCount = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] originalKindItem = new String[0];

        Cursor fitCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT SUM(i.item_effect_percent) AS satisfaction ");
            sbSqlQuery.append("FROM used_item ui ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON ui.item_id=i.item_id ");
            sbSqlQuery.append("AND i.item_effect in ('26','27') ");

            fitCursor = sdb.rawQuery(sbSqlQuery.toString(), originalKindItem);

            while (fitCursor.moveToNext()) {
                // getInt truncates a fractional sum toward zero, e.g. uses worth 2.5 and 1.0
                // return 3; no matching use gives NULL, read as 0.
                kindCount = fitCursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fitCursor != null) {
                fitCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return kindCount;
    }

    /**
     * ミッションを進める
     * @param kind
     * @param date
     */
    public void advanceMission(int kind, int date){
        // Adds one to progress for every mission of this kind on the given date that is below
        // target and not cleared; both ints are appended to the SQL text.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE mission SET progress = progress+1");
        sb.append(" WHERE kind = ");
        sb.append(kind);
        // date must equal the argument, so date-0 missions advance only when 0 is passed. Example:
        // progress 4 of target 5 becomes 5, and a further call matches nothing because
        // progress<target now fails.
        sb.append(" and progress<target and clear_date=0 and date= ");
        sb.append(date);
        sdb.execSQL(sb.toString());
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * ミッションを進める
     * @param kind
     * @param progress
     */
    public void updateMissionProgress(int kind,int progress){
        // Sets progress to an absolute value capped at target, on uncleared, unfinished missions
        // of this kind on any date. Example: target 10 with 12 stores 10, with 7 stores 7, and a
        // value below the current progress lowers it.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE mission SET progress = ");
        sb.append("CASE WHEN ");
        sb.append(progress);
        sb.append(">target THEN target ");
        sb.append("ELSE ");
        sb.append(progress);
        sb.append(" END WHERE kind = ");
        sb.append(kind);
        // Missions already at target or cleared are skipped, so a finished mission's progress is
        // never moved.
        sb.append(" and progress<target and clear_date=0 ");
        sdb.execSQL(sb.toString());
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * ミッションのクリア日を更新
     * @param missionId
     * @param clearDate
     * @param date
     */
    public void updateMissionClearDate(int missionId,long clearDate,int date){
        // Writes the clear time on the one row keyed by (mission_id, date); a non-zero value moves
        // the mission from getDailyMissions to getCompletedMissions and stops both progress
        // updates from touching it.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("clear_date", clearDate);
        sdb.update("mission", values, "mission_id="+missionId+" and date="+date, null);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * ミッションを増やす
     * @param missionId
     * @param target
     * @param kind
     * @param date
     */
    public void insertMission(int missionId,int target,int kind,int date){
        // Adds a mission row with progress and clear_date at 0; target and kind are stored here,
        // while the mission lists read target from the master mission table.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("mission_id", missionId);
        values.put("clear_date", 0);
        values.put("progress", 0);
        values.put("target", target);
        values.put("kind", kind);
        values.put("date",date);
        // insert reports a constraint failure by returning -1 instead of throwing, so a second row
        // for the same (mission_id, date) is dropped and the transaction still commits.
        sdb.insert("mission", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * 苗字を指定して村民を削除
     */
    public void deleteResidentsByMyoji(String myoji){
        // Removes every arrival row with this myoji; the value is bound, and a null argument
        // matches nothing because myoji = NULL is never true.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        sdb.execSQL("DELETE FROM resident WHERE myoji= ?", new Object[]{myoji});
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * 持ち物を削除
     */
    public void deleteItem(int itemId){
        // Removes every row for this item id whatever its count; placed buildings of the item stay
        // in the building table.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        sdb.execSQL("DELETE FROM item WHERE item_id= " + itemId);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * 村民の保存
     * 同じ苗字の村民が既にいればその村民の種別と所有フラグを引き継ぐ
     * @param myoji
     * @param commingKind
     * @param population
     * @param residentKind
     * @param owned
     * @param oldMyoji
     */
    public void saveResident(String myoji,String commingKind,int population,String residentKind,String owned,String oldMyoji){
        // Appends a new arrival row; when the myoji already exists, the kind and ownership flag of
        // a stored row replace the arguments, so later arrivals inherit them.
        SQLiteDatabase sdb = getWritableDatabase();
        String[] param = new String[1];
        param[0] = myoji;

        Cursor residentCursor = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT myoji, population, comming_kind, resident_kind, own_flg, old_country, comming_date ");
            // No ORDER BY: with several rows for the myoji, the first row the cursor returns
            // supplies the values.
            sbSqlSelect.append("FROM resident WHERE myoji = ? ");

            residentCursor = sdb.rawQuery(sbSqlSelect.toString(), param);

            if (residentCursor.moveToNext()) {
                // The equality checks only guard the assignments, so the net effect is copying the
                // stored values; if the stored resident_kind is NULL, equals throws, the catch
                // prints it, and the caller's kind and flag are both kept.
                if(!residentCursor.getString(3).equals(residentKind)){
                    residentKind = residentCursor.getString(3);
                }
                if(!residentCursor.getString(4).equals(owned)){
                    owned = residentCursor.getString(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (residentCursor != null) {
                residentCursor.close();
            }
        }
        // The lookup above runs outside this transaction; only the insert is wrapped.
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("myoji", myoji);
        values.put("population", population);
        values.put("comming_kind", commingKind);
        values.put("resident_kind", residentKind);
        values.put("own_flg", owned);
        // The oldMyoji argument is stored as old_country, which the summaries report from the
        // earliest row.
        values.put("old_country", oldMyoji);
        // comming_date is the current time in milliseconds; the summary subqueries order by it to
        // find the first arrival.
        values.put("comming_date",System.currentTimeMillis());
        sdb.insert("resident", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();

        return;
    }

    /**
     * 国を保存する（既にあれば種別を更新）
     */
    public void saveCountry(String countryName, int countryId, String kind, int area){
        // Keeps one row per country id: an existing row gets only its kind changed, with name and
        // area left as first saved, while a new id gets a full row.
        SQLiteDatabase sdb = getWritableDatabase();

        String[] param = new String[1];
        param[0] = Integer.toString(countryId);
        Cursor sighanCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT * FROM country WHERE country_id = ? ");

            sighanCursor = sdb.rawQuery(sbSqlQuery.toString(), param);

            if (sighanCursor.moveToNext()) {
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("kind", kind);
                sdb.update("country", values, "country_id=?", new String[] { Integer.toString(countryId) });
                sdb.setTransactionSuccessful();
            }
            else{
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                // Id and area are put as strings; the INTEGER column affinity makes SQLite store
                // them as integers, so the numeric comparisons in the count queries still match.
                values.put("country_id",Integer.toString(countryId));
                values.put("country_name", countryName);
                values.put("kind", kind);
                values.put("area", Integer.toString(area));
                sdb.insert("country", null, values);
                sdb.setTransactionSuccessful();
            }
            // Ends whichever transaction the branch opened; both branches marked it successful, so
            // the write commits.
            sdb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sighanCursor != null) {
                sighanCursor.close();
            }
        }
    }

    /**
     * 持ち物を増やす
     * @param count
     */
    public void addItemCount(int count,Map statusMap){
        SQLiteDatabase sdb = getWritableDatabase();

        String[] param = new String[1];
        // item_id is read from the map with toString, so an Integer or a String works; a missing
        // key throws NullPointerException here, before the try, and reaches the caller.
        param[0] = statusMap.get("item_id").toString();
        Cursor sighanCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_count FROM item WHERE item_id = ? ");

            sighanCursor = sdb.rawQuery(sbSqlQuery.toString(), param);

            // Read-modify-write: the new count is the stored count plus count, e.g. 3 stored with
            // count 2 gives 5, and a negative count lowers it with no floor.
            if (sighanCursor.moveToNext()) {
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("item_count", sighanCursor.getInt(0) + count);
                sdb.update("item", values, "item_id="+statusMap.get("item_id").toString(), null);
                sdb.setTransactionSuccessful();
            }
            else{
                // First acquisition: the row starts at the given count, not fitted ('0'), with
                // item_time set to now, which order code 3 sorts by.
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("item_id", statusMap.get("item_id").toString());
                values.put("item_count", count);
                values.put("item_fit", "0");
                values.put("item_time", System.currentTimeMillis());
                sdb.insert("item", null, values);
                sdb.setTransactionSuccessful();
            }
            sdb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sighanCursor != null) {
                sighanCursor.close();
            }
        }
    }

    /**
     * 持ち物を増やす
     * @param statusMap
     */
    public void incrementItemCount(Map statusMap){
        // Same flow as addItemCount with a step of one: 4 stored becomes 5, and no row creates one
        // with count 1.
        SQLiteDatabase sdb = getWritableDatabase();

        String[] param = new String[1];
        param[0] = statusMap.get("item_id").toString();
        Cursor sighanCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_count FROM item WHERE item_id = ? ");

            sighanCursor = sdb.rawQuery(sbSqlQuery.toString(), param);

            if (sighanCursor.moveToNext()) {
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("item_count", sighanCursor.getInt(0) + 1);
                sdb.update("item", values, "item_id="+statusMap.get("item_id").toString(), null);
                sdb.setTransactionSuccessful();
            }
            else{
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("item_id", statusMap.get("item_id").toString());
                values.put("item_count", 1);
                values.put("item_fit", "0");
                values.put("item_time", System.currentTimeMillis());
                sdb.insert("item", null, values);
                sdb.setTransactionSuccessful();
            }
            sdb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sighanCursor != null) {
                sighanCursor.close();
            }
        }
    }

    /**
     * 持ち物を減らす
     * @param itemId
     * @param count
     */
    public void decrementItemCountBy(int itemId,int count){
        // Subtracts count and keeps the row even at zero or below, e.g. 1 stored minus 3 leaves
        // -2, which hasItem still reports as owned; nothing happens when the item is absent.
        SQLiteDatabase sdb = getWritableDatabase();

        String[] param = new String[1];
        param[0] = Integer.toString(itemId);
        Cursor sighanCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_count FROM item WHERE item_id = ? ");

            sighanCursor = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (sighanCursor.moveToNext()) {
                sdb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("item_count", sighanCursor.getInt(0) - count);
                sdb.update("item", values, "item_id=" + itemId, null);
                sdb.setTransactionSuccessful();
                sdb.endTransaction();
                // Returns after the first row; the finally block still closes the cursor on this
                // return.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sighanCursor != null) {
                sighanCursor.close();
            }
        }
    }

    /**
     * 持ち物を減らす（残り1つなら削除）
     * @param statusMap
     */
    public void decrementItemCount(Map statusMap){
        // Takes one away, deleting the row instead once the stored count is 1 or less: 3 becomes
        // 2, while 1, 0 or a negative count is deleted.
        SQLiteDatabase sdb = getWritableDatabase();

        String[] param = new String[1];
        param[0] = statusMap.get("item_id").toString();
        Cursor sighanCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_count FROM item WHERE item_id = ? ");

            sighanCursor = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (sighanCursor.moveToNext()) {
                int count =  sighanCursor.getInt(0);
                if(count > 1){
                    sdb.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("item_count", count - 1);
                    sdb.update("item", values, "item_id="+statusMap.get("item_id").toString(), null);
                    sdb.setTransactionSuccessful();
                    sdb.endTransaction();
                }
                else{
                    sdb.beginTransaction();
                    sdb.delete("item", "item_id="+statusMap.get("item_id").toString(), null);
                    sdb.setTransactionSuccessful();
                    sdb.endTransaction();
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sighanCursor != null) {
                sighanCursor.close();
            }
        }
    }


    /**
     * 建物の効果種別15の効果を合計する
     * @return double
     */
    public double getImperialEffect(){
        // Sums item_effect_percent over placed buildings whose master item has effect code 15;
        // each placed copy adds its percent again, e.g. two copies at 5 give 10.0.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(15);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            // COALESCE turns the NULL sum of no matching building into 0.
            sbSqlQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),0) AS imperial ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=? ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * 建物の効果種別8の効果を合計する
     * @return double
     */
    public double getVisitEffect(){
        // Same calculation as getImperialEffect for effect code 8.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(8);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),0) AS visit ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=? ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * 建物の効果種別7の効果を合計する
     * @return double
     */
    public double getGodEffect(){
        // Same calculation as getImperialEffect for effect code 7.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(7);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),0) AS god ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=? ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * 装備中の持ち物の効果種別4の効果を合計する
     * @return double
     */
    public double getFitEffectKind4(){
        // Unlike the building sums, weights each fitted item's percent by how many are owned, e.g.
        // percent 2.5 with item_count 3 adds 7.5; only rows with item_fit '1' count.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(4);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect ");
            sbSqlQuery.append("FROM item i ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=? ");
            sbSqlQuery.append("WHERE i.item_fit='1' ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(),effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * 装備中の持ち物の効果種別3の効果を合計する
     * @return double
     */
    public double getFitEffectKind3(){
        // Same weighted sum over fitted items for effect code 3.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(3);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect ");
            sbSqlQuery.append("FROM item i ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=? ");
            sbSqlQuery.append("WHERE i.item_fit='1' ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * item_id 673の建物の効果を合計する
     * @return double
     */
    public double getBattleEffect(){
        // Filters on one building item id rather than an effect code, adding that item's percent
        // once per placed copy.
        double effect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(673);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            // item_effect_percent is unqualified; the user building table has no such column, so
            // it resolves to the master item.
            sbSqlQuery.append("SELECT COALESCE(SUM(item_effect_percent),0) AS battle ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND b.item_id =? ");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                effect = itemCursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return effect;
    }

    /**
     * 官位推移を追加する。
     * @param kindItemId
     * @param nengou
     */
    public void insertOfficeRank(int kindItemId, String nengou){
        // Appends a history row in which the nengou argument becomes office_rank_name and
        // kindItemId becomes office_rank, stamped with the current milliseconds.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("office_rank_name", nengou);
        values.put("office_rank", kindItemId);
        values.put("office_rank_date", System.currentTimeMillis());
        sdb.insert("officeRankHistory", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 官位推移を読み込む。
     * @return
     */
    public ArrayList getOfficeRankHistory(){
        // Returns every recorded rank change newest first; office_rank_date is handed back as a
        // double holding the milliseconds.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT office_rank_name,office_rank,office_rank_date ");
            sbSqlQuery.append("FROM officeRankHistory ORDER BY office_rank_date DESC ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("office_rank_name", c.getString(0));
                statusMap.put("office_rank",c.getInt(1));
                statusMap.put("office_rank_date", c.getDouble(2));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return statusList;
    }

    /**
     * ine使用履歴を読み込む。
     * @return
     */
    public ArrayList getIneUseHistory(){
        // Returns at most the 1000 newest uses, skipping rows without an item_name, newest first
        // by ine_use_date.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT ine_use_kind,item_name,item_kind,item_image,ine,current_ine,ine_use_date ");
            sbSqlQuery.append("FROM ineUseHistory WHERE item_name IS NOT NULL ");
            sbSqlQuery.append("ORDER BY ine_use_date DESC LIMIT 1000 ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("ine_use_kind", c.getString(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_kind",c.getString(2));
                statusMap.put("item_image", c.getString(3));
                statusMap.put("ine", c.getInt(4));
                statusMap.put("current_ine", c.getInt(5));
                statusMap.put("ine_use_date", c.getDouble(6));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return statusList;
    }

    /**
     * ine使用履歴の流鏑馬の件数を数える
     * @return int
     */
    public int countIneUseHistoryByName(){
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        // Counts history rows whose item_name equals the fixed literal, whatever their use kind;
        // COUNT(*) always returns one row.
        param[0]="\u6d41\u93d1\u99ac";
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT IFNULL(COUNT(*),0) AS historyCount ");
            sbSqlQuery.append("FROM ineUseHistory WHERE item_name=?  ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 装備中の持ち物を読み込む。
     * @return
     */
    public ArrayList getFittedItems(){
        // Lists fitted items whose master kind is '2' or '3', highest effect percent first, with
        // master details merged into each map.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] originalKindItem = new String[1];
        // Bound to item_fit; the fitted queries all count an item as equipped only when this text
        // is exactly '1'.
        originalKindItem[0] = "1";

        Cursor fitCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
            sbSqlQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
            sbSqlQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
            sbSqlQuery.append("FROM item i ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_kind IN ('2','3') ");
            sbSqlQuery.append("where i.item_fit = ? order by mi.item_effect_percent DESC ");

            fitCursor = sdb.rawQuery(sbSqlQuery.toString(), originalKindItem);
            while (fitCursor.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", fitCursor.getInt(0));
                statusMap.put("item_name",fitCursor.getString(1));
                statusMap.put("item_count",fitCursor.getInt(2));
                statusMap.put("item_kind",fitCursor.getString(3));
                statusMap.put("item_text",fitCursor.getString(4));
                statusMap.put("item_image",fitCursor.getString(5));
                statusMap.put("item_effect",fitCursor.getString(6));
                statusMap.put("item_effect_time",fitCursor.getInt(7));
                statusMap.put("item_effect_percent",fitCursor.getDouble(8));
                statusMap.put("item_rare",fitCursor.getString(9));
                statusMap.put("item_fit",fitCursor.getString(10));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fitCursor != null) {
                fitCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 効果時間内の使用済み持ち物をロード
     * @return
     */
    public ArrayList getActiveUsedItemsEffect1(){
        // Returns used items with effect code 1, 2 or 30 whose effect is still running; an item
        // used several times appears once per use.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] itemEffect1Param = new String[3];
        itemEffect1Param[0] = "1";
        itemEffect1Param[1] = "2";
        itemEffect1Param[2] = "30";

        Cursor itemEffect1Cursor = null;
        try{
            StringBuilder sbItemEffect1Query = new StringBuilder();
            sbItemEffect1Query.append("SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,");
            sbItemEffect1Query.append("i.item_image,i.item_effect,i.item_effect_time,");
            sbItemEffect1Query.append("i.item_effect_percent,ui.item_from ");
            sbItemEffect1Query.append("FROM used_item ui ");
            sbItemEffect1Query.append("INNER JOIN sengoku3_db.item i ON ui.item_id=i.item_id AND ");
            // Window check in milliseconds: item_from plus item_effect_time seconds times 1000
            // must exceed the current Unix seconds times 1000. Example: used at T ms with
            // item_effect_time 60, the row stays listed while now is before T+60000 ms, to a
            // one-second grain.
            sbItemEffect1Query.append("ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000 AND ");
            sbItemEffect1Query.append("i.item_effect in (?,?,?) ");

            itemEffect1Cursor = sdb.rawQuery(sbItemEffect1Query.toString(), itemEffect1Param);
            while (itemEffect1Cursor.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", itemEffect1Cursor.getInt(0));
                statusMap.put("item_name",itemEffect1Cursor.getString(1));
                statusMap.put("item_kind",itemEffect1Cursor.getString(2));
                statusMap.put("item_text",itemEffect1Cursor.getString(3));
                statusMap.put("item_image",itemEffect1Cursor.getString(4));
                statusMap.put("item_effect",itemEffect1Cursor.getString(5));
                statusMap.put("item_effect_time",itemEffect1Cursor.getInt(6));
                statusMap.put("item_effect_percent",itemEffect1Cursor.getDouble(7));
                // item_from is put as a Long here but as a Double by the other two active-item
                // methods, so a caller cannot cast it to one type across all three.
                statusMap.put("item_from",itemEffect1Cursor.getLong(8));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemEffect1Cursor != null) {
                itemEffect1Cursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 効果時間内の使用済み持ち物をロード
     * @return
     */
    public ArrayList getActiveUsedItemsEffect2(){
        // Same active-window query as getActiveUsedItemsEffect1 with effect code 24 added to the
        // set.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] itemEffect1Param = new String[4];
        itemEffect1Param[0] = "1";
        itemEffect1Param[1] = "2";
        itemEffect1Param[2] = "24";
        itemEffect1Param[3] = "30";

        Cursor itemEffect1Cursor = null;
        try{
            StringBuilder sbItemEffect1Query = new StringBuilder();
            sbItemEffect1Query.append("SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,");
            sbItemEffect1Query.append("i.item_image,i.item_effect,i.item_effect_time,");
            sbItemEffect1Query.append("i.item_effect_percent,ui.item_from ");
            sbItemEffect1Query.append("FROM used_item ui ");
            sbItemEffect1Query.append("INNER JOIN sengoku3_db.item i ON ui.item_id=i.item_id AND ");
            sbItemEffect1Query.append("ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000 ");
            sbItemEffect1Query.append("AND i.item_effect IN (?,?,?,?) ");

            itemEffect1Cursor = sdb.rawQuery(sbItemEffect1Query.toString(), itemEffect1Param);
            while (itemEffect1Cursor.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", itemEffect1Cursor.getInt(0));
                statusMap.put("item_name",itemEffect1Cursor.getString(1));
                statusMap.put("item_kind",itemEffect1Cursor.getString(2));
                statusMap.put("item_text",itemEffect1Cursor.getString(3));
                statusMap.put("item_image",itemEffect1Cursor.getString(4));
                statusMap.put("item_effect",itemEffect1Cursor.getString(5));
                statusMap.put("item_effect_time",itemEffect1Cursor.getInt(6));
                statusMap.put("item_effect_percent",itemEffect1Cursor.getDouble(7));
                statusMap.put("item_from",itemEffect1Cursor.getDouble(8));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemEffect1Cursor != null) {
                itemEffect1Cursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 効果時間内の使用済み持ち物をロード
     * @return
     */
    public ArrayList getActiveUsedItemsEffect24(){
        // Same active-window query limited to effect code 24.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] itemEffect1Param = new String[1];
        itemEffect1Param[0] = "24";

        Cursor itemEffect1Cursor = null;
        try{
            StringBuilder sbItemEffect1Query = new StringBuilder();
            sbItemEffect1Query.append("SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,");
            sbItemEffect1Query.append("i.item_image,i.item_effect,i.item_effect_time,");
            sbItemEffect1Query.append("i.item_effect_percent,ui.item_from ");
            sbItemEffect1Query.append("FROM used_item ui ");
            sbItemEffect1Query.append("INNER JOIN sengoku3_db.item i ON ui.item_id=i.item_id AND ");
            sbItemEffect1Query.append("ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000 ");
            sbItemEffect1Query.append("AND i.item_effect=? ");

            itemEffect1Cursor = sdb.rawQuery(sbItemEffect1Query.toString(), itemEffect1Param);
            while (itemEffect1Cursor.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", itemEffect1Cursor.getInt(0));
                statusMap.put("item_name",itemEffect1Cursor.getString(1));
                statusMap.put("item_kind",itemEffect1Cursor.getString(2));
                statusMap.put("item_text",itemEffect1Cursor.getString(3));
                statusMap.put("item_image",itemEffect1Cursor.getString(4));
                statusMap.put("item_effect",itemEffect1Cursor.getString(5));
                statusMap.put("item_effect_time",itemEffect1Cursor.getInt(6));
                statusMap.put("item_effect_percent",itemEffect1Cursor.getDouble(7));
                statusMap.put("item_from",itemEffect1Cursor.getDouble(8));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemEffect1Cursor != null) {
                itemEffect1Cursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * ine使用履歴にinsertする
     * @param item_kind
     * @param item_name
     * @param item_kind_name
     * @param item_image_name
     * @param ine_amount
     * @param current
     */
    public void insertIneUseHistory(String item_kind,String item_name,String item_kind_name,String item_image_name,long ine_amount,long current){
        // Appends one spending record stamped with the current milliseconds; item_kind fills
        // ine_use_kind and item_kind_name fills item_kind.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("ine_use_kind", item_kind);
        values.put("item_name", item_name);
        values.put("item_kind", item_kind_name);
        values.put("item_image", item_image_name);
        values.put("ine", ine_amount);
        values.put("current_ine", current);
        values.put("ine_use_date", System.currentTimeMillis());
        sdb.insert("ineUseHistory", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 使用済み持ち物を増やす
     * @param statusMap
     */
    public void insertUsedItem(Map statusMap){
        // Records one use at the current time; item_id must parse as an int, and this row is what
        // the active-window queries and getUsedItemEffectSum read.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("item_id", Integer.parseInt(statusMap.get("item_id").toString()));
        values.put("item_from", System.currentTimeMillis());
        sdb.insert("used_item", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 建物を配置する
     * @param statusMap
     */
    public void insertBuilding(Map statusMap,int direction,int positionX,int positionY){
        // Appends a placement from the map's item_id and building_kind; position has no
        // uniqueness, so two placements on one cell give two rows and getBuildingAt returns the
        // last one read.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("item_id", statusMap.get("item_id").toString());
        values.put("direction", direction);
        values.put("building_kind", statusMap.get("building_kind").toString());
        values.put("position_x", positionX);
        values.put("position_y", positionY);
        values.put("item_time", System.currentTimeMillis());
        sdb.insert("building", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 持ち物の装備状態を保存
     * @param itemId
     */
    public void updateItemFit(int itemId,String isFitted){
        // Stores the flag as given; the fitted queries treat a row as equipped only when the text
        // is exactly '1'.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("item_fit", isFitted);
        sdb.update("item", values,"item_id=" + itemId, null);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 持ち物をロード
     * @return
     */
    public ArrayList getItemsByKind(String itemKind,String order,boolean isRare){
        // Lists owned items of one master kind, optionally only rare ones (item_rare '1'), in the
        // order chosen by the order code.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] param = new String[1];
        param[0] = itemKind;

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            if(isRare) {
                sbSqlQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
                sbSqlQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
                sbSqlQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
                sbSqlQuery.append("FROM item i ");
                // item_kind is unqualified; the user item table has no such column, so it refers
                // to the master item.
                sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id and item_kind=? ");
                sbSqlQuery.append(" AND mi.item_rare='1'");
            }
            else{
                sbSqlQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
                sbSqlQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
                sbSqlQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
                sbSqlQuery.append("FROM item i ");
                sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id and item_kind=? ");
            }
            // Order codes: '1' price ascending, '2' kind then id, '3' newest acquisition first,
            // '4' price descending, '5' kind and id descending; any other code adds no ORDER BY. A
            // null order throws inside the try, so the list comes back empty and the master file
            // is still detached.
            if(order.equals("1")){
                sbSqlQuery.append(" order by mi.item_price");
            }
            else if(order.equals("2")){
                sbSqlQuery.append(" order by mi.item_kind,i.item_id");
            }
            else if(order.equals("3")){
                sbSqlQuery.append(" order by i.item_time DESC");
            }
            else if(order.equals("4")){
                sbSqlQuery.append(" order by mi.item_price DESC");
            }
            else if(order.equals("5")){
                sbSqlQuery.append(" order by mi.item_kind DESC,i.item_id DESC");
            }

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_count",c.getInt(2));
                statusMap.put("item_kind",c.getString(3));
                statusMap.put("item_text",c.getString(4));
                statusMap.put("item_image",c.getString(5));
                statusMap.put("item_effect",c.getString(6));
                statusMap.put("item_effect_time",c.getInt(7));
                statusMap.put("item_effect_percent",c.getDouble(8));
                statusMap.put("item_rare",c.getString(9));
                statusMap.put("item_fit",c.getString(10));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 建物の効果種別4の効果を合計する
     * @return
     */
    public double getFitEffectTotal(){
        // Sums effect code 4 over placed buildings, not over fitted items; getFitEffectKind4 is
        // the fitted-item sum for the same code.
        double totalFitEffect = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] buildingEffectParam = new String[1];
        buildingEffectParam[0] = "4";

        Cursor buildingEffect = null;
        try{
            StringBuilder sbBuildingEffectQuery = new StringBuilder();
            sbBuildingEffectQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),0) AS fit_effect ");
            sbBuildingEffectQuery.append("FROM building b ");
            sbBuildingEffectQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=? ");

            buildingEffect = sdb.rawQuery(sbBuildingEffectQuery.toString(), buildingEffectParam);

            while (buildingEffect.moveToNext()) {
                totalFitEffect = buildingEffect.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buildingEffect != null) {
                buildingEffect.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return totalFitEffect;
    }

    /**
     * 持ち物の中でレア度が高い物のみ取得
     * @return
     */
    public ArrayList getRareItems(){
        // Lists owned items whose master row is rare ('1'), with no ORDER BY.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] itemParam = new String[0];


        Cursor itemCursor = null;
        try{
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
            sbQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
            sbQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
            sbQuery.append("FROM item i ");
            sbQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_rare='1'");

            itemCursor = sdb.rawQuery(sbQuery.toString(), itemParam);
            while (itemCursor.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", itemCursor.getInt(0));
                statusMap.put("item_name",itemCursor.getString(1));
                statusMap.put("item_count",itemCursor.getInt(2));
                statusMap.put("item_kind",itemCursor.getString(3));
                statusMap.put("item_text",itemCursor.getString(4));
                statusMap.put("item_image",itemCursor.getString(5));
                statusMap.put("item_effect",itemCursor.getString(6));
                statusMap.put("item_effect_time",itemCursor.getInt(7));
                statusMap.put("item_effect_percent",itemCursor.getDouble(8));
                statusMap.put("item_rare",itemCursor.getString(9));
                statusMap.put("item_fit",itemCursor.getString(10));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * レアな建物を読み込む。
     * @return
     */
    public ArrayList getRareBuildings(){
        // Lists placed buildings whose master item is rare, with their positions, one entry per
        // placed copy.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, ");
            sbSqlQuery.append("i.item_effect_percent, b.position_x, b.position_y ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id ");
            sbSqlQuery.append("AND i.item_rare='1'");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_kind",c.getString(2));
                statusMap.put("item_text",c.getString(3));
                statusMap.put("item_image",c.getString(4));
                statusMap.put("item_effect",c.getString(5));
                statusMap.put("item_effect_percent",c.getDouble(6));
                statusMap.put("position_x", c.getInt(7));
                statusMap.put("position_y", c.getInt(8));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 全ての持ち物をロード
     * @return
     */
    public ArrayList getAllItems(String order,boolean isRare){
        // Same as getItemsByKind without the kind filter; the order codes and the null-order
        // outcome are identical.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] param = new String[0];

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            if(isRare) {
                sbSqlQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
                sbSqlQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
                sbSqlQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
                sbSqlQuery.append("FROM item i ");
                sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id ");
                sbSqlQuery.append(" AND mi.item_rare='1'");
            }
            else{
                sbSqlQuery.append("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,");
                sbSqlQuery.append("mi.item_image,mi.item_effect,mi.item_effect_time,");
                sbSqlQuery.append("mi.item_effect_percent,mi.item_rare,i.item_fit ");
                sbSqlQuery.append("FROM item i ");
                sbSqlQuery.append("INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id ");
            }
            if(order.equals("1")){
                sbSqlQuery.append(" order by mi.item_price");
            }
            else if(order.equals("2")){
                sbSqlQuery.append(" order by mi.item_kind,i.item_id");
            }
            else if(order.equals("3")){
                sbSqlQuery.append(" order by i.item_time DESC");
            }
            else if(order.equals("4")){
                sbSqlQuery.append(" order by mi.item_price DESC");
            }
            else if(order.equals("5")){
                sbSqlQuery.append(" order by mi.item_kind DESC,i.item_id DESC");
            }

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_count",c.getInt(2));
                statusMap.put("item_kind",c.getString(3));
                statusMap.put("item_text",c.getString(4));
                statusMap.put("item_image",c.getString(5));
                statusMap.put("item_effect",c.getString(6));
                statusMap.put("item_effect_time",c.getInt(7));
                statusMap.put("item_effect_percent",c.getDouble(8));
                statusMap.put("item_rare",c.getString(9));
                statusMap.put("item_fit",c.getString(10));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 設備をロード
     * @return
     */
    public ArrayList getBuildingsOfItem695(){
        // Lists the placed copies of one fixed building item id with their positions.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(695);
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, ");
            sbSqlQuery.append("i.item_effect_percent, b.position_x, b.position_y ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id ");
            sbSqlQuery.append("AND i.item_id=?");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_kind",c.getString(2));
                statusMap.put("item_text",c.getString(3));
                statusMap.put("item_image",c.getString(4));
                statusMap.put("item_effect",c.getString(5));
                statusMap.put("item_effect_percent",c.getDouble(6));
                statusMap.put("position_x", c.getInt(7));
                statusMap.put("position_y", c.getInt(8));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 設備をロード
     * @return
     */
    public ArrayList getBuildings(){
        // Loads every placed building with master details, size, facing and position; a building
        // whose item id has no master row is dropped by the inner join.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] param = new String[0];

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, ");
            sbSqlQuery.append("i.item_effect_percent,i.item_rare,i.building_kind,i.building_size, ");
            sbSqlQuery.append("b.direction, b.position_x, b.position_y,i.max_direction,b.item_time ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_kind",c.getString(2));
                statusMap.put("item_text",c.getString(3));
                statusMap.put("item_image",c.getString(4));
                statusMap.put("item_effect",c.getString(5));
                statusMap.put("item_effect_percent",c.getDouble(6));
                statusMap.put("item_rare",c.getString(7));
                statusMap.put("building_kind",c.getString(8));
                statusMap.put("building_size",c.getInt(9));
                statusMap.put("direction",c.getInt(10));
                statusMap.put("position_x",c.getInt(11));
                statusMap.put("position_y",c.getInt(12));
                statusMap.put("max_direction",c.getInt(13));
                statusMap.put("item_time",c.getLong(14));

                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 建物情報をロード
     * @return
     */
    public HashMap getBuildingAt(int positionX,int positionY,String buildingKind){
        // Finds the building at one cell whose master building_kind matches; returns an empty map
        // when none is there and the last row read when several share the cell.
        HashMap statusMap = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] param = new String[3];
        param[0] = buildingKind;
        param[1] = Integer.toString(positionX);
        param[2] = Integer.toString(positionY);

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, ");
            sbSqlQuery.append("i.item_effect_percent,i.building_kind,i.building_size, ");
            sbSqlQuery.append("b.direction, b.position_x, b.position_y,i.max_direction ");
            sbSqlQuery.append("FROM building b ");
            // The kind is tested on the master item, not on the building_kind stored in the
            // building row by insertBuilding.
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.building_kind = ? ");
            sbSqlQuery.append("WHERE b.position_x=? AND b.position_y=? ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                statusMap.put("item_id", c.getInt(0));
                statusMap.put("item_name",c.getString(1));
                statusMap.put("item_kind",c.getString(2));
                statusMap.put("item_text",c.getString(3));
                statusMap.put("item_image",c.getString(4));
                statusMap.put("item_effect",c.getString(5));
                statusMap.put("item_effect_percent",c.getDouble(6));
                statusMap.put("building_kind",c.getString(7));
                statusMap.put("building_size",c.getInt(8));
                statusMap.put("direction",c.getInt(9));
                statusMap.put("position_x",c.getInt(10));
                statusMap.put("position_y",c.getInt(11));
                statusMap.put("max_direction",c.getInt(12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusMap;
    }

    /**
     * 指定の持ち物が建物として配置されているか調べる
     * @return
     */
    public boolean hasBuildingOfItem(int itemId){
        // True as soon as one placed building with this item id exists; the early return still
        // runs the finally that closes the cursor.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(itemId);

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_id FROM building WHERE item_id=? ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * 指定の持ち物を所持しているか調べる
     * @return
     */
    public boolean hasItem(int itemId){
        // Reports whether an item row exists regardless of item_count, so a row left at 0 or below
        // by decrementItemCountBy still counts.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(itemId);

        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT item_id FROM item WHERE item_id=? ");

            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * 建物の効果種別6の合計（ineの上限）を調べる
     * @return
     */
    public int getMaxIneFromBuildings(){
        // Sums effect code 6 over placed buildings, truncated to int by getInt; no such building
        // gives 0.
        int maxIne = 0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] effectParam = new String[1];
        effectParam[0] = Integer.toString(6);

        Cursor itemCursor = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),0) AS max_ine ");
            sbSqlQuery.append("FROM building b ");
            sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=?");

            itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

            while (itemCursor.moveToNext()) {
                maxIne = itemCursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return maxIne;
    }

    /**
     * 建物の効果種別5の合計（人口の上限）を調べる
     * @return
     */
    public int getMaxPopulation(){
        // Sums effect code 5 over placed buildings, with COALESCE giving 10 when none is placed.
        // Example: none placed returns 10, two at 5 also return 10, one at 20 returns 20. Any
        // failure leaves the initial 0, which keeps it apart from that default of 10.
        int maxPopulation = 0;
        try {
            SQLiteDatabase sdb = getReadableDatabase();
            sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
            String[] effectParam = new String[1];
            effectParam[0] = Integer.toString(5);

            Cursor itemCursor = null;
            try {
                StringBuilder sbSqlQuery = new StringBuilder();
                sbSqlQuery.append("SELECT COALESCE(SUM(i.item_effect_percent),10) AS max_population ");
                sbSqlQuery.append("FROM building b ");
                sbSqlQuery.append("INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id AND i.item_effect=?");

                itemCursor = sdb.rawQuery(sbSqlQuery.toString(), effectParam);

                while (itemCursor.moveToNext()) {
                    maxPopulation = itemCursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (itemCursor != null) {
                    itemCursor.close();
                }
            }
            sdb.execSQL("detach database sengoku3_db");
        }
        catch(Exception e){

        }
        return maxPopulation;
    }

    /**
     * 子供の名前を追加する
     * @param birth_date
     * @param namae
     */
    public void insertChildName(long birth_date, String namae){
        // Adds a name with the given birth time; namae_id is assigned by SQLite.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("namae", namae);
        values.put("birth_date",birth_date);
        sdb.insert("childName", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();

        return;
    }

    /**
     * 種別2の国を数える
     * @return
     */
    public int countKind2Countries(){
        // Counts countries whose kind is '2'; null selection arguments are allowed because the SQL
        // has no placeholders.
        SQLiteDatabase sdb = getReadableDatabase();
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT COUNT(*) AS countries ");
            sbSqlSelect.append("FROM country WHERE kind='2' ");
            c = sdb.rawQuery(sbSqlSelect.toString(), null);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 種別3の国を数える
     * @return
     */
    public int countKind3Countries(){
        // Same count for kind '3'.
        SQLiteDatabase sdb = getReadableDatabase();
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT COUNT(*) AS countries ");
            sbSqlSelect.append("FROM country WHERE kind='3' ");
            c = sdb.rawQuery(sbSqlSelect.toString(), null);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }


    /**
     * 指定地方の種別2の国を数える
     * @return
     */
    public int countKind2CountriesInArea(int area){
        // Counts kind '2' countries in one area; the area is bound as text, and SQLite applies the
        // column's INTEGER affinity before comparing, so '3' matches 3.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(area);
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT COUNT(*) AS countries ");
            sbSqlSelect.append("FROM country WHERE kind='2' AND area=? ");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 指定地方の種別3の国を数える
     * @return
     */
    public int countKind3CountriesInArea(int area){
        // Same per-area count for kind '3'.
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[1];
        param[0] = Integer.toString(area);
        Cursor c = null;
        int resultCount = 0;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT COUNT(*) AS countries ");
            sbSqlSelect.append("FROM country WHERE kind='3' AND area=?  ");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            while (c.moveToNext()) {
                resultCount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resultCount;
    }

    /**
     * 村の歴史を追加する
     * @param statusMap メッセージ
     * @param kind
     */
    public void insertVillageHistory(String statusMap, String kind){
        // Appends one history line; the statusMap argument is the message text, stamped with the
        // current milliseconds.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("message", statusMap);
        values.put("history_kind", kind);
        values.put("history_time", System.currentTimeMillis());
        sdb.insert("villageHistory", null, values);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();

        return;
    }

    /**
     * ineの推移を読み込む
     * @return
     */
    public ArrayList getIneHistory(){
        // Returns every counter sorted by ine_kind as text, not by any number in the key; counts
        // are read as longs.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase sdb = getReadableDatabase();
        String[] param = new String[0];
        Cursor c = null;
        try{
            StringBuilder sbSqlQuery = new StringBuilder();
            sbSqlQuery.append("SELECT ine_kind,ine_count ");
            sbSqlQuery.append("FROM ineHistory ORDER BY ine_kind ");


            c = sdb.rawQuery(sbSqlQuery.toString(), param);
            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("ine_kind", c.getString(0));
                statusMap.put("ine_count", c.getLong(1));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return statusList;
    }

    /**
     * ineの推移の回数を1増やす（無ければ追加）
     * @param kind
     */
    public void incrementIneHistory(String kind){
        // Adds one to the counter for the kind, creating it at 1 when absent: absent becomes 1, 4
        // becomes 5; lookup and write share one transaction.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();
        try {
            String[] param = new String[1];
            param[0] = kind;
            Cursor c = null;
            boolean exists;
            try {
                c = sdb.rawQuery("SELECT ine_count FROM ineHistory WHERE ine_kind=?", param);
                // Only presence matters; the current count is not read because the UPDATE
                // increments it in SQL.
                exists = c.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
                exists = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (exists) {
                sdb.execSQL("UPDATE ineHistory SET ine_count = ine_count+1 WHERE ine_kind = ?", new Object[]{kind});
            } else {
                ContentValues values = new ContentValues();
                values.put("ine_kind", kind);
                values.put("ine_count", 1);
                sdb.insert("ineHistory", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marked successful even when a step above threw and was caught, so whatever part ran is
        // committed.
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * ine9の累計を加算する
     * @param count
     */
    public void addIneKind9(long count){
        // Adds count to the 'ine9' counter by trying the insert first: a new key stores count
        // directly, e.g. 30; an existing key makes insert fail on the primary key and the UPDATE
        // adds it, e.g. 100 becomes 130.
        SQLiteDatabase sdb = getWritableDatabase();

        sdb.beginTransaction();

        ContentValues values = new ContentValues();


        values.put("ine_kind","ine9");
        values.put("ine_count",count);
        // insert returns -1 on the conflict, while a stored row gets a rowid of 1 or more, so <1
        // selects the update path.
        if(sdb.insert("ineHistory", null, values)<1) {
            StringBuilder sbSqlUpdate = new StringBuilder();
            sbSqlUpdate.append("UPDATE ineHistory SET ine_count = ");
            sbSqlUpdate.append("ine_count+");
            sbSqlUpdate.append(count);
            sbSqlUpdate.append(" WHERE ine_kind = 'ine9'");
            sdb.execSQL(sbSqlUpdate.toString());
        }
        sdb.setTransactionSuccessful();
        sdb.endTransaction();

        return;
    }


    /**
     * 国を読み込む
     * @return 国の情報
     */
    public HashMap getCountry(int countryId){
        // Name, area and head come from the master country and kind from the user row; the map is
        // empty when the id is absent from either.
        HashMap statusMap = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] param = new String[1];
        param[0] = Integer.toString(countryId);
        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT c.country_id,cm.country_name,c.kind,cm.area,cm.head_name ");
            sbSqlSelect.append("FROM country c ");
            sbSqlSelect.append("INNER JOIN sengoku3_db.country cm ON c.country_id=cm.country_id ");
            sbSqlSelect.append("WHERE c.country_id=?");
            c = sdb.rawQuery(sbSqlSelect.toString(), param);

            // Only the first joined row is read; saveCountry keeps one user row per id.
            if (c.moveToNext()) {
                statusMap.put("country_id", c.getInt(0));
                statusMap.put("country_name", c.getString(1));
                statusMap.put("kind", c.getString(2));
                statusMap.put("area",c.getInt(3));
                statusMap.put("head_name",c.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusMap;
    }

    /**
     * 未クリアのミッションを読み込む
     * @return ミッションの一覧
     */
    public ArrayList getDailyMissions(){
        // Lists uncleared missions that are undated or dated today, with name, dates, reward item,
        // ine and target taken from the master mission table.
        ArrayList statusList = new ArrayList();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date();
        String day = sdf.format(today);
        String[] params = new String[1];
        params[0] = day;

        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind,mm.daily ");
            sbSqlSelect.append("FROM sengoku3_db.missionMaster mm ");
            sbSqlSelect.append("INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date = 0 AND (m.date=0 OR m.date=?) ");
            // When both progress and target are stored as integers SQLite divides as integers,
            // e.g. 3 of 5 gives 0 and 5 of 5 gives 1, so only reached targets rise to the top and
            // the rest fall back to kind and mission_id.
            sbSqlSelect.append("ORDER BY m.progress/mm.target DESC, mm.kind ASC ,mm.mission_id ASC ");

            c = sdb.rawQuery(sbSqlSelect.toString(),params);

            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("mission_id", c.getInt(0));
                statusMap.put("mission_name", c.getString(1));
                // start_date and limit_date come from master data and, like clear_date, are handed
                // back as doubles.
                statusMap.put("start_date", c.getDouble(2));
                statusMap.put("limit_date", c.getDouble(3));
                statusMap.put("clear_date", c.getDouble(4));
                statusMap.put("progress", c.getInt(5));
                statusMap.put("target", c.getInt(6));
                statusMap.put("item_id",c.getInt(7));
                statusMap.put("ine",c.getInt(8));
                statusMap.put("kind", c.getInt(9));
                statusMap.put("daily", c.getString(10));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * クリア済みのミッションを読み込む
     * @return ミッションの一覧
     */
    public ArrayList getCompletedMissions(){
        // Lists cleared missions for today or undated ones, most recently cleared first; unlike
        // the daily list it does not include the daily column.
        ArrayList statusList = new ArrayList();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date();
        String day = sdf.format(today);
        String[] params = new String[1];
        params[0] = day;

        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind ");
            sbSqlSelect.append("FROM sengoku3_db.missionMaster mm ");
            sbSqlSelect.append("INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date <> 0 AND (m.date=0 OR m.date=?) ");
            sbSqlSelect.append("ORDER BY m.clear_date DESC, mm.mission_id ASC ");
            c = sdb.rawQuery(sbSqlSelect.toString(),params);

            while (c.moveToNext()) {
                HashMap statusMap = new HashMap();
                statusMap.put("mission_id", c.getInt(0));
                statusMap.put("mission_name", c.getString(1));
                statusMap.put("start_date", c.getDouble(2));
                statusMap.put("limit_date", c.getDouble(3));
                statusMap.put("clear_date", c.getDouble(4));
                statusMap.put("progress", c.getInt(5));
                statusMap.put("target", c.getInt(6));
                statusMap.put("item_id",c.getInt(7));
                statusMap.put("ine",c.getInt(8));
                statusMap.put("kind", c.getInt(9));
                statusList.add(statusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusList;
    }

    /**
     * 有名人の力を加算
     * @return 力の合計
     */
    public int sumFamousPowerByKind(String kind){
        // Sums the master power of visitors of one kind whose user status is '1'; no match gives
        // NULL, read as 0.
        int power=0;
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] params = new String[1];
        params[0] = kind;

        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT sum(cfm.power) ");
            sbSqlSelect.append("FROM sengoku3_db.comeFamous cfm ");
            sbSqlSelect.append("INNER JOIN comeFamous cf ON cfm.id=cf.famous_id and cf.status='1' ");
            sbSqlSelect.append("WHERE cfm.kind=? ");
            c = sdb.rawQuery(sbSqlSelect.toString(),params);

            while (c.moveToNext()) {
                power = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return power;
    }

    /**
     * 来訪有名人を名前で読み込む
     * @return 有名人の情報
     */
    public HashMap getFamousByName(String name){
        // Looks a visitor up by master namae and returns the master data with the user's
        // first_date and status; empty map when the visitor has no user row, last row kept on
        // duplicates.
        HashMap statusMap = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();
        sdb.execSQL("attach database ? as sengoku3_db", new String[]{context.getDatabasePath(dataDbName).getPath()});
        String[] params = new String[1];
        params[0] = name;

        Cursor c = null;
        try{
            StringBuilder sbSqlSelect = new StringBuilder();
            sbSqlSelect.append("SELECT cfm.id,cfm.myoji,cfm.namae,cfm.item_id,cf.first_date,cf.status ");
            sbSqlSelect.append("FROM sengoku3_db.comeFamous cfm ");
            sbSqlSelect.append("INNER JOIN comeFamous cf ON cfm.id=cf.famous_id ");
            sbSqlSelect.append("WHERE cfm.namae=? ");
            c = sdb.rawQuery(sbSqlSelect.toString(),params);

            while (c.moveToNext()) {
                statusMap.put("id", c.getInt(0));
                statusMap.put("myoji", c.getString(1));
                statusMap.put("namae", c.getString(2));
                statusMap.put("item_id", c.getInt(3));
                statusMap.put("first_date", c.getLong(4));
                statusMap.put("status", c.getString(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        sdb.execSQL("detach database sengoku3_db");
        return statusMap;
    }

    /**
     * 有名人のステータスを更新する
     * @param famous_id
     * @param status
     */
    public void updateFamousStatus(int famous_id,String status){
        // Changes the status of an existing row only; famous_id is an int appended to the SQL and
        // the status is bound, so a visitor with no row still has none afterwards.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();

        StringBuilder sbSqlUpdate = new StringBuilder();
        sbSqlUpdate.append("UPDATE comeFamous SET status = ?");
        sbSqlUpdate.append(" WHERE famous_id = ");
        sbSqlUpdate.append(famous_id);
        sdb.execSQL(sbSqlUpdate.toString(), new Object[]{status});

        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 苗字が未設定の村民に苗字を設定する
     * @param myoji
     */
    public void updateResidentMyoji(String myoji){
        // Gives the myoji to every arrival row whose myoji is empty or NULL, which brings those
        // rows into the queries that skip NULL names.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();

        StringBuilder sbSqlUpdate = new StringBuilder();
        sbSqlUpdate.append("UPDATE resident SET myoji = ?");
        sbSqlUpdate.append(" WHERE myoji = '' OR myoji IS NULL");
        sdb.execSQL(sbSqlUpdate.toString(), new Object[]{myoji});

        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        return;
    }

    /**
     * 旧国が未設定の村民に旧国を設定する
     * @param myoji
     * @param oldCountry
     */
    public void updateResidentOldCountry(String myoji, String oldCountry){
        // Fills old_country only on this myoji's rows that have none yet; rows with an origin keep
        // it.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();

        StringBuilder sbSqlUpdate = new StringBuilder();
        sbSqlUpdate.append("UPDATE resident SET old_country = ?");
        sbSqlUpdate.append(" WHERE myoji = ?");
        sbSqlUpdate.append(" AND (old_country = '' OR old_country IS NULL)");
        sdb.execSQL(sbSqlUpdate.toString(), new Object[]{oldCountry, myoji});

        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * ineポイントを加算して暗号化して保存する。
     * 加算後に負になる場合は0にして、不足分を有料ineポイントから差し引く。
     * @return 成功したか
     */
    public boolean addInePoints(boolean first, long inePoints){
        // Reads the encrypted free balance, adds inePoints and writes it back under cryptInePoints
        // within one transaction; with first set the stored value is ignored and inePoints becomes
        // the new balance.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        String[] params = new String[1];
        params[0] = "cryptInePoints";

        Cursor c = null;
        long ineValue = 0;
        boolean isSuccess = true;
        try{
            int retryCount=0;
            if(!first){
                // Reads up to 11 times, 500 ms apart (about 5 s in all), waiting for the row to
                // appear. If it never does (a new save has none), the balance starts from 0.
                while(true) {
                    retryCount++;

                    StringBuilder sbSqlSelect = new StringBuilder();
                    sbSqlSelect.append("SELECT val FROM defaults WHERE key_name = ? ");
                    c = sdb.rawQuery(sbSqlSelect.toString(), params);

                    if (c.moveToNext()) {
                        String cryptedIne = c.getString(0);
                        try {
                            // Reverses the write path: NumberUtil.decode turns the stored text
                            // into bytes, AES/CBC/PKCS5Padding with the key and IV from
                            // CapacityCalculator decrypts them, and the plaintext is the decimal
                            // balance.
                            Cipher cipher2 = Cipher.getInstance("AES/CBC/PKCS5Padding");

                            cipher2.init(Cipher.DECRYPT_MODE, CapacityCalculator.getKey(), CapacityCalculator.getIv());
                            byte[] original = cipher2.doFinal(NumberUtil.decode(cryptedIne));
                            ineValue = Long.parseLong(new String(original));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unreadable value resets the balance to 0 rather than failing, so
                            // the write below starts from inePoints alone.
                            ineValue = 0;
                        }
                        break;
                    }
                    if(retryCount>10){
                        break;
                    }
                    Thread.sleep(500);
                }
            }
            // A spend larger than the free balance: free is set to 0 and the shortfall goes to the
            // paid balance. Example: free 30 with -50 stores 0 and calls addPaidInePoints with
            // -20, while free 30 with -10 takes the other branch and stores 20.
            if(inePoints < 0 && ineValue + inePoints < 0){
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, CapacityCalculator.getKey(), CapacityCalculator.getIv());

                ContentValues values = new ContentValues();
                values.put("key_name","cryptInePoints");
                // The encrypted plaintext is the text of the number, matching what the read path
                // parses with Long.parseLong.
                byte[] encrypted = cipher.doFinal("0".getBytes());
                String cryptedPopulation=null;
                try {
                    cryptedPopulation=NumberUtil.encode(encrypted.length,encrypted);
                }
                catch(IOException i){

                }
                // If encoding threw IOException, the value stored is NULL.
                values.put("val", cryptedPopulation);
                sdb.insertWithOnConflict("defaults", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                sdb.setTransactionSuccessful();
                // Commits and ends this transaction before the nested call, because
                // addPaidInePoints opens its own transaction on the same database; the finally
                // then finds none open and skips a second end.
                sdb.endTransaction();

                // The paid update's own result is not passed on; this method still returns true
                // when it gets here.
                this.addPaidInePoints(false,ineValue + inePoints);
            }
            else{
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, CapacityCalculator.getKey(), CapacityCalculator.getIv());

                ContentValues values = new ContentValues();
                values.put("key_name","cryptInePoints");
                byte[] encrypted = cipher.doFinal(Long.toString(ineValue + inePoints).getBytes());
                String cryptedPopulation=null;
                try {
                    cryptedPopulation=NumberUtil.encode(encrypted.length,encrypted);
                }
                catch(IOException i){

                }
                values.put("val", cryptedPopulation);
                sdb.insertWithOnConflict("defaults", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // Marked successful here and ended in finally, which commits; an exception before
                // this point ends it without success and returns false.
                sdb.setTransactionSuccessful();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            isSuccess = false;
        }
        finally {
            if (c != null) {
                c.close();
            }
            if (sdb.inTransaction()) {
                sdb.endTransaction();
            }
        }
        return isSuccess;
    }


    /**
     * 有料ineポイントを加算して暗号化して保存する。
     * @return 成功したか
     */
    public boolean addPaidInePoints(boolean first, long inePoints){
        // Same read, add and encrypted write for the paid balance under cryptPaidInePoints, but
        // with no floor: 10 stored with -20 stores -10.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        String[] params = new String[1];
        params[0] = "cryptPaidInePoints";

        Cursor c = null;
        long ineValue = 0;
        boolean isSuccess = true;
        try{
            int retryCount=0;
            if(!first){
                while(true) {
                    retryCount++;

                    StringBuilder sbSqlSelect = new StringBuilder();
                    sbSqlSelect.append("SELECT val FROM defaults WHERE key_name = ? ");
                    c = sdb.rawQuery(sbSqlSelect.toString(), params);

                    if (c.moveToNext()) {
                        String cryptedIne = c.getString(0);
                        try {
                            Cipher cipher2 = Cipher.getInstance("AES/CBC/PKCS5Padding");

                            cipher2.init(Cipher.DECRYPT_MODE, CapacityCalculator.getKey(), CapacityCalculator.getIv());
                            byte[] original = cipher2.doFinal(NumberUtil.decode(cryptedIne));
                            ineValue = Long.parseLong(new String(original));
                        } catch (Exception e) {
                            // A decrypt or parse failure leaves ineValue at its starting 0, so the
                            // new balance becomes inePoints, as in addInePoints.
                            e.printStackTrace();
                        }
                        break;
                    }
                    // As in addInePoints, a row still missing after 11 attempts is treated as 0
                    // and the new sum is written anyway.
                    if(retryCount>10){
                        break;
                    }
                    Thread.sleep(500);
                }
            }

            // With first set, ineValue is still 0 here, so the stored balance becomes exactly
            // inePoints.
            ineValue = ineValue + inePoints;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, CapacityCalculator.getKey(), CapacityCalculator.getIv());

            ContentValues values = new ContentValues();
            values.put("key_name","cryptPaidInePoints");
            byte[] encrypted = cipher.doFinal(Long.toString(ineValue).getBytes());
            String cryptedPopulation=null;
            try {
                cryptedPopulation=NumberUtil.encode(encrypted.length,encrypted);
            }
            catch(IOException i){

            }
            values.put("val", cryptedPopulation);
            sdb.insertWithOnConflict("defaults", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            sdb.setTransactionSuccessful();
        }
        catch(Exception e){
            e.printStackTrace();
            isSuccess = false;
        }
        finally {
            if (c != null) {
                c.close();
            }
            // Always ends the transaction: committed when setTransactionSuccessful was reached,
            // rolled back otherwise, which is also the case that returns false.
            sdb.endTransaction();
        }
        return isSuccess;
    }

    /**
     * 設定値を保存する
     */
    public void saveDefault(String keyName, String val){
        // Inserts or replaces the value for a key in the same table and key space as the encrypted
        // balances, so the keys cryptInePoints and cryptPaidInePoints would overwrite them.
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("key_name",keyName);
        values.put("val", val);
        // CONFLICT_REPLACE deletes the row holding the same key_name and inserts the new one, so a
        // key never has two rows.
        sdb.insertWithOnConflict("defaults", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        sdb.setTransactionSuccessful();
        sdb.endTransaction();

        return;
    }

}
