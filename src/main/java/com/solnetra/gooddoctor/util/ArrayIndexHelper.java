package com.solnetra.gooddoctor.util;

/**
 * 按人体图找身体部位：图所在的区域（屏幕宽 × 屏幕高减去图的上边）分成 COLUMNS × ROWS 格，
 * 点击坐标（相对于图）换成格的下标，再在男/女、正/背面的表里查出部位 id（本地库 gd_bodypart：
 * 1 头部、2 胸部、3 腹部、4 四肢，0 为不在身上）。
 */
public class ArrayIndexHelper {

	public static final int COLUMNS = 20;
	public static final int ROWS = 20;

	public static final int[][] male_front_array = bodyGrid();
	public static final int[][] male_back_array = bodyGrid();
	public static final int[][] female_front_array = bodyGrid();
	public static final int[][] female_back_array = bodyGrid();

	private final int width;
	private final int height;

	/**
	 * screenWidth、screenHeight：屏幕大小；top：人体图上边在窗口中的位置
	 */
	public ArrayIndexHelper(int screenWidth, int screenHeight, int top) {
		this.width = screenWidth;
		this.height = screenHeight - top;
	}

	public int getIndexXByCoordinate(int x) {
		return x * COLUMNS / width;
	}

	public int getIndexYByCoordinate(int y) {
		return y * ROWS / height;
	}

	/**
	 * 第 indexY 行、第 indexX 列的部位 id，表外为 0
	 */
	public int getBodyPartId(int indexX, int indexY, int[][] array) {
		if (indexY < 0 || indexY >= array.length || indexX < 0 || indexX >= array[indexY].length) {
			return 0;
		}
		return array[indexY][indexX];
	}

	/**
	 * 站立人形居中：头（第 0–3 行）、胸（4–8 行）、腹（9–11 行）在中间几列，两臂在胸腹两侧，腿在 12 行以下
	 */
	private static int[][] bodyGrid() {
		int[][] grid = new int[ROWS][COLUMNS];
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLUMNS; col++) {
				boolean trunk = col >= 6 && col <= 13;
				if (row <= 3) {
					grid[row][col] = col >= 8 && col <= 11 ? 1 : 0;
				} else if (row <= 11) {
					grid[row][col] = trunk ? (row <= 8 ? 2 : 3) : (col >= 2 && col <= 17 ? 4 : 0);
				} else {
					grid[row][col] = trunk ? 4 : 0;
				}
			}
		}
		return grid;
	}
}
