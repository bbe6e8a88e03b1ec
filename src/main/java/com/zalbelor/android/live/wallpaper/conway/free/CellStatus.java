package com.zalbelor.android.live.wallpaper.conway.free;

// enum for telling if a cell is alive or dead
enum CellStatus {
	/**
	 * Cells start DEAD, and only ALIVE counts as a neighbour in the rules.
	 */
	DEAD,
	ALIVE
}
