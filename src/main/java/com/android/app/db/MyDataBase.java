/*
 * Keeps a per-user SQLite database of chat rooms, chat and group messages, notices, contacts,
 * workbench data and cached HTTP responses, with one file for each memberId and corpId pair. A
 * single shared instance opens the database once and keeps that handle in mDatabase; every query
 * and write goes through it. Save methods write rows with replace(), so the unique indexes built
 * in createIndex make a repeated key overwrite the old row instead of adding a second one. Reads
 * turn cursor rows into maps from column name to string value and return an empty map or list when
 * nothing matches or the query fails.
 */
package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.app.manager.UserInfoManager;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.android.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * @Content 存储聊天记录的本地数据库，区分员工，保存每个用户各自的聊天记录
 */
public class MyDataBase extends SQLiteOpenHelper{
	
	/**
	 * Tables dropped by onUpgrade; the names are matched case-insensitively by SQLite, so
	 * "ServerMessage" covers the serverMessage table created below.
	 */
	private static String[] tableNameArray = {
			"ChatRoom",// 最近聊天会话列表信息表
			"roomDetail",// 聊天会话信息表
			"roomContact", // 聊天会话成员表
			"ChatTable",// 聊天信息表
			"UserRoom",
			"GroupChatTable",// 群聊聊天信息表
			"workbench",
			"ServerMessage",// 服务通知信息表
			"NewsMessage", // 公告和通知
			"workbenchitem",
			"ContactsExt",
			"StarContacts",
			"WorkbenchMsg"
	};

	/**
	 * Handle opened once in the constructor and shared by every read and write in this class.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * The single shared instance; it stays set until clearMyDataBase resets it.
	 */
	private static MyDataBase myDataBase = null;
	/**
	 * Database file name, built as memberId + "_" + corpId, e.g. memberId "m1" and corpId "c9"
	 * give "m1_c9".
	 */
	private static String DBNAME = "core_ums";
	
	/**
	 * Takes the name from the logged-in user's info only when no instance exists yet; once built,
	 * later calls return the same instance even if the user has changed, until clearMyDataBase is
	 * called.
	 */
	public static synchronized MyDataBase getInstance(Context context) {
		if (myDataBase == null) {
			DBNAME = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(),"memberId") +
					"_"+MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "corpId");
			myDataBase = new MyDataBase(context.getApplicationContext(), DBNAME);
		}
		return myDataBase;
	}

	/**
	 * Same as the other getInstance but with the ids passed in; the ids are ignored when an
	 * instance already exists.
	 */
	public static synchronized MyDataBase getInstance(Context context, String memberId,String corpId) {
		if (myDataBase == null) {
			DBNAME = memberId + "_"+corpId;
			myDataBase = new MyDataBase(context.getApplicationContext(), DBNAME);
		}
		return myDataBase;
	}
	
	/**
	 * Opening the database here means the file, and any onCreate or onUpgrade the helper runs for
	 * a version change, happens at construction rather than on first use.
	 */
	private MyDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		
		//创建库的时候就把表创建了
		mDatabase = getReadableDatabase();
		// onCreate runs on every open, not only on first creation; since all statements use "if
		// not exists", this recreates any table that onUpgrade dropped and adds tables missing
		// from older files.
		onCreate(mDatabase);
	}

	/**
	 * Only drops the static reference, so the next getInstance call builds a new instance,
	 * possibly for a different user; the open handle of this instance is not closed here.
	 */
	public void clearMyDataBase() {
		myDataBase = null;
	}
	
	/**
	 * 清空缓存数据库
	 */
	public void clearCacheData(){
		// Removes every cached HTTP response in this user's file; other tables are untouched.
		mDatabase.execSQL("delete from HttpCache");
	}
	
	/**
	 * The app's version code becomes the database version, so each new app version with a higher
	 * code makes SQLiteOpenHelper call onUpgrade; a lower code than the stored one goes to the
	 * helper's default downgrade handling, which fails.
	 */
	private MyDataBase(Context context, String name) {
		this(context, name, null, Integer.parseInt(Utils.getVersionCode(context)));
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables must exist before createIndex runs, since each index names one of these tables.
		String[]sqls = new String[]{
			//最近聊天会话列表信息表
			"create table if not exists ChatRoom (key integer primary key, roomId text,name text,icon text,"+
			"message text,unread text,sentTime text,roomType text,status text,numMembers text,creator text)",
			//聊天会话信息表
			"create table if not exists roomDetail (id integer primary key autoincrement,roomId varchar(100),icon text,name text,"
					+"roomType text,sentTime text,creator text,is_top text,no_disturb text)",
			// 聊天信息表
			"create table if not exists ChatTable (key integer primary key, roomId text, messageId text, roomType text, "+
			"senderId text, senderName text,messageType text,senderIcon text,state text,content text,sentTime text)",
			// 成员列表 查询用户
			"create table if not exists UserRoom (key integer primary key, memberId text,roomId text)",
			// 群聊聊天信息表
			"create table if not exists GroupChatTable (key integer primary key, roomId text, messageId text, roomType text,"+
			" senderId text, senderName text,messageType text,senderIcon text,state text,content text,sentTime text,unread text)",
			// 聊天会话成员表
			"create table if not exists roomContact (id integer primary key autoincrement,roomId text,memberId varchar(100),name text,icon text)",
			// 未读的服务消息 For Unread
			"create table if not exists serverMessage (key integer primary key autoincrement, roomId text, messageId text, roomType text, senderId text," +
			" senderName text,messageType text,from_avatar text,state text,content text)",
			//sqllite 缓存
			"create table if not exists HttpCache(id integer primary key autoincrement,url text,memberId text,spId text,httpCacheData text)",
			//公告通知列表
			"create table if not exists NewsMessage(id integer primary key autoincrement,roomId text,messageId text,"+
					"messageType text,senderId text,senderName text,senderIcon text,sentTime text,content text,roomType text,state text)",
			
			"create table if not exists workbenchitem(id integer primary key autoincrement,businessId text,itemsort text,"
			+"name text,icon text,url text,groupName text,groupsort text,status text)",
			"create table if not exists ContactsExt(id integer primary key autoincrement,memberId text,name text,label text,value text)",
			//通讯录
			" create table if not exists StarContacts ( id integer primary key autoincrement,  contactId text , " +
			"memberId text, name text, pinyin text,  gender text, avatar text, mobile text, email text)",
			"create table if not exists WorkbenchMsg ( id integer primary key autoincrement, corpId text ,note text, count integer )"

		};
		//建表
		for(String sql : sqls){
			db.execSQL(sql);
		}
		//建索引
		createIndex(db);
	}
	
	/**
	 * Every index is unique, which is what lets replace() in the save methods act as
	 * insert-or-overwrite: a row with the same roomId, messageId, url/memberId/spId or corpId is
	 * deleted and the new row inserted.
	 */
	private void createIndex(SQLiteDatabase db){
			String[]indexSqls = new String[]{
					"CREATE UNIQUE INDEX if not exists chatRoomIndex on ChatRoom(roomId)",
					"CREATE UNIQUE INDEX if not exists roomDetailIndex on roomDetail(roomId)",
					"CREATE UNIQUE INDEX if not exists roomContactIndex on roomContact(roomId,memberId)",
					"CREATE UNIQUE INDEX if not exists ChatTableIndex on ChatTable(messageId)",
					"CREATE UNIQUE INDEX if not exists UserRoomIndex on UserRoom(memberId)",
					"CREATE UNIQUE INDEX if not exists groupchatsqlIndex on GroupChatTable(messageId)",
					"CREATE UNIQUE INDEX if not exists serverMessageIndex on serverMessage(messageId)",
					"CREATE UNIQUE INDEX if not exists NewsMessageIndex on NewsMessage(messageId)",
					"CREATE UNIQUE INDEX if not exists httpCacheIndex on HttpCache(url,memberId,spId)",
					"CREATE UNIQUE INDEX if not exists workbenchitemIndex on workbenchitem(businessId)",
					"CREATE UNIQUE INDEX if not exists ContactsExtIndex on ContactsExt(memberId,name)",
					"CREATE UNIQUE INDEX if not exists starContactsIndex on StarContacts(contactId)",
					"CREATE UNIQUE INDEX if not exists workbenchMsgIndex on WorkbenchMsg(corpId)"
			};
		
		//建索引
			for(String sql : indexSqls){
				db.execSQL(sql);
			}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//从25升级到26时保留原来的表，其余情况删除所有表
		if (oldVersion != 25 || newVersion != 26) {
			// Any version pair other than 25 to 26 drops all listed tables, e.g. 24 to 26 or 26 to
			// 27; the constructor then recreates them empty through onCreate.
			for (String tempTbName : tableNameArray) {
				db.execSQL("DROP TABLE IF EXISTS " + tempTbName);
			}
		}
	}
	
	// 保存聊天室，即消息会话
	public long saveChatRoom(Map<String,String> bean) {
		// Writes every listed key from the map; the key column is not set, so a replaced row gets
		// a new row id, and replace returns that id or -1 on error.
		ContentValues values = new ContentValues();
		String[] param = new String[]{"roomId","name","icon","roomType","message","unread","sentTime","status","numMembers","creator"};
		for(String key : param){
			values.put(key, MapUtil.getString(bean, key));
		}
		return mDatabase.replace("ChatRoom", null, values);
	}

	/**
	 * Sums the text unread column across all rooms; empty strings count as zero, e.g. "3", "", "2"
	 * give 5.
	 */
	public int getChatRoomUnread() {
		String sql = "select unread from ChatRoom";
		int unread = 0;
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			// A null or non-numeric value throws inside the loop; the exception is logged and the
			// sum reached so far is returned.
			if (cursor != null && cursor.moveToFirst()) {
				String str;
				do {
					str = cursor.getString(0);
					if (!"".equals(str)) {
						unread += Integer.parseInt(str);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLog.e("MyDataBase getChatRoomUnread exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unread;
	}
	
	/**
	 * Reads the first matching row only; the unique index on roomId allows at most one. Returns 0
	 * when the room has no row, the value is empty, or parsing fails.
	 */
	private int getOneRoomUnread(String roomId) {
		String sql = "select unread from ChatRoom where roomId = ?";
		int unread = 0;
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, new String[]{roomId});
			if (cursor != null && cursor.moveToFirst()) {
				String str;
				str = cursor.getString(0);
				if (!"".equals(str)) {
					unread = Integer.parseInt(str);
				}
			}
		} catch (Exception e) {
			MyLog.d("MyDataBase getOneRoomUnread exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unread;
	}
	
	/**
	 * Read-then-write increment, e.g. stored "3" becomes "4"; if the room has no ChatRoom row the
	 * update changes nothing.
	 */
	public void addOneRoomUnread(String roomId) {
		int unread = getOneRoomUnread(roomId);
		unread++;
		String sql = "update ChatRoom set unread = ? where roomId = ?";
		mDatabase.execSQL(sql, new Object[]{String.valueOf(unread), roomId});
	}
	
	// 获取禁止打扰的群组
	public List<String> getNoDisturbList() {
		List<String> list = ObjectFactory.newArrayList();
		Cursor cursor = null;
		try {
			// no_disturb is a text column, so the literal 1 is compared with text affinity and a
			// stored "1" matches.
			String sql = "select roomId from roomDetail where no_disturb = 1";
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLog.e("database getNoDisturbList error");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	// 得到群组详细信息
	public Map<String, String> getRoomDetail(String roomId) {
		// Returns an empty map when the room has no detail row, never null.
		Map<String, String> map;
		String sql = "select * from roomDetail where roomId = ?";
		map = queryOneDataBySql(sql, new String[]{roomId});
		return map;
	}
	
	// 得到最近聊天列表
	public List<Map<String,String>> getChatRoomList() {
		// Returns every recent-chat row as string maps, in no guaranteed order since the query has
		// no order by.
		List<Map<String, String>> beans;
		String sql = "select * from ChatRoom";
		beans = queryDataBySql(sql);
		return beans;
	}
	
	// 删除所有最近聊天记录
	public void delChatRoom() {
		String sql = "delete from ChatRoom";
		mDatabase.execSQL(sql);
	}
	
	// 删除单条聊天记录
	public void delChatRoom(String roomId) {
		String sql = "delete from ChatRoom where roomId = ?";
		mDatabase.execSQL(sql, new Object[]{roomId});
	}
	
	// 保存公告通知
	public long saveNewsMessage(Map<String, Object> data) {
		// Overwrites an existing notice with the same messageId because of the unique index on
		// NewsMessage.
		ContentValues values = new ContentValues();
		String[] param = new String[]{"roomId","messageId","messageType","senderId","senderName","senderIcon",
			"sentTime","content","roomType","state"};
		for(String key : param){
			values.put(key, MapUtil.getString(data, key));
		}
		return mDatabase.replace("NewsMessage", null, values);
	}
	
	// 根据类型和消息的时间戳分页查询
	public List<Map<String, Object>> queryNewsMessage(String roomId,String sentTime,int limit){	
		List<Map<String,Object>>data = null;
		// Paging: an empty or "0" sentTime asks for the newest page; otherwise only rows with
		// sentTime strictly below the given value are returned, so callers pass the smallest
		// sentTime of the previous page. Example: limit 20 returns the 20 newest, then the next 20
		// older ones.
		String sql = "";
		String[] args;
		if("".equals(sentTime)||"0".equals(sentTime)){
			// limit is appended to the SQL text, while roomId and sentTime are bound as arguments;
			// sentTime is a text column, so the comparison is between text values.
			sql = "select * from NewsMessage where roomId = ? order by sentTime desc limit "+limit;
			args = new String[]{roomId};
		}else{
			sql = "select * from NewsMessage where roomId=? and sentTime<?"+
					" order by sentTime desc limit "+limit;
			args = new String[]{roomId, sentTime};
		}
		data = ObjectFactory.newArrayList();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, args);// 执行查询语句
			if (cursor != null && cursor.moveToFirst()) { // 首先判断Cursor不为空，并且Cursor可将指向第一条数据。
				String[] columnNames = cursor.getColumnNames();// 获取全部列名
				do {
					Map<String, Object> map = ObjectFactory.newHashMap();
					// 获取指定列的索引，再通过此索引获取该列的数据
					for(String columnName:columnNames){
						map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
					}
					data.add(map);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLog.d("MyDataBase queryNewsMessage exception:" + e.getMessage());
		} finally {
			// 用完Cursor后要关闭
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}
	
	/**
	 * Sets the room's unread to the string "0", which getChatRoomUnread then counts as zero.
	 */
	public void updateAllChatRead(String roomId) {
		String sql = "update ChatRoom set unread = '0' where roomId = ?";
		mDatabase.execSQL(sql, new Object[]{roomId});
	}
	
	/**
	 * 查询群聊聊天记录
	 */
	public List<Map<String, Object>> queryGroupChats(String roomId,String sentTime,int limit){	
		// The list is created before the query, so a failure returns whatever rows were already
		// added, possibly none.
		List<Map<String,Object>>data = ObjectFactory.newArrayList();
		String sql = "";
		String[] args;
		// This uses <, so only rows strictly older than the cursor value are returned on the
		// next page. limit is written into the SQL as a quoted literal.
		if("".equals(sentTime)||"0".equals(sentTime)){
			sql = "select * from GroupChatTable  where roomId=? order by sentTime desc limit '"+limit+"'";
			args = new String[]{roomId};
		}else{
			sql = "select * from GroupChatTable  where roomId=? and sentTime<?"+
				" order by sentTime desc limit '"+limit+"'";
			args = new String[]{roomId, sentTime};
		}
		Cursor cursor = null;	
		try {
			cursor = mDatabase.rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) { // 首先判断Cursor不为空，并且Cursor可将指向第一条数据。
				String[] columnNames = cursor.getColumnNames();// 获取全部列名
				do {
					Map<String, Object> map = ObjectFactory.newHashMap();
					// 获取指定列的索引，再通过此索引获取该列的数据
					for(String columnName:columnNames){
						map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
					}
					data.add(map);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// 查询失败时返回已读取的记录
		} finally {
			if (cursor != null) {// 用完Cursor后要关闭
				cursor.close();
			}
		}
		return data;
	}
	
	// 修改群组名称
	public void updateRoomName(String name, String roomId) {
		// Changes only roomDetail; the name stored in ChatRoom for the same room is left as it
		// was.
		ContentValues values = new ContentValues();
		values.put("name", name);
		String whereClause = "roomId=?";
		String[] whereArgs = {roomId};
		mDatabase.update("roomDetail", values, whereClause, whereArgs);
	}
	


	/**
	 * The unique index on url, memberId and spId makes a second save for the same triple replace
	 * the cached data.
	 */
	public long setHttpCache(String url, String memberId,String spId,String httpCacheData) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("memberId", memberId);
		values.put("spId", spId);
		values.put("httpCacheData", httpCacheData);
		return mDatabase.replace("HttpCache", null, values);
	}

	
	/**
	 * Returns a map holding only httpCacheData when found, or an empty map when nothing is cached.
	 */
	public Map<String,String> getHttpCache(String url, String memberId,String spId) {
		String sql = "select httpCacheData from HttpCache where url=? and memberId=? and spId=?";
		return queryOneDataBySql(sql, new String[]{url, memberId, spId});
	}
	
	/**
	 * Null data is ignored; count is stored from a string, and the integer column's affinity keeps
	 * numeric text as an integer.
	 */
	public void addWorkbenchUnreadMsg(Map<String, Object> data) {
		if(data == null) return;
		ContentValues values = new ContentValues();
		String[] param = new String[]{"corpId","note","count"};
		for(String key : param){
			values.put(key, MapUtil.getString(data, key));
		}
		// WorkbenchMsg is unique on corpId, so saving the same corpId again replaces the existing
		// row.
		mDatabase.replace("WorkbenchMsg", null, values);
	}
	
	/**
	 * Sums count over every corpId row, e.g. rows of 2 and 5 give 7; a failure returns the partial
	 * sum.
	 */
	public int getWorkbenchUnreadMsgCount() {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = mDatabase.query("WorkbenchMsg", new String[]{ "count" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) { // 首先判断Cursor不为空，并且Cursor可将指向第一条数据。
				do {
					count += cursor.getInt(cursor.getColumnIndex("count"));
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLog.d("queryDataBySql error,error info is:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 参数sql得到的查询结果只有一笔结果
	 */
	private Map<String, String> queryOneDataBySql(String sql, String[] selectionArgs) {
		// Reads only the first row of the result; any later rows are ignored. Always returns a
		// map, empty when there is no row or on error.
		Cursor cursor = null;        
		Map<String, String> map = ObjectFactory.newHashMap();		        
		try {
			cursor = mDatabase.rawQuery(sql, selectionArgs);// 执行查询语句
			if (cursor != null && cursor.moveToFirst()) { // 首先判断Cursor不为空，并且Cursor可将指向第一条数据。
				String[] columnNames = cursor.getColumnNames();// 获取全部列名
				for(String columnName:columnNames){
					map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
				}
			}
		} catch (Exception e) {
			MyLog.d("queryOneDataBySql error,error info is:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;	
	}

	/**
	 * Takes no selection arguments, so callers pass a complete SQL string; every value is read as
	 * a string regardless of column type.
	 */
	private List<Map<String,String>> queryDataBySql(String sql) {
		Cursor cursor = null;        
		List<Map<String,String>> listMap = ObjectFactory.newArrayList(); 		        
		try {
			cursor = mDatabase.rawQuery(sql, null);// 执行查询语句
			if (cursor != null && cursor.moveToFirst()) { // 首先判断Cursor不为空，并且Cursor可将指向第一条数据。
				String[] columnNames = cursor.getColumnNames();// 获取全部列名
				do {
					Map<String,String>map = ObjectFactory.newHashMap();
					// 获取指定列的索引，再通过此索引获取该列的数据
					for(String columnName:columnNames){
						map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
					}
					listMap.add(map);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLog.d("queryDataBySql error,error info is:" + e.getMessage());
		} finally {
			if (cursor != null) {// 用完Cursor后要关闭
				cursor.close();
			}
		}
		return listMap;	
	}

}
