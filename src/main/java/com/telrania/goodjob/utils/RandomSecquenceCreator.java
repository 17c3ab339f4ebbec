/*
 * Generates ids from the current time and random ints. Issued values are remembered in one shared
 * Hashtable that is emptied once more than 20 seconds have passed since its last clear, so repeats
 * are avoided only within that window. getRandomCode builds a string of random decimal digits.
 */
package com.telrania.goodjob.utils;

import java.util.Hashtable;
import java.util.Random;

public class RandomSecquenceCreator {
	static Hashtable hash = new Hashtable();
	static Random rand = new Random(System.currentTimeMillis());
	static long lastRandTime = System.currentTimeMillis();
	public static String getId() {
		if(System.currentTimeMillis()-lastRandTime > 20*1000) {
			hash.clear();//每20秒作一次清空
			lastRandTime = System.currentTimeMillis();
		}
		Integer i = new Integer(0);
		synchronized (hash) {
			i =  new Integer(rand.nextInt());
			while (hash.containsKey(i)) {
				i = new Integer(rand.nextInt());
			}
			hash.put(i, "");
		}
		// The id is the millisecond time followed directly by the int's absolute value, with no
		// separator.
		return System.currentTimeMillis()+""+Math.abs(i.intValue()) ;
	}
	
	 public static String getId(int len) {
		 if(System.currentTimeMillis()-lastRandTime > 20*1000) {
				hash.clear();//每20秒作一次清空
				lastRandTime = System.currentTimeMillis();
		 }
	        Integer i = new Integer(0);
	        String strID = "";
	        synchronized (hash) {
	            i =  new Integer(rand.nextInt());
	            // For len over 15 the time is prefixed; otherwise only the random digits are used.
	            // The result is then cut to len, so len 6 with int -1234567 gives "123456".
	            if(len>15)
	            	strID = System.currentTimeMillis() + "" + Math.abs(i.intValue());
	            else 
	            	strID = "" + Math.abs(i.intValue());
	            if(strID.length()>len)
	            	strID = strID.substring(0,len);
	            // The truncated string is the key checked here, so short lengths collide more
	            // often and may loop several times.
	            while (hash.containsKey(strID)) {
	                i = new Integer(rand.nextInt());
	                if(len>15)
	                	strID = System.currentTimeMillis() + "" + Math.abs(i.intValue());
	                else 
	                	strID = "" + Math.abs(i.intValue());
	                if(strID.length()>len)
	                	strID = strID.substring(0,len);
	            }
	            hash.put(strID, "");
	        }
	        return strID;
	    }
	 
	 public synchronized static String getRandomCode(int len){
		 String sRand = "";  
		    for (int i = 0; i < len; i++) {
		        // Each pass draws one digit from 0 to 9. len 4 gives four digits, possibly with
		        // leading zeros, and len 0 gives an empty string.
		        sRand+=String.valueOf(new Random().nextInt(10));  
		    }  
		    return sRand; 
	 }
	 
	 public static void main(String[] args){
		 String code = getRandomCode(4);
		 System.out.println(code);
	 }
}
