/*
 * Gives the app one process-wide access object for its SQLite tables: users keyed by phone, shops
 * keyed by task id, and beacons keyed by row id or task id. init must run before any other method,
 * because it creates the static helper the other methods read from. Each method gets a database
 * handle from that helper and runs parameterized SQL on it. The save methods either check for an
 * existing row first or look at the bean's id, then insert or update. deleteShopAll clears a shop
 * and all beacons that share its task id.
 */
package com.telrania.goodjob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrania.goodjob.bean.Beacon;
import com.telrania.goodjob.bean.Shop;
import com.telrania.goodjob.bean.User;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SqliteDBHandler {
	/**
	 * Single shared instance returned by init.
	 */
	private static SqliteDBHandler db = null;
	/**
	 * Built from the Context passed to the first init call. Later calls keep this helper even when
	 * they pass a different Context.
	 */
	private static GoodJobSQLiteOpenHelper  sqlDb = null;
	private SqliteDBHandler(){
		
	}
	
	/**
	 * Always returns the same instance; after the first call, ctx is not used.
	 */
	public static SqliteDBHandler init(Context ctx){
		if(null == db){
			db = new SqliteDBHandler();
		} 
		if(null == sqlDb){
			sqlDb = new GoodJobSQLiteOpenHelper(ctx);
		}
		return db;
	}
	
	/**
	 * Upsert keyed on phone: an existing row with the same phone is overwritten, otherwise a new
	 * row is added.
	 */
	public void saveUserOrUpdate(User user){
		// This must run before the writable handle below is taken, because getUser closes the
		// database it used. The helper's next get call then reopens it.
		User u = getUser(user.getPhone());
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();

		if(sqlite.isOpen()){ 
			ContentValues values = new ContentValues();
			// The bean's id is stored in userId, not in the autoincrement id column.
			values.put("userId", user.getId());
			values.put("name", user.getName());
			values.put("level", user.getLevel());
			values.put("phone", user.getPhone());			
			values.put("pl1Name", user.getPl1Name());
			values.put("pl2Name", user.getPl2Name());     
			values.put("pl3Name", user.getPl3Name());
			values.put("pl4Name", user.getPl4Name());
			values.put("email", user.getEmail());
			values.put("weixinName", user.getWeixinName());
			values.put("bankNumber", user.getBankNumber());
			values.put("bankName", user.getBankName());
			values.put("bankUser", user.getBankUser());
			values.put("bankAddress", user.getBankAddress());
			values.put("openId", user.getOpenId());
		    values.put("ownerShip", user.getOwnerShip());
		    values.put("sfz", user.getSfz());
			
		    values.put("commision", user.getCommision());
		    values.put("score", user.getScore());
			// No row has this phone, so a new row is inserted; columns not put here, such as col1
			// to col5, start out null.
			if(u == null){
				sqlite.insert("tbl_user", null, values);
				sqlite.close();				
			}else{
				// Rewrites only the columns put above on every row whose phone matches; col1 to
				// col5 keep their stored values.
				sqlite.update("tbl_user", values, "phone = ?", new String[]{ user.getPhone() });
			}
		}
		
		
	}
	
	/**
	 * Returns null when no row matches or the handle is not open. When several rows share a phone,
	 * each loop pass replaces user, so the last row the cursor returns is the one given back.
	 */
	public User getUser(String phone){
		User user = null;
		SQLiteDatabase sqlite = sqlDb.getReadableDatabase();
		if(sqlite.isOpen()){
	    	Cursor cursor = sqlite.rawQuery("Select * from tbl_user where phone=?", new String[]{phone});
 
	    	while(cursor.moveToNext()){
	    		user = new User();
	    		// Columns are looked up by name, so their order in the table definition does not
	    		// matter here.
	    		String userId = cursor.getString(cursor.getColumnIndex("userId"));
	    		String name = cursor.getString(cursor.getColumnIndex("name"));
	    		String level = cursor.getString(cursor.getColumnIndex("level"));
	    		String phones = cursor.getString(cursor.getColumnIndex("phone"));    	
	    		String pl1Name = cursor.getString(cursor.getColumnIndex("pl1Name"));
	    		String pl2Name = cursor.getString(cursor.getColumnIndex("pl2Name"));     
	    		String pl3Name = cursor.getString(cursor.getColumnIndex("pl3Name"));
	    		String pl4Name = cursor.getString(cursor.getColumnIndex("pl4Name"));
	    		String email = cursor.getString(cursor.getColumnIndex("email"));
	    		String weixinName = cursor.getString(cursor.getColumnIndex("weixinName"));
	    		String bankNumber = cursor.getString(cursor.getColumnIndex("bankNumber"));
	    		String bankName = cursor.getString(cursor.getColumnIndex("bankName"));
	    		String bankUser = cursor.getString(cursor.getColumnIndex("bankUser"));
	    		String bankAddress = cursor.getString(cursor.getColumnIndex("bankAddress"));
	    		String openId = cursor.getString(cursor.getColumnIndex("openId"));
                String score = cursor.getString(cursor.getColumnIndex("score"));
                String commision = cursor.getString(cursor.getColumnIndex("commision"));
                String ownerShip = cursor.getString(cursor.getColumnIndex("ownerShip"));
                String sfz = cursor.getString(cursor.getColumnIndex("sfz"));
	    		
	    	    user.setId(userId);
	    	    user.setName(name);
	    	    user.setLevel(level);
	    	    user.setPhone(phones);
	    	    user.setPl1Name(pl1Name);
	    	    user.setPl2Name(pl2Name);
	    	    user.setPl3Name(pl3Name);
	    	    user.setPl3Name(pl3Name);
	    	    user.setPl4Name(pl4Name);
	    	    user.setEmail(email);
	    	    user.setWeixinName(weixinName);
	    	    user.setBankAddress(bankAddress);
	    	    user.setBankName(bankName);
	    	    user.setBankNumber(bankNumber);
	    	    user.setBankUser(bankUser);
	    	    user.setOpenId(openId);
                user.setScore(score);
                user.setCommision(commision);
                user.setOwnerShip(ownerShip);
                user.setSfz(sfz);
	    	}
 
	    	cursor.close();
	    	// Closing here is why callers such as saveUserOrUpdate must fetch a new handle
	    	// afterwards.
	    	sqlite.close();
		}
		return user;
	}
	
	/**
	 * Same upsert pattern as for users, but the key is taskId.
	 */
	public void saveShopOrUpdate(Shop shop){
		// Runs before the writable handle is taken, since getShop closes the database it opened.
		Shop s = getShop(shop.getTaskId());
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();

		if(sqlite.isOpen()){ 
			ContentValues values = new ContentValues();
			values.put("orderType", shop.getOrderType());
			values.put("taskId", shop.getTaskId());
			values.put("shType", shop.getShType());
			values.put("shopName", shop.getShopName());			
			values.put("shopAddress", shop.getShopAddress());
			values.put("shopPerson", shop.getShopShopPersion());     
			values.put("shopPhone", shop.getShopPhone());
			values.put("shopLongitude", shop.getShopLongitude());
			values.put("shopLatitude", shop.getShopLatitude());
			values.put("mentouImage", shop.getMentouImag());
			values.put("datingImage", shop.getDatingImag());
			values.put("qiantaiImage", shop.getQiantaiImag());
			values.put("yilabaoImage", shop.getYilabao());
			values.put("baseCount", shop.getBaseCount());
			values.put("baseMoney", shop.getBaseMoney());
			values.put("exceedMoney", shop.getExceedMoney());
			values.put("taskSubsi", shop.getTaskSubsi());
			values.put("des", shop.getDes());
			// The discount and other-info fields go into the generic col1 and col2 columns;
			// getShop reads them back from the same columns.
			values.put("col1", shop.getYouHuiJuan());
			values.put("col2", shop.getQita());
			
			if(s == null){
				sqlite.insert("tbl_shop", null, values);
				sqlite.close();				
			}else{
				// Updates every shop row with this taskId, which keeps a row's fields in step with
				// the latest bean.
				sqlite.update("tbl_shop", values, "taskId = ?", new String[]{ shop.getTaskId() });
			}
		}
	}
	
	/**
	 * Returns null when nothing matches. If more than one row matches, the last row read wins, as
	 * in getUser.
	 */
	public Shop getShop(String taskId){
		Shop shop = null;
		SQLiteDatabase sqlite = sqlDb.getReadableDatabase();
		if(sqlite.isOpen()){
	    	Cursor cursor = sqlite.rawQuery("Select * from tbl_shop where taskId=?", new String[]{taskId});
 
	    	while(cursor.moveToNext()){
	    		shop = new Shop();
				String orderType = cursor.getString(cursor.getColumnIndex("orderType"));
				String shType = cursor.getString(cursor.getColumnIndex("shType"));
				String shopName = cursor.getString(cursor.getColumnIndex("shopName"));			
				String shopAddress = cursor.getString(cursor.getColumnIndex("shopAddress"));
				String shopPerson = cursor.getString(cursor.getColumnIndex("shopPerson"));     
				String shopPhone = cursor.getString(cursor.getColumnIndex("shopPhone"));
				String shopLongitude = cursor.getString(cursor.getColumnIndex("shopLongitude"));
				String shopLatitude = cursor.getString(cursor.getColumnIndex("shopLatitude"));
				String mentouImag = cursor.getString(cursor.getColumnIndex("mentouImage"));
				String datingImag = cursor.getString(cursor.getColumnIndex("datingImage"));
				String qiantaiImag = cursor.getString(cursor.getColumnIndex("qiantaiImage"));
				String yilabaoImag = cursor.getString(cursor.getColumnIndex("yilabaoImage"));
				String baseCount = cursor.getString(cursor.getColumnIndex("baseCount"));
				String baseMoney = cursor.getString(cursor.getColumnIndex("baseMoney"));
				String exceedMoney = cursor.getString(cursor.getColumnIndex("exceedMoney"));
				String taskSubsi = cursor.getString(cursor.getColumnIndex("taskSubsi"));
				String des = cursor.getString(cursor.getColumnIndex("des"));
				String youhuijuan = cursor.getString(cursor.getColumnIndex("col1"));
				String qita = cursor.getString(cursor.getColumnIndex("col2"));
	    		
	    	    shop.setOrderType(orderType);
	    	    shop.setShopAddress(shopAddress);
	    	    shop.setShopLatitude(shopLatitude);
	    	    shop.setShopLongitude(shopLongitude);
	    	    shop.setShopName(shopName);
	    	    shop.setShopPhone(shopPhone);
	    	    shop.setShopShopPersion(shopPerson);
	    	    shop.setShType(shType);
	    	    // The argument is used instead of reading the column. The two are equal, because
	    	    // the query filtered on this value.
	    	    shop.setTaskId(taskId);
	    	    shop.setMentouImag(mentouImag);
	    	    shop.setQiantaiImag(qiantaiImag);
	    	    shop.setDatingImag(datingImag);
	    	    shop.setYilabao(yilabaoImag);
	    	    shop.setBaseCount(baseCount);
	    	    shop.setBaseMoney(baseMoney);
	    	    shop.setExceedMoney(exceedMoney);
	    	    shop.setTaskSubsi(taskSubsi);
	    	    shop.setDes(des);
	    	    shop.setYouHuiJuan(youhuijuan);
	    	    shop.setQita(qita);
	    	}
 
	    	cursor.close();
	    	sqlite.close();
		}
		return shop;
	}
	
	/**
	 * Chooses insert or update from the bean's id: null or 0 means a new row, and any other value
	 * updates the row with that autoincrement id.
	 */
	public void saveBeaconOrUpdagte(Beacon b){
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();

		if(sqlite.isOpen()){ 
			ContentValues values = new ContentValues();
			values.put("taskId", b.getTaskId());
			values.put("address", b.getAddress());
			values.put("umm", b.getUmm());
			values.put("image", b.getImage());
			
			if(b.getId() == null || b.getId() == 0){
				// imageId is written only on insert, so an update keeps the imageId already
				// stored.
				values.put("imageId", b.getImageId());
				sqlite.insert("tbl_beacon", null, values);
			}else{
				// The Integer id is turned into text to serve as the bind argument; for example, 7
				// becomes "7".
				sqlite.update("tbl_beacon", values, "id = ?", new String[]{ ""+b.getId() });
			}
			sqlite.close();
		}
	}

	/**
	 * Returns true when no beacon row stores this umm as a non-blank value, meaning it is free to
	 * use, and false at the first non-blank match. It also returns true when the handle is not
	 * open.
	 */
	public boolean checkUmm(String umm){
		SQLiteDatabase sqlite = sqlDb.getReadableDatabase();
		boolean flag = true;
		if(sqlite.isOpen()){
	    	Cursor cursor = sqlite.rawQuery("Select * from tbl_beacon where umm=?", new String[]{umm});
 
	    	while(cursor.moveToNext()){
	    		String mem = cursor.getString(cursor.getColumnIndex("umm"));
	    		// StringUtils.isBlank treats null, "" and whitespace-only as blank. So
	    		// checkUmm("") stays true even when rows store an empty umm.
	    		if(!StringUtils.isBlank(mem)){
	    			flag = false;
	    			break;
	    		}
	    	}
 
	    	cursor.close();
	    	sqlite.close();
		}
		return flag;
	}
	
	/**
	 * Returns every beacon with this taskId, in the order the cursor gives them. The list is
	 * empty, never null, when nothing matches or the handle is not open.
	 */
	public ArrayList<Beacon> getShopAllBeacon(String taskId){
		ArrayList<Beacon> list = new ArrayList<>();
		SQLiteDatabase sqlite = sqlDb.getReadableDatabase();
		if(sqlite.isOpen()){ 
	    	Cursor cursor = sqlite.rawQuery("Select * from tbl_beacon where taskId=?", new String[]{taskId});
	    	while(cursor.moveToNext()){
	    		Beacon beacon = new Beacon();
	    		// The row id read here is the value saveBeaconOrUpdagte later uses to update this
	    		// beacon.
	    		Integer id = cursor.getInt(cursor.getColumnIndex("id"));
	    		String address = cursor.getString(cursor.getColumnIndex("address"));
	    		String umm = cursor.getString(cursor.getColumnIndex("umm"));
	    		String image = cursor.getString(cursor.getColumnIndex("image"));
	    		String imageId = cursor.getString(cursor.getColumnIndex("imageId"));
	    		beacon.setId(id);
	    		beacon.setAddress(address);
	    		beacon.setUmm(umm);
	    		beacon.setImage(image);
	    		beacon.setTaskId(taskId);
	    		beacon.setImageId(imageId);
	    		list.add(beacon);
	    	}
 
	    	cursor.close();
	    	sqlite.close();
		}
		return list;
	}
	
	/**
	 * id is the beacon's autoincrement id as text; an id with no matching row removes nothing.
	 */
	public void deleteBeacon(String id){
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();
		if(sqlite.isOpen()){
			sqlite.delete("tbl_beacon", "id=?", new String[]{id});
			sqlite.close();
		}
	}
	
	/**
	 * Deletes the shop rows first and then the beacons. Each step opens and closes its own handle
	 * with no shared transaction, so an exception in the beacon step leaves the shop already
	 * deleted.
	 */
	public void deleteShopAll(String taskId){
		deleteShopByTaskId(taskId);
		deleteBeaconByTaskId(taskId);
	}
	
	/**
	 * Removes every beacon linked to the task, however many there are.
	 */
	public void deleteBeaconByTaskId(String taskId){
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();
		if(sqlite.isOpen()){
			sqlite.delete("tbl_beacon", "taskId=?", new String[]{taskId});
			sqlite.close();
		}
	}
	
	/**
	 * Removes every shop row carrying this taskId; its beacons stay unless deleteBeaconByTaskId is
	 * also called.
	 */
	public void deleteShopByTaskId(String taskId){
		SQLiteDatabase sqlite = sqlDb.getWritableDatabase();
		if(sqlite.isOpen()){
			sqlite.delete("tbl_shop", "taskId=?", new String[]{taskId});
			sqlite.close();
		}
	}
	
}
