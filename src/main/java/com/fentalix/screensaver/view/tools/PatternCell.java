/*
 * One shared instance per grid position, built when the class loads from LockPatternModuleSaver's
 * row and column counts, so cells can be compared by identity.
 */
package com.fentalix.screensaver.view.tools;

public final class PatternCell {

	private static PatternCell[][] cache = new PatternCell[LockPatternModuleSaver.rowCount][LockPatternModuleSaver.columnCount];

	static {
		for (int i = 0; i < LockPatternModuleSaver.rowCount; i++) {
			for (int j = 0; j < LockPatternModuleSaver.columnCount; j++) {
				cache[i][j] = new PatternCell(i, j);
			}
		}

	}

	int row;
	int column;

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public static synchronized PatternCell get(int row, int column) {
		// Out-of-range positions throw ArrayIndexOutOfBoundsException.
		return cache[row][column];
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

}
