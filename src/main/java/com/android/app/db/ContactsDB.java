/*
 * Keeps a per-user, per-corporation SQLite cache of corporate contacts: users, department
 * membership, departments, frequently used contacts, member info and per-contact detail text. One
 * shared instance is built lazily from the current user info and opens its database in the
 * constructor, so every later call works on that handle. Every save method writes with replace,
 * which relies on the unique indexes from createIndex to overwrite a matching row instead of
 * adding a duplicate. Reads turn cursor rows into maps of column name to string value. The schema
 * version is the app's version code, so onUpgrade runs when the app version rises.
 */
package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.app.manager.UserInfoManager;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsDB extends SQLiteOpenHelper {
	private static String[] contactTableArray = new String[] { "corp_user", "corp_department_user", "corp_department",
			"commonly_user_contact", "member_info", "user_detail" };
	/**
	 * Opened once in the constructor and shared by every read and write below; it is still null
	 * while onCreate or onUpgrade run, because those run inside getReadableDatabase before the
	 * assignment.
	 */
	private SQLiteDatabase mDatabase;
	private static ContactsDB mContactsDB;

	/**
	 * The file name joins memberId and corpId, e.g. "m1" and "c9" give "contact_m1_c9", so each
	 * user and corporation pair gets its own database. The instance is kept until clearContactDb
	 * nulls it, so after switching users clearContactDb must be called first or the previous
	 * user's database is returned. The application context is passed so no shorter-lived context
	 * is held.
	 */
	public static ContactsDB getInstance(Context context) {
		if (mContactsDB == null) {
			String memberId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId");
			String corpId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "corpId");
			String ContactDb = "contact_" + memberId + "_" + corpId;
			mContactsDB = new ContactsDB(context.getApplicationContext(), ContactDb);
		}
		return mContactsDB;
	}

	/**
	 * Creates all six tables with their current columns, including labelIdList, then the indexes;
	 * onUpgrade is not run for a fresh database, so these statements must match the result of the
	 * upgrade steps.
	 */
	public void onCreate(SQLiteDatabase db) {
		String[] sqls = new String[] {
				"create table if not exists corp_user (contactId text, memberId text,avatar text,name text,mobile text,isIm text,labelIdList text)",
				"create table if not exists corp_department_user (deptId text,contactId text)",
				"create table if not exists corp_department (deptId text,deptName text,parentId text,permission text,sort text)",
				"create table if not exists commonly_user_contact (contactId text,mobile text,name text,avatar text,memberId text,pinyin text,clickCount text,isIm text,labelIdList text)",
				"create table if not exists member_info (memberId text,deptId text,deptName text,mobile text,name text,avatar text)",
				"create table if not exists user_detail (contactId text,contactDetail text)" };
		for (String sql : sqls) {
			db.execSQL(sql);
		}
		createIndex(db);
	}

	/**
	 * The unique indexes are the conflict keys that replace() uses; without them every save would
	 * insert another row. corp_department_user is keyed on the pair (contactId, deptId), so one
	 * contact can sit in several departments but each pairing is stored once.
	 */
	private void createIndex(SQLiteDatabase db) {
		String[] sqls = new String[] { "CREATE UNIQUE INDEX if not exists corpUserIndex on corp_user(contactId)",
				"CREATE UNIQUE INDEX if not exists corpDepartmentUserIndex on corp_department_user(contactId,deptId)",
				"CREATE UNIQUE INDEX if not exists corpDepartmentIndex on corp_department(deptId)",
				"CREATE UNIQUE INDEX if not exists commonlyUserContactIndex on commonly_user_contact(contactId)",
				"CREATE UNIQUE INDEX if not exists memberInfoIndex on member_info(memberId)",
				"CREATE UNIQUE INDEX if not exists contactDetailIndex on user_detail(contactId)" };
		for (String sql : sqls) {
			db.execSQL(sql);
		}
	}

	private ContactsDB(Context context, String ContactDb) {
		// The version code string is parsed as an int, so a non-numeric value throws
		// NumberFormatException here.
		this(context, ContactDb, Integer.parseInt(Utils.getVersionCode(context)));
		// Opening here runs onCreate or onUpgrade at once; writes through this handle work because
		// getReadableDatabase normally returns a writable database.
		mDatabase = getReadableDatabase();
	}

	private ContactsDB(Context context, String ContactDb, int version) {
		this(context, ContactDb, null, version);
	}

	private ContactsDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases 26 and 27 fall through into 28. From 26 or 27, commonly_user_contact is dropped,
		// losing its rows, recreated without labelIdList, and case 28 then adds that column to it
		// and to corp_user. Any other old version changes nothing, e.g. from 25 no statement runs.
		switch (oldVersion) {
		case 26:
		case 27:
			db.execSQL("DROP TABLE IF EXISTS commonly_user_contact");
			db.execSQL(
					"create table if not exists commonly_user_contact (contactId text,mobile text,name text,avatar text,memberId text,pinyin text,clickCount text,isIm text)");
		case 28:
			// add labelIdList
			if (!isColumnExist(db, "commonly_user_contact", "labelIdList")) {
				db.execSQL("ALTER TABLE commonly_user_contact ADD COLUMN labelIdList text");
			}
			if (!isColumnExist(db, "corp_user", "labelIdList")) {
				db.execSQL("ALTER TABLE corp_user ADD COLUMN labelIdList text");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断column在table是否存在
	 * 
	 */
	private boolean isColumnExist(SQLiteDatabase db, String table, String column) {
		Log.e("dcasc", "mDatabase = " + mDatabase);
		// LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
		// getColumnIndex can test for the column without reading data. If the query throws, e.g.
		// for a missing table, the result stays false.
		String sql = "SELECT * FROM " + table + " LIMIT 0";
		Cursor c = null;
		boolean isExist = false;
		try {
			c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.getColumnIndex(column) != -1) {
					isExist = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		Log.e("dcasc", "isExist = " + isExist);
		return isExist;
	}

	/**
	 * Only drops the cached reference; the next getInstance builds a new helper from the user info
	 * current at that time.
	 */
	public void clearContactDb() {
		mContactsDB = null;
	}

	public long saveRootDepartment(Map<String, String> map) {
		ContentValues values = new ContentValues();
		String[] columns = new String[] { "deptId", "deptName", "parentId", "permission", "sort" };
		for (String columnName : columns) {
			values.put(columnName, MapUtil.getString(map, columnName));
		}
		return mDatabase.replace("corp_department", null, values);
	}

	public Map<String, String> getRootDepartment() {
		Map<String, String> result = ObjectFactory.newHashMap();
		// The root department is a row whose parentId is an empty string; only the first match is
		// read, and an empty map comes back when none matches or the query fails.
		String sql = "select deptId,deptName from corp_department where parentId = ''";
		Cursor cursor = contactRawQuery(sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				for (String columnName : cursor.getColumnNames()) {
					result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Each map is written by its own replace call with no surrounding transaction, so if one call
	 * fails the earlier rows stay saved.
	 */
	public void saveContactUser(List<Map<String, String>> list) {
		String[] columns = new String[] { "contactId", "memberId", "avatar", "name", "mobile", "isIm", "labelIdList" };
		ContentValues values = null;
		for (Map<String, String> map : list) {
			values = new ContentValues();
			for (String columnName : columns) {
				values.put(columnName, MapUtil.getString(map, columnName));
			}
			mDatabase.replace("corp_user", null, values);
		}
	}

	public void saveDepartUser(List<Map<String, String>> list) {
		String[] columns = new String[] { "contactId", "deptId" };
		ContentValues values = null;
		for (Map<String, String> map : list) {
			values = new ContentValues();
			for (String columnName : columns) {
				values.put(columnName, MapUtil.getString(map, columnName));
			}
			mDatabase.replace("corp_department_user", null, values);
		}
	}

	public List<Map<String, String>> getDepartmentUser(String deptId) {
		String sql = "select * from corp_user where contactId in(select contactId from corp_department_user where deptId=?)";
		return queryDataBySql(sql, deptId);
	}

	public void updateCommonUsers() {
		// Copies avatar and isIm from corp_user into frequently used contacts with the same
		// contactId. The final WHERE limits the update to contacts present in corp_user; without
		// it, rows with no match would have both columns set to NULL by the empty subqueries.
		String sql = "update commonly_user_contact set avatar = (select avatar from corp_user where corp_user.contactId = commonly_user_contact.contactId),isIm = (select isIm from corp_user where corp_user.contactId = commonly_user_contact.contactId) where commonly_user_contact.contactId in (select contactId from corp_user)";
		mDatabase.execSQL(sql);
	}

	public long saveMemberInfo(Map<String, String> map) {
		ContentValues values = new ContentValues();
		String[] columns = new String[] { "memberId", "deptId", "deptName", "mobile", "name", "avatar" };
		for (String columnName : columns) {
			values.put(columnName, MapUtil.getString(map, columnName));
		}
		return mDatabase.replace("member_info", null, values);
	}

	public Map<String, String> getMemberInfo(String memberId) {
		Map<String, String> result = ObjectFactory.newHashMap();
		String sql = "select memberId,deptId,deptName,mobile,name,avatar from member_info where memberId = ?";
		Cursor cursor = contactRawQuery(sql, memberId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				for (String columnName : cursor.getColumnNames()) {
					result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void saveDepartment(List<Map<String, String>> list) {
		String[] columns = new String[] { "deptId", "deptName", "parentId", "permission", "sort" };
		// Any incoming sort value is ignored: each department's sort becomes its position in the
		// list, "0" for the first, "1" for the second. The counter restarts on every call, so two
		// calls both number from 0.
		int sor = 0;
		for (Map<String, String> map : list) {
			ContentValues values = new ContentValues();
			for (String columnName : columns) {
				if (columnName.equals("sort")) {
					values.put(columnName, String.valueOf(sor++));
				} else {
					values.put(columnName, MapUtil.getString(map, columnName));
				}
			}
			mDatabase.replace("corp_department", null, values);
		}
	}

	public List<Map<String, String>> getSubDepartment(String deptId) {
		String sql = "select * from corp_department where parentId=?";
		return queryDataBySql(sql, deptId);
	}

	public void saveCommonlyUser(Map<String, String> map) {
		ContentValues values = new ContentValues();
		String[] columns = new String[] { "contactId", "mobile", "avatar", "name", "memberId", "pinyin", "clickCount",
				"isIm", "labelIdList" };
		for (String columnName : columns) {
			values.put(columnName, MapUtil.getString(map, columnName));
		}
		mDatabase.replace("commonly_user_contact", null, values);
	}

	public List<Map<String, String>> getCommonlyUsers() {
		// pinyin is a text column, so ordering is by string comparison.
		String sql = "select * from commonly_user_contact order by pinyin asc";
		return queryDataBySql(sql);
	}

	public void saveContactDetail(String contactId, String detail) {
		ContentValues values = new ContentValues();
		values.put("contactId", contactId);
		values.put("contactDetail", detail);
		mDatabase.replace("user_detail", null, values);
	}

	public Map<String, String> getContactDetail(String contactId) {
		Map<String, String> result = ObjectFactory.newHashMap();
		String sql = "select * from user_detail where contactId = ?";
		Cursor c = contactRawQuery(sql, contactId);
		if (c != null) {
			if (c.moveToFirst()) {
				for (String columnName : c.getColumnNames()) {
					result.put(columnName, c.getString(c.getColumnIndex(columnName)));
				}
			}
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Empties four of the six tables; commonly_user_contact and user_detail keep their rows.
	 */
	public void clearCacheData() {
		mDatabase.execSQL("delete from corp_user");
		mDatabase.execSQL("delete from corp_department_user");
		mDatabase.execSQL("delete from corp_department");
		mDatabase.execSQL("delete from member_info");
	}

	/**
	 * Returns avatar and name from the first corp_user row with that memberId, or an empty map
	 * when none matches.
	 */
	public HashMap<String, String> getAvatarInfo(String memberId) {
		HashMap<String, String> Info = new HashMap<String, String>();
		String selectSql = "select avatar,name" + " from corp_user where memberId = ?";
		Cursor c = contactRawQuery(selectSql, memberId);
		if (c != null) {
			if (c.moveToFirst()) {
				for (String col : c.getColumnNames()) {
					Info.put(col, c.getString(c.getColumnIndex(col)));
				}
			}
			if (c != null) {
				c.close();
			}
		}
		return Info;
	}

	/**
	 * Builds the WHERE clause by joining each map entry with "and", writing each value as a quoted
	 * literal, e.g. {deptId: "5"} gives "SELECT count(*) FROM corp_user where deptId = '5' ". An
	 * empty map counts every row.
	 */
	private long getDataCount(String tableName, Map<String, String> where) {
		String sql = "SELECT count(*) FROM " + tableName;
		int index = 0;
		for (String key : where.keySet()) {
			if (index == 0) {
				sql += " where " + key + " = '" + where.get(key) + "' ";
			} else {
				sql += " and " + key + " = '" + where.get(key) + "' ";
			}
			index++;
		}
		Cursor cursor = contactRawQuery(sql);
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	public Map<String, String> selectContactById(String staffId) {
		Map<String, String> result = ObjectFactory.newHashMap();
		// Only the empty string returns early; contactId is not unique-checked beyond the index,
		// so at most one row matches and it fills the map.
		if ("".equals(staffId)) {
			return result;
		}
		String sql = "select * from corp_user where contactId = ?";
		Cursor cursor = contactRawQuery(sql, staffId);
		if (cursor != null && cursor.moveToFirst()) {
			for (String columnName : cursor.getColumnNames()) {
				result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * memberId has no unique index in corp_user, so when several rows share it only the first
	 * returned row is used.
	 */
	public Map<String, String> selectContactBymemberId(String staffId) {
		Map<String, String> result = ObjectFactory.newHashMap();
		if ("".equals(staffId)) {
			return result;
		}
		String sql = "select * from corp_user where memberId = ?";
		Cursor cursor = contactRawQuery(sql, staffId);
		if (cursor != null && cursor.moveToFirst()) {
			for (String columnName : cursor.getColumnNames()) {
				result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	public Map<String, String> selectContactByMobile(String mobile) {
		Map<String, String> result = ObjectFactory.newHashMap();
		if ("".equals(mobile)) {
			return result;
		}
		String sql = "select * from corp_user where mobile = ?";
		Cursor cursor = contactRawQuery(sql, mobile);
		if (cursor != null && cursor.moveToFirst()) {
			for (String columnName : cursor.getColumnNames()) {
				result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	public void updateUserAvatar(String url, String memberId) {
		String sql = "update corp_user set avatar = ? where memberId = ?";
		execContactSql(sql, new Object[] { url, memberId });
	}

	public Map<String, String> getContactInGroup(String contactId) {
		Map<String, String> result = ObjectFactory.newHashMap();
		Cursor cursor = null;
		try {
			// A contact in several departments matches several rows, but only the first one fills
			// the result.
			String sql = "select * from corp_department where deptId in (select deptId from corp_department_user where contactId= ?)";
			cursor = contactRawQuery(sql, contactId);
			if (cursor != null && cursor.moveToFirst()) {
				for (String columnName : cursor.getColumnNames()) {
					result.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Any exception is discarded, so the caller cannot tell whether the statement ran.
	 */
	public void execContactSql(String sql) {
		try {
			mDatabase.execSQL(sql);
		} catch (Exception e) {
		}
	}

	// Runs a statement with bound arguments, ignoring failures
	private void execContactSql(String sql, Object[] args) {
		try {
			mDatabase.execSQL(sql, args);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the query throws, which is why callers check for null; the caller owns the
	 * cursor and must close it.
	 */
	private Cursor contactRawQuery(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, args);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Every column is read as a string, and a SQL NULL becomes a null value in the map. An
	 * exception partway leaves the rows collected so far in the result, so a failure returns an
	 * empty or partial list instead of throwing.
	 */
	private List<Map<String, String>> queryDataBySql(String sql, String... args) {
		List<Map<String, String>> result = ObjectFactory.newArrayList();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) {
				String[] columnNames = cursor.getColumnNames();
				do {
					Map<String, String> tmp = new HashMap<String, String>();
					for (String col : columnNames) {
						tmp.put(col, cursor.getString(cursor.getColumnIndex(col)));
					}
					result.add(tmp);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
