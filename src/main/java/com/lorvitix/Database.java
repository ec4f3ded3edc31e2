/*
 * Keeps a list of provinces in a private SQLite table: each row holds a province code, a name and
 * a city count. The constructor opens or creates the database and creates the table only when
 * DatabaseUtil reports it missing. AddData writes rows from ProvinceInfo objects and inquiry reads
 * them back as Province objects.
 */
package com.lorvitix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvitix.tool.DatabaseUtil;
import com.galnero.service.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class Database {
	private static final String DATABASE_NAME = "findbaby.db";
	private static final String TABLE_NAME = "tablel1";//表名
	private static final String TABLE_ID = "_id";//id
	private static final String TABLE_NUM = "num";//编号
	private static final String TABLE_COUNT = "count";//数量
	private static final String TABLE_DATA = "data";//数据内容
	

	/**
	 * SQLite gives num and count integer affinity because their declared type contains INT. _id as
	 * INTEGER PRIMARY KEY takes the rowid when inserts leave it unset.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
			+TABLE_ID + " INTEGER PRIMARY KEY ,"
			+TABLE_NUM + " INTERGER,"
			+TABLE_COUNT +" INTERGER,"
			+TABLE_DATA + " TEXT"
			+")";
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS " +TABLE_NAME;
	
	
	private SQLiteDatabase mSqLiteDatabase =null;
	private Context context;
	private DatabaseUtil datebaseutil;
	/**
	 * Reused by every inquiry call.
	 */
	private ArrayList<Province> province_list =new ArrayList<Province>();
	
	public Database(Context context){
		this.context    = context;
		datebaseutil = new DatabaseUtil(context, DATABASE_NAME, null, 1);
		System.out.println("DATABASE_NAMEDATABASE_NAME"+CREATE_TABLE);
		mSqLiteDatabase =context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
      try{
      	// Any error here is only printed, so a failed create leaves the object without a table and
      	// later queries fail.
      	if(!datebaseutil.tabIsExist(TABLE_NAME)){
      		mSqLiteDatabase.execSQL(CREATE_TABLE);
      		System.out.println("tab Is Not Exist");
      	}else{
      		System.out.println("tab Is Exist");
      	}
      }catch(Exception ex){
          System.out.println("province database : "+ex.getMessage());
      }
	}
	
	public void DeleteDataBase(){
		context.deleteDatabase(DATABASE_NAME);
	}
	
	public void DeleteTable(){
		// No IF EXISTS, so this throws when the table is already gone.
		mSqLiteDatabase.execSQL("DROP TABLE " + TABLE_NAME);

	}
	
	/**
	 * Call last; later queries on the closed handle fail.
	 */
	public void CloseDb(){
		if(mSqLiteDatabase != null){
			mSqLiteDatabase.close();
		}
		
	}
	
	/**
	 * Column indexes follow CREATE_TABLE order: 1 num, 2 count, 3 data. The field list is cleared
	 * before rows are appended, so each call returns only the current rows.
	 */
	public ArrayList<Province> inquiry(){
		province_list.clear();
		Cursor cur = mSqLiteDatabase.rawQuery("SELECT * FROM "+ TABLE_NAME, null);
		
		// moveToFirst is false on an empty table, which gives an empty list. The same list object
		// is returned every time, so the next call also empties a list handed out earlier.
		if(cur != null &&cur.moveToFirst()){
			do{
				
      			int num = cur.getInt(1);
    			String name = cur.getString(3);
    			Province province = new Province();
    			province.province_name = name;
    			province.province_num = num;
    			province.province_count = cur.getInt(2);
    			province_list.add(province);
			}while(cur.moveToNext());
		}
		if(cur != null){
			cur.close();
		}
		return province_list;
			
	}
	
	public void UpData(){
		ContentValues cv = new ContentValues();
		cv.put(TABLE_DATA,1);
		// ContentValues keeps one value per column, so this replaces the 1 above. Only the string
		// is written, to every row whose num is 0.
		cv.put(TABLE_DATA,"修改后的数据1");
		mSqLiteDatabase.update(TABLE_NAME,cv,TABLE_NUM + "=" + Integer.toString(0),null);
		UpdataAdapter();
	}
	
	public void AddData(List<ProvinceInfo> provinces){
		// One insert per entry, with no uniqueness on num, so a repeated province gives duplicate
		// rows.
		for(int i=0;i<provinces.size();i++){
			ContentValues cv = new ContentValues(); 
			cv.put(TABLE_NUM, provinces.get(i).getProvinceCode()); 
	        cv.put(TABLE_DATA,provinces.get(i).getProvinceName());
	        cv.put(TABLE_COUNT,provinces.get(i).getCitiesSize());
			mSqLiteDatabase.insert(TABLE_NAME,null,cv);
			
		}
		
	}
	
	public class Province{
		String province_name;
		int province_num;
		int province_count;
	};
	
	public void UpdataAdapter(){
		
	}
	
	

	

}
