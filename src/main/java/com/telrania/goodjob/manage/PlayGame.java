/*
 * Two no-argument void operations, done and clear, for implementers to supply.
 */
package com.telrania.goodjob.manage;

public interface PlayGame {

	public void done();
	
	public void clear();
}
