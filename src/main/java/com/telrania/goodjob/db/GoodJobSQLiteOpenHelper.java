/*
 * Defines the app's SQLite database file at schema version 1 and, on first open, creates three
 * tables: users, shops tied to a task id, and beacons tied to a task id. Every column except the
 * autoincrement id is declared varchar, so counts, money amounts and coordinates are all stored
 * and read back as text. SQLite does not enforce the declared varchar lengths. An upgrade only
 * logs the old version and leaves every table as it is.
 */
package com.telrania.goodjob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrania.goodjob.utils.LogUtils;

public class GoodJobSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper. An install holding a lower stored version gets onUpgrade instead
     * of onCreate, so raising this alone adds no new columns.
     */
    private static final int VERSION = 1;
    /**
     * File name inside the app's private database directory, shared by every helper built from
     * this class.
     */
    private static final String DB = "goodjob.db";
    
    private static final String TAG = GoodJobSQLiteOpenHelper.class.getSimpleName();

    public GoodJobSQLiteOpenHelper(Context context) {
        // A null cursor factory makes queries return the framework's default cursors.
        super(context, DB, null, VERSION);
    }

    /**
     * 创建用户表、店铺表和信标表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The phone column carries no unique constraint; one row per phone holds only because
        // SqliteDBHandler looks up by phone before it inserts. userId keeps the user's own id,
        // which is separate from the autoincrement id.
        db.execSQL("create table if not exists tbl_user" +
        		   "(id integer primary key autoincrement,"+
        		   "userId varchar(50),"+
        		   "name varchar(20),"+
        		   "level varchar(20),"+
        		   "phone varchar(20),"+
        		   "pl1Name varchar(50),"+
        		   "pl2Name varchar(50),"+
        		   "pl3Name varchar(50),"+
        		   "pl4Name varchar(50),"+
        		   "email varchar(30),"+
        		   "weixinName varchar(50),"+
        		   "bankNumber varchar(100),"+
        		   "bankName varchar(225),"+
        		   "bankUser varchar(50),"+
        		   "bankAddress varchar(225),"+
        		   "openId varchar(100),"+
        		   "score varchar(100),"+
        		   "ownerShip varchar(10),"+
        		   "sfz varchar(100),"+
        		   "commision varchar(100),"+
        		   "col1 varchar(225),"+
        		   "col2 varchar(225),"+
        		   "vol3 varchar(225),"+
        		   "col4 varchar(225),"+
        		   "col5 varchar(225))"
        );
        
        // taskId is the lookup key SqliteDBHandler uses for shops, and nothing makes it unique.
        // col1 and col2 are filled with the shop's discount and other-info fields.
        db.execSQL("create table if not exists tbl_shop" +
        		   "(id integer primary key autoincrement,"+
        		   "orderType varchar(60),"+
        		   "taskId varchar(64),"+
        		   "shType varchar(2),"+
        		   "shopName varchar(100),"+
        		   "shopAddress varchar(225),"+
        		   "shopPerson varchar(10),"+
        		   "shopPhone varchar(18),"+
        		   "shopLongitude varchar(20),"+
        		   "shopLatitude varchar(20),"+
        		   "mentouImage varchar(225),"+
        		   "datingImage varchar(225),"+
        		   "qiantaiImage varchar(225),"+
        		   "yilabaoImage varchar(225),"+
        		   "baseCount varchar(10),"+
        		   "baseMoney varchar(10),"+
        		   "exceedMoney varchar(10),"+
        		   "taskSubsi varchar(5),"+
        		   "des varchar(225),"+
        		   "col1 varchar(225),"+
        		   "col2 varchar(225),"+
        		   "col3 varchar(225))"
        );
        
        // Beacons link to a shop only through a matching taskId text value. No foreign key exists,
        // so removing a shop's beacons is left to the caller.
        db.execSQL("create table if not exists tbl_beacon" +
        		   "(id integer primary key autoincrement,"+
        		   "taskId varchar(64),"+
        		   "address varchar(225),"+
        		   "umm varchar(225),"+
        		   "image varchar(100),"+
        		   "imageId varchar(255),"+
        		   "col1 varchar(225),"+
        		   "col2 varchar(225),"+
        		   "col3 varchar(225))"
        );
    }

    /**
     * 数据表更型操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is altered here, so a database created under an older version keeps its old
        // tables and columns.
        LogUtils.i(TAG, "数据库的版本变化了...oldVersion=" + oldVersion);
    }

}
