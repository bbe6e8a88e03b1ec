/*
 * Holds one grid cell's current and previous status; both start dead unless a constructor sets
 * status.
 */
package com.zalbelor.android.live.wallpaper.conway.free;

class Cell {
	public CellStatus status = CellStatus.DEAD;
	public CellStatus oldStatus = CellStatus.DEAD;
	
	Cell() {};
	
	Cell(int i) {
		// Only zero gives life, so a random draw from 0 to n-1 means a one-in-n chance.
		if (i == 0) {
			this.status = CellStatus.ALIVE;
		}
	}
	
	Cell(CellStatus s) {
		this.status = s;
	}
}
