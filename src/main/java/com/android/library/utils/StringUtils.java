/*
 * Reads a whole byte stream or file into a UTF-8 string, returning null instead of throwing when
 * opening or reading fails.
 */
package com.android.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class StringUtils {

	static public String stringFromStream(InputStream is) {
		String retstr = null;
		try {
			int readlen  = 0;
			byte[] buff = new byte[20480];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// Copies in 20480-byte chunks until read returns -1, then decodes the bytes as UTF-8
			// in one go. Any exception lands in the empty catch, so the caller gets null.
			while((readlen=is.read(buff))!=-1) {
				outStream.write(buff,0,readlen);
			}
			return new String(outStream.toByteArray(),"UTF-8");
		}
		catch (Exception e){

		}
		return retstr;
	}

	static public String stringFromFile(String filepath) {
		String retstr = null;
		try {
			FileInputStream fis = new FileInputStream(filepath);
			// A failure inside stringFromStream yields null here rather than an exception.
			retstr = stringFromStream(fis);
			fis.close();
		}
		catch (Exception e){

		}
		return retstr;
	}
}
