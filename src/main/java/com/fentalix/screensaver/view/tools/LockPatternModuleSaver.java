/*
 * Draws a 3×3 grid of touch targets and records the path a finger traces over them as a string of
 * cell indexes. Touch events feed cellAt, which hit-tests the point, fills in a skipped middle
 * cell and grows the shared pattern list and cellUsed grid. onDraw reads those together with
 * displayMode and patternInProgress to draw the line, cell images and direction arrows. A gesture
 * runs ACTION_DOWN (reset and first hit), ACTION_MOVE (more hits and partial redraws) and
 * ACTION_UP (patternToString sent to the OnPatternListener).
 */
package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.tool.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

public class LockPatternModuleSaver extends View {
	/**
	 * How the drawn pattern is shown: Correct (green), Animate (replayed), Wrong (red).
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	/**
	 * Grid size shared with PatternCell, whose cache is sized from these when it loads.
	 */
	static int rowCount = 3;

	static int columnCount = 3;

	private Paint bitmapPaint = new Paint();
	private Paint pathPaint = new Paint();

	private float currentX = -1;
	private float currentY = -1;

	private DisplayMode displayMode = DisplayMode.Correct;

	private boolean enabled = false;

	private OnPatternListener patternListener;

	/**
	 * Cells in the order they were joined; a cell appears at most once because cellAt skips cells
	 * already marked in cellUsed.
	 */
	private ArrayList<PatternCell> pattern;

	/**
	 * cellUsed[row][column] marks cells joined so far and decides which images onDraw uses.
	 */
	private boolean[][] cellUsed;

	private boolean patternInProgress = false;

	private float cellWidth;

	private float cellHeight;

	private float strokeRatio = 0.5f;

	private float hitRatio = 0.6f;

	private Bitmap cellNormalBitmap;

	private Bitmap cellPressedBitmap;

	/**
	 * Dimensions of the scaled normal cell image, used to center every cell, point and arrow image
	 * in its square.
	 */
	private int bitmapWidth;

	private int bitmapHeight;

	private Bitmap pointNormalBitmap;

	private Bitmap pointGreenBitmap;

	private Bitmap pointRedBitmap;

	private Bitmap arrowGreenBitmap;

	private Bitmap arrowRedBitmap;

	/**
	 * Every loaded image is shrunk to this fraction of its decoded size.
	 */
	private static double bitmapScale = 0.8;

	private final Path path = new Path();

	private final Rect invalidRect = new Rect();

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);

		cellUsed = new boolean[rowCount][columnCount];
		pattern = new ArrayList<PatternCell>(rowCount * columnCount);

		// Half-transparent black stroke with round joins and caps for the pattern line.
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(Color.BLACK);
		pathPaint.setAlpha(0x80);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		cellNormalBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_btn_derault"));

		cellPressedBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context, "lock_pattern_btn_touch"));

		bitmapWidth = cellNormalBitmap.getWidth();

		bitmapHeight = cellNormalBitmap.getHeight();

		pointNormalBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_point_area_default"));

		pointGreenBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_point_area_green"));

		pointRedBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_point_area_red"));

		arrowGreenBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_direction_green_up"));

		arrowRedBitmap = loadScaledBitmap(ResourceLookup.getDrawableId(context,
				"lock_pattern_direction_red_up"));
	}

	/**
	 * Decodes a drawable and returns a filtered copy scaled by bitmapScale; a 100×100 image
	 * becomes 80×80.
	 */
	private Bitmap loadScaledBitmap(int res) {
		Bitmap bitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), res);
		double scaleFactor = bitmapScale;
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) scaleFactor, (float) scaleFactor);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap_width, bitmap_height,
				matrix, true);
	}

	/**
	 * Hit-tests a point and, on a hit, appends the cell to pattern after any cell it jumped over.
	 * Returns the newly joined cell, or null for a gap, a point outside the grid, or a used cell.
	 */
	private PatternCell cellAt(float x, float y) {
		int row = -1;
		int column = -1;

		float squareHeight = cellHeight;
		// Rows and columns are tested separately: with cellHeight 100 and no top padding, row 0
		// hits for y in 20..80 and row 1 for 120..180.
		float hitSize = hitRatio * squareHeight;
		float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
		for (int i = 0; i < rowCount; i++) {
			float hitTop = offset + squareHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				row = i;
				break;
			}
		}

		float squareWidth = cellWidth;
		hitSize = hitRatio * squareWidth;
		offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
		for (int j = 0; j < columnCount; j++) {
			float hitLeft = offset + squareWidth * j;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				column = j;
				break;
			}
		}

		PatternCell cell = null;
		if (row == -1 || column == -1) {
			cell = null;
		} else if (cellUsed[row][column]) {
			cell = null;
		} else {
			cell = PatternCell.get(row, column);
		}

		// 检查我们是否需要在先前的和当前的单元格之间添加额外的细胞。
		PatternCell fillInCell = null;
		// A jump of two along a row, a column or both passes through the middle cell: from (0,0)
		// to (0,2) the fill-in is (0,1), to (2,2) it is (1,1), and to (2,1) it stays (0,0).
		if (cell != null && !pattern.isEmpty()) {
			PatternCell lastCell = pattern.get(pattern.size() - 1);

			int dRow = cell.row - lastCell.row;
			int dColumn = cell.column - lastCell.column;

			int fillInRow = lastCell.row;
			int fillInColumn = lastCell.column;

			if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1)
				fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);

			if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1)
				fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);

			fillInCell = PatternCell.get(fillInRow, fillInColumn);
		}

		// Skipped when already used, which also covers a fill-in equal to the last cell.
		if (fillInCell != null && !cellUsed[fillInCell.row][fillInCell.column]) {
			addCell(fillInCell);
		}
		if (cell != null) {
			addCell(cell);
		}
		return cell;
	}

	/**
	 * Encodes each cell as row*3+column and joins the digits, so (0,0),(1,1),(2,2) gives "048";
	 * each index is 0..8, one character per cell. A null list gives an empty string.
	 */
	private static String patternToString(List<PatternCell> pattern) {

		if (pattern == null) {
			return "";
		}
		StringBuffer sb = null;
		final int patternSize = pattern.size();
		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i++) {
			PatternCell cell = pattern.get(i);
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		sb = new StringBuffer();
		for (int i = 0; i < res.length; i++) {
			sb.append(res[i]);
		}
		return sb.toString();
	}

	/**
	 * Marks the cell used and appends it; the only place pattern and cellUsed grow.
	 */
	private void addCell(PatternCell cell) {
		cellUsed[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (patternListener != null) {
			String str = patternToString(pattern);
		}
	}

	private float columnToX(int column) {
		return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
	}

	private float rowToY(int row) {
		return getPaddingTop() + row * cellHeight + cellHeight / 2f;
	}

	private void clearCellStates() {
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				cellUsed[i][j] = false;
			}
		}
	}

	/**
	 * Animate keeps the pattern for the line but clears cellUsed, so cells draw in their normal
	 * images, and starts the trailing line at the first cell's center; an empty pattern throws.
	 */
	public final void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		if (displayMode == DisplayMode.Animate) {
			if (pattern.size() == 0) {
				throw new IllegalStateException(
						"you must have a pattern to "
								+ "animate if you want to set the display mode to animate");
			}

			PatternCell first = pattern.get(0);
			currentX = columnToX(first.getColumn());
			currentY = rowToY(first.getRow());
			clearCellStates();
		}
		invalidate();
	}

	public final void setOnPatternListener(OnPatternListener patternListener) {
		this.patternListener = patternListener;
	}

	/**
	 * Draws three passes: the line through cell centers (extended to the finger while in progress
	 * or animating), each square's point and cell images, then an arrow per consecutive pair of
	 * cells.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float squareWidth = cellWidth;
		float squareHeight = cellHeight;
		boolean drawPath = false;

		// A quarter of a square's width at the default strokeRatio of 0.5.
		float lineWidth = strokeRatio * squareWidth * 0.5f;
		pathPaint.setStrokeWidth(lineWidth);

		path.rewind();
		for (int i = 0; i < pattern.size(); i++) {
			PatternCell cell = pattern.get(i);
			float centerX = columnToX(cell.column);
			float centerY = rowToY(cell.row);

			if (i == 0) {
				path.moveTo(centerX, centerY);
			} else {
				path.lineTo(centerX, centerY);
			}
			drawPath = true;
		}

		if ((patternInProgress || displayMode == DisplayMode.Animate)
				&& drawPath) {
			path.lineTo(currentX, currentY);
		}

		canvas.drawPath(path, pathPaint);

		for (int i = 0; i < rowCount; i++) {
			float topY = getPaddingTop() + i * squareHeight;
			for (int j = 0; j < columnCount; j++) {
				float leftX = (int) (getPaddingLeft() + j * squareWidth);

				boolean cellOn = cellUsed[i][j];

				Bitmap locationBitmap = null;
				Bitmap cellBitmap = null;
				// Unused cells look normal; used ones are pressed and green while drawing, red
				// after Wrong, and green otherwise.
				if (!cellOn) {
					locationBitmap = pointNormalBitmap;
					cellBitmap = cellNormalBitmap;
				} else if (patternInProgress) {
					locationBitmap = pointGreenBitmap;
					cellBitmap = cellPressedBitmap;
				} else if (displayMode == DisplayMode.Wrong) {
					locationBitmap = pointRedBitmap;
					cellBitmap = cellNormalBitmap;
				} else if (displayMode == DisplayMode.Correct
						|| displayMode == DisplayMode.Animate) {
					locationBitmap = pointGreenBitmap;
					cellBitmap = cellNormalBitmap;
				} else {
					throw new IllegalStateException("unknown display mode "
							+ displayMode);
				}

				// Centers a bitmap in its square: a 100-pixel square and 80-pixel image give an
				// offset of 10.
				int x_offset = ((int) cellWidth - bitmapWidth) / 2;
				int y_offset = ((int) cellHeight - bitmapHeight) / 2;

				canvas.drawBitmap(locationBitmap, leftX + x_offset, topY
						+ y_offset, bitmapPaint);
				canvas.drawBitmap(cellBitmap, leftX + x_offset, topY + y_offset,
						bitmapPaint);
			}
		}

		for (int i = 0; i < pattern.size() - 1; i++) {
			PatternCell cell1 = pattern.get(i);
			PatternCell cell2 = pattern.get(i + 1);

			float x1 = getPaddingLeft() + cell1.column * squareWidth;
			float y1 = getPaddingTop() + cell1.row * squareHeight;
			drawPath = displayMode != DisplayMode.Wrong;
			int rows = cell2.row - cell1.row;
			int cols = cell2.column - cell1.column;

			Bitmap direction = drawPath ? arrowGreenBitmap : arrowRedBitmap;

			int x_offset = ((int) cellWidth - bitmapWidth) / 2;
			int y_offset = ((int) cellHeight - bitmapHeight) / 2;

			Matrix matrix = new Matrix();
			int line_bitmap_width = pointNormalBitmap.getWidth();
			int line_bitmap_height = pointNormalBitmap.getHeight();
			// The arrow image points up, so 90 degrees is added to the step's angle: a step right
			// (rows 0, cols 1) gives 90, turning it to point right; a step down gives 180.
			float angle = (float) Math
					.toDegrees((float) Math.atan2(rows, cols)) + 90f;

			// Applied to the arrow in reverse order: center it horizontally over the point image's
			// width, rotate about that image's center, then move it to the cell's image corner.
			matrix.setTranslate(x1 + x_offset, y1 + y_offset);
			matrix.preRotate(angle, line_bitmap_width / 2f,
					line_bitmap_height / 2f);
			matrix.preTranslate(
					(line_bitmap_width - direction.getWidth()) / 2f,
					0f);

			canvas.drawBitmap(direction, matrix, bitmapPaint);
		}
	}

	/**
	 * Measures as a square of the smaller offered side, ignoring the spec modes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/**
	 * Integer division: a 301-pixel-wide content area gives cellWidth 100.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cellWidth = (w - getPaddingLeft() - getPaddingRight()) / columnCount;
		cellHeight = (h - getPaddingTop() - getPaddingBottom()) / rowCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		int patternSize;
		boolean checked = true;
		switch (event.getAction()) {
		// Each new touch discards the previous pattern and resets the mode to Correct before
		// hit-testing.
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			clearCellStates();
			displayMode = DisplayMode.Correct;
			invalidate();
			PatternCell cell = cellAt(x, y);
			if (cell != null && patternListener != null) {
				patternInProgress = true;
				displayMode = DisplayMode.Correct;
				patternListener.onPatternStart();
			} else {
				if (patternListener != null) {
					patternInProgress = false;
				}
			}
			currentX = x;
			currentY = y;
			return checked;
		case MotionEvent.ACTION_MOVE:
			patternSize = pattern.size();
			cell = cellAt(x, y);
			int newPatternSize = pattern.size();
			if (cell != null && patternListener != null) {
				if (newPatternSize == 1) {
					patternInProgress = true;
					patternListener.onPatternStart();
				}
			}
			// Redraws only when the finger moved more than 1% of a square, measured as horizontal
			// plus vertical distance.
			float dx = Math.abs(x - currentX) + Math.abs(y - currentY);
			if (dx > cellWidth * 0.01f) {
				float oldX = currentX;
				float oldY = currentY;
				currentX = x;
				currentY = y;
				// While drawing, only the area the line can have changed is redrawn: the box from
				// the last cell to the previous finger point, padded by the stroke width, united
				// into invalidRect.
				if (patternInProgress && newPatternSize > 0) {
					final float radius = (cellWidth * strokeRatio * 0.5f);

					PatternCell lastCell = pattern
							.get(newPatternSize - 1);

					float startX = columnToX(lastCell.column);
					float startY = rowToY(lastCell.row);

					// span from the last cell to the previous touch point
					float left;
					float right;
					if (startX < oldX) {
						left = startX;
						right = oldX;
					} else {
						left = oldX;
						right = startX;
					}

					float top;
					float bottom;
					if (startY < oldY) {
						top = startY;
						bottom = oldY;
					} else {
						top = oldY;
						bottom = startY;
					}

					invalidRect.union((int) (left - radius), (int) (top - radius),
							(int) (right + radius), (int) (bottom + radius));

					// When this move joined a cell, the rectangle is replaced by the box from the
					// cell that was last before the move to the new cell, padded by half a square.
					if (cell != null) {
						float width = cellWidth * 0.5f;
						float height = cellHeight * 0.5f;
						float cX = columnToX(cell.column);
						float cY = rowToY(cell.row);

						float minX = cX;
						float maxX = cX;
						float minY = cY;
						float maxY = cY;
						if (newPatternSize >= 2) {
							// the last cell before this move added new cells
							PatternCell previousCell = pattern
									.get(newPatternSize - 1 - (newPatternSize - patternSize));
							float previousX = columnToX(previousCell.column);
							float previousY = rowToY(previousCell.row);
							if (cX < previousX) {
								maxX = previousX;
							} else {
								minX = previousX;
							}
							if (cY < previousY) {
								maxY = previousY;
							} else {
								minY = previousY;
							}
						}

						invalidRect
								.set((int) (minX - width), (int) (minY - height),
										(int) (maxX + width), (int) (maxY + height));
					}
					invalidate(invalidRect);
				} else {
					invalidate();
				}
			}
			return checked;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty() && patternListener != null) {
				patternInProgress = false;
				invalidate();
				String str = patternToString(pattern);
				patternListener.onPatternDetected(str);
			}
			return checked;
		}
		return false;
	}

}
