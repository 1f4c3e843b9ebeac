/*
 * Draws a rows × cols × depth grid of dots, rotated in 3D and projected onto the view, and records
 * touches on it as a digit string in patternCode. onSizeChanged sets the content and cell sizes,
 * and onDraw recomputes dot radii and stroke widths. It then rebuilds the projected dot positions
 * through computeDotPositions and replays patternCode to draw each stroke's lines and single-cell
 * dots. onTouchEvent finds the nearest dot with findNearestCell, appends cells and timer tick
 * counts to patternCode, closes a stroke on lift and hands the code to the PatternListener; a drag
 * begun away from every dot rotates the grid and a two-finger pinch changes its scale. Touch
 * lookups read dotPoints, which onDraw allocates, so the view must be drawn once before its
 * touches can be matched to cells.
 */
package com.veldador.screenlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.StyleableIds;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Most settings are read once from PreferenceHelper in the constructor. Line and dot thickness are
 * read again on every draw, and rotation and scale are reloaded on each lift unless a pattern is
 * being drawn.
 */
public class LockPatternView extends View {
	
	/**
	 * The running HapticTickTimer; ACTION_UP and ACTION_POINTER_UP cancel it, and entering a new
	 * cell cancels it before a fresh one starts.
	 */
	private CountDownTimer timer;
	/**
	 * Four-digit tick count written after each "88" separator; startTimer, which resets it to 1,
	 * is the only place in this class that assigns it.
	 */
	int     tickCount;
	/**
	 * Added to the measured height, the vertical inset and every dot's y; onMeasure sets it to
	 * viewHeight * 0, so all three get zero.
	 */
	private int headerOffset;
	private int measuredHeight;
	private int measuredWidth;
	/**
	 * Ratio of the current scale to the fit-to-view baseScale, recomputed each draw; its square
	 * root, dotScale, makes dots and lines grow more slowly than the grid when pinching.
	 */
	private float dotScaleRatio;
	private float dotScale;
	/**
	 * View size minus padding (and minus headerOffset for the height), set in onSizeChanged;
	 * computeDotPositions centres the grid in this area.
	 */
	private int contentWidth;
	private int contentHeight;
	/**
	 * Cell list filled on restore and encoded on save; the ANIMATE check in setDisplayMode also
	 * reads it, while drawing and touch handling work from patternCode.
	 */
	private ArrayList pattern = new ArrayList();		
	/**
	 * Projected screen position of every cell, indexed [row][column][depth] from 0; onDraw
	 * reallocates it and computeDotPositions fills it.
	 */
	private Point[][][] dotPoints;
	private OffscreenCell[] offscreenCells; 
	private Point[] edgePoints;

	private CellPosition[][] cellGrid;
	/**
	 * Rows × columns only, with no depth index; set for each restored cell.
	 */
	private boolean[][] visited;
	public int rows, cols, depth;
	/**
	 * Computed in onSizeChanged by dividing contentWidth by each axis count; their minimum,
	 * minCellSize, sizes the radii, line widths and marker squares in onDraw.
	 */
	private float cellWidth;
	private float cellHeight;
	private float cellDepth;
	double minCellSize;
	float minCellSizeF;
	private static int gridLineThickness = 1; 
	/**
	 * Radius of the dot drawn for a single-cell stroke before the tick-based sizeScale is applied.
	 */
	private float activeDotRadius;
	/**
	 * Radius of each cell's outline circle; findNearestCell also derives its touch reach from it.
	 */
	private float circleRadius;
	
	/**
	 * Where the current gesture started; the drag-to-rotate test measures distance from here.
	 */
	private float downX;
	private float downY;
	private float touchX;
	private float touchY;
	
	/**
	 * Previous move position; rotation changes by the difference from it, and a lift resets it to
	 * 0.
	 */
	private float lastTouchX;
	private float lastTouchY;
	
	private boolean scaleDots = true;
	/**
	 * onTouchEvent ignores all events while inputEnabled is false; pendingReset is only carried
	 * through saved state.
	 */
	private boolean inputEnabled = true, pendingReset;
	private boolean vibrateOnHit;
	private boolean hideLine;
	/**
	 * True when the gesture began away from every dot or after a second finger lifted; such
	 * gestures never add cells and may rotate the grid.
	 */
	private boolean startedOutside;
	private boolean dragging;
	private boolean showCircle;
	private boolean showGridline;
	/**
	 * Set when a second finger lifts, so that the next move restarts downX and downY from the
	 * remaining finger.
	 */
	private boolean afterPointerUp = false;
	/**
	 * The entered pattern as six-digit groups; onDraw replays it and the listener receives it.
	 */
	private String patternCode;
	private String lastSegment = "";
	private boolean flipped;
	/**
	 * Result of findNearestCell: 1-based row, column and depth, or 99 in every slot when no dot is
	 * within reach.
	 */
	private int[] nearestCell;
	/**
	 * True after a down on a dot, so that the first move restarts the timer.
	 */
	private boolean newSegment = true;
	/**
	 * Last cell appended to patternCode, 1-based; prevRow 0 means the gesture has recorded no
	 * cell, which ACTION_UP checks before closing a stroke.
	 */
	private int prevRow, prevCol, prevDepth;
	/**
	 * Sizes of the two axes longer than 1 when the grid is flat; onDraw sets them while placing
	 * the marker cells.
	 */
	private int firstDim;
	private int secondDim;
	/**
	 * strokeWidth is recomputed on every draw and capped by maxStrokeWidth, which onSizeChanged
	 * sets from contentWidth.
	 */
	private int strokeWidth = 1, maxStrokeWidth = 10, lineThickness = 1, dotThickness = 1;
	private int lineColor = 10, dotColor = 10;
	private int retryCount;
	/**
	 * Still 10 when the constructor's preset switch runs; it is then overwritten with the
	 * outline-colour preference.
	 */
	private int colorPreset = 10;
	private boolean stealthMode = false;
	/**
	 * Chooses the pattern colours in onDraw; WRONG draws lines and dots grey.
	 */
	private int displayMode = PatternDisplayMode.DEFAULT;
	private boolean vibrateEnabled = true;
	private Paint gridPaint, linePaint, dotPaint;
	private final Path linePath = new Path();
	
	private final Rect tmpRect = new Rect();
	
	private PatternListener patternListener;
	private PatternPasswordStore patternHelper;
	
	public boolean moveEnabled = true;
	/**
	 * Degrees fed to computeDotPositions; horizontal drags change rotationX and vertical drags
	 * change rotationY.
	 */
	public int rotationX,rotationY,rotationZ;
	// 1 when rows, cols or depth is 1: the grid is then seen from the top, the front or the side.
	public int lockedTop, lockedFront, lockedSide;
	/**
	 * Pixels per grid unit in computeDotPositions; 0 makes onDraw compute the fit-to-view value,
	 * and pinching multiplies it.
	 */
	public  float scale ;
	private float baseScale = 0;
	public float zoom;
	/**
	 * Constants of the perspective divide in computeDotPositions; only the constructor sets them.
	 */
	private float projectionDistance;
	private float projectionOffset;
	/**
	 * Compared case-insensitively with the context's class string to decide whether the official
	 * grid-size preferences apply.
	 */
	private String screenLockerName = "ScreenLockerActivity";
	private String appLockName = "ApplicationLockActivity";
	
	private PointF downPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing and scale at the moment the second finger went down; a pinch sets scale =
	 * previousScale * newDistance / oldDistance.
	 */
	private float oldDistance = 1f;
	/**
	 * 2 while a pinch is active and 0 otherwise; when it is 2, ACTION_MOVE scales the grid instead
	 * of tracing cells.
	 */
	private int pointer_mode = 0;
	private float pinchScale = 1;
	private float previousScale;
	private float sizeScale;

	/**
	 * Read from preferences; together with the context class, it picks which grid-size preferences
	 * load.
	 */
	private boolean isOfficialPattern = true;
	private int initialRows;
	/**
	 * Integer centre indices; computeDotPositions subtracts them and adds 0.5 on even axes so that
	 * the grid is centred on the origin.
	 */
	private int centerRow;
	private int centerCol;
	private int centerDepth;
	/**
	 * 0 keeps the view square, 1 caps the height at the width and 2 caps the width at the height;
	 * taken from the first styled attribute.
	 */
	private int sizeMode;
	
	/**
	 * Scratch values written by computeDotPositions for each dot.
	 */
	private float dotX = 0;
	private float dotZ = 0;
	private float dotY = 0;
	private float baseU = 0;
	private float halfOffsetX,halfOffsetY,halfOffsetZ=0;

	/**
	 * Pixel shifts added to every projected dot.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	
	//dot image resources
	private Bitmap dotBitmap;
	private Bitmap dotTouchedBitmap;
	private Bitmap dotDefaultBitmap;
	private Bitmap pointAreaBitmap;
	/**
	 * Largest width and height among the four bitmaps; the suggested minimum size is these times
	 * cols and rows.
	 */
	private int maxDotWidth =0;
	private int maxDotHeight =0;
	
	/**
	 * @return the cell at the given point in the grid
	 */
	public final CellPosition getCell(int row, int column) {
		return cellGrid[row][column];
	}  
	
	/**
	 * Clears patternCode and returns to DEFAULT mode; the pattern list and visited are left as
	 * they are.
	 */
	public final void clearPattern() {
		resetPattern();
	}
	
	/**
	 * Stores the mode and redraws; ANIMATE needs a non-empty pattern list, which only
	 * onRestoreInstanceState fills in this class.
	 */
	public final void setDisplayMode(int displayMode) {		
		this.displayMode = displayMode;		
		if (displayMode == PatternDisplayMode.ANIMATE) {
			if (pattern.size() == 0) {
				throw new IllegalStateException("you must have a pattern to " +
						"animate if you want to set the display mode to animate");
			}
		} 
		invalidate();
	}
	
	public final void setOnPatternListener(PatternListener patternListener) {
		this.patternListener = patternListener;
	}	
	
	/**
	 * Drops the unfinished stroke, or else the last completed one, through removeLastSegment.
	 */
	public final void undoLastSegment() {
		removeLastSegment();
	}
	
	// Redraws the view; safe to call from worker threads.
	public final void refresh() {
		postInvalidate();
	}
	
	public final void toggleFlipped() {
		flipped = !flipped;
	}
	
	/**
	 * Chains to the two-argument constructor with no attributes, so the styled attribute is
	 * missing and sizing falls back to square.
	 */
	public LockPatternView(Context context) {
		this(context, null);
	}
	
	/**
	 * Reads every display and grid setting from preferences and then loads the bitmaps; none of
	 * this depends on the view's size, which arrives later in onSizeChanged.
	 */
	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showCircle = PreferenceHelper.getBoolean(this.getContext(), "key_lock_screen_pattern_show_circle", true);
		showGridline = PreferenceHelper.getBoolean(this.getContext(), "key_lock_screen_pattern_show_gridline", true);

        // Defaults; the rotation and scale are replaced below unless a new pattern is being drawn.
        rotationX = -20;
        rotationY= 15;
		scale = 0;
		baseScale = 0;
		zoom = 1;
		projectionDistance = 100;
		projectionOffset = 10.5f;
		flipped = false;
		patternCode = "";
		rows = 5;
		cols = 5;
		depth = 5;
		
		String contextClassString = context.getClass().toString();
		isOfficialPattern  = PreferenceHelper.getBoolean(context,
                "key_is_official_pattern", true);
		// The unofficial size keys apply only when the official flag is off and the context is
		// neither the screen locker nor the app lock; every size key defaults to 2 per axis.
		if(!isOfficialPattern 
				&&!contextClassString.toLowerCase().contains(screenLockerName.toLowerCase())
				&&!contextClassString.toLowerCase().contains(appLockName.toLowerCase())){
			rows = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_row", 2);
			cols = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_col", 2);
			depth = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_hei", 2);
		}else{
			rows = PreferenceHelper.getInt(context, "key_official_pattern_num_row", 2);
			cols = PreferenceHelper.getInt(context, "key_official_pattern_num_col", 2);
			depth = PreferenceHelper.getInt(context, "key_official_pattern_num_hei", 2);
		}
		
		// An axis of length 1 marks the grid as a flat plane; the flags and centre indices are
		// computed once here from the loaded sizes.
		initialRows = rows;
		lockedTop = rows == 1 ? 1 : 0;
		lockedFront = cols == 1 ? 1 : 0;
		lockedSide = depth == 1 ? 1 : 0;
		// Integer halves, e.g. 5 gives 2 and 4 also gives 2; computeDotPositions adds a half-unit
		// shift for even sizes.
		centerRow = rows/2;
		centerCol = cols/2;
		centerDepth = depth/2;
		visited = new boolean[rows][cols];
		
		vibrateEnabled = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_vibrate", true);
		vibrateOnHit = vibrateEnabled;
		retryCount=PreferenceHelper.getInt(context, "key_lock_screen_pattern_retry_count", 0); 
		hideLine = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_hide_line", false);
		
		// A hidden line paints lines and dots transparent, so patterns are entered invisibly
		// unless PreferenceHelper.showHiddenLine is set.
		if(true == hideLine && !PreferenceHelper.showHiddenLine){
			lineColor = Color.TRANSPARENT;
			dotColor = Color.TRANSPARENT;
		}else{
			lineColor = PreferenceHelper.getInt(context, "key_lock_screen_passgo_line_color", Color.RED);
			dotColor = PreferenceHelper.getInt(context, "key_lock_screen_passgo_dot_color", Color.RED);
		}
		
		dotPaint = new Paint();
		dotPaint.setColor(dotColor);
		dotPaint.setStrokeJoin(Paint.Join.ROUND);
		dotPaint.setStrokeCap(Paint.Cap.ROUND);
		dotPaint.setStrokeWidth(strokeWidth);
		
		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(strokeWidth);
		
		gridPaint = new Paint();	
		gridPaint.setStrokeJoin(Paint.Join.ROUND);
		gridPaint.setStrokeCap(Paint.Cap.ROUND);
		// Grid lines are three times the thickness preference, or twice it when any axis exceeds
		// 8; e.g. thickness 2 on a 9-wide grid gives 4.
		gridLineThickness = PreferenceHelper.getInt(context, "key_lock_screen_grid_line_thickness", 1);
		gridPaint.setStrokeWidth(gridLineThickness * 3);
		
		int maxAxis  = Math.max(Math.max(cols, rows), depth);
		if(maxAxis>8){
			gridPaint.setStrokeWidth(gridLineThickness * 2);
		}
		
		// Outside new-pattern drawing, the saved scale and rotation are restored. While a new
		// pattern is drawn, the first flat axis found turns the grid to face the viewer, and a
		// grid with no flat axis keeps -20 and 15.
		if(!PreferenceHelper.isNewPattern || !PreferenceHelper.isDrawing){
				    scale = PreferenceHelper.getFloat(this.getContext(), PreferenceHelper.KEY_PATTERN_SCALE);
					baseScale = PreferenceHelper.getFloat(this.getContext(), PreferenceHelper.KEY_PATTERN_SCALE);
					rotationX = PreferenceHelper.getInt(this.getContext(), PreferenceHelper.KEY_PATTERN_ROTATION_X, -20);
					rotationY = PreferenceHelper.getInt(this.getContext(), PreferenceHelper.KEY_PATTERN_ROTATION_Y, 15);
		}else{
				    if(rows==1){
						Log.i("row","row is 1");
					    rotationX = -90;
					    rotationY = 0;
					}else if(cols==1){
						Log.i("col","col is 1");
						rotationX = 0;
						rotationY = 0;
					}else if(depth==1){
						Log.i("hei","hei is 1");
						rotationX = 0;
						rotationY = 90;
					}
		}
		
		// Encodes and decodes the cell list for saved state.
		patternHelper = new PatternPasswordStore(context,this);
			
		//for custom xml attributes
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.lockPatternViewAttrIds);
    	// Unknown or missing values fall back to square, as does "square" itself.
    	String sizeModeString = typedArray.getString(0);
    	if("square".equals(sizeModeString)){
    		sizeMode = 0;
    	}else if("lock_width".equals(sizeModeString)){
    		sizeMode = 1;
    	}else if("lock_height".equals(sizeModeString)){
    		sizeMode = 2;
    	}else{
    		sizeMode = 0;
    	}
    	// The typed array is recycled once its value has been read.
    	typedArray.recycle();
    	
    	setClickable(true);
    	
    	//load dot image resource
    	dotBitmap = loadBitmap(R.drawable.btn_code_lock_default_holo);
        // All bitmaps are decoded here because getSuggestedMinimumWidth and
        // getSuggestedMinimumHeight use their dimensions.
        dotTouchedBitmap = loadBitmap(R.drawable.btn_code_lock_touched_holo);
        dotDefaultBitmap = loadBitmap(R.drawable.btn_code_lock_default_holo);
        
		// Each case loads the same point-area bitmap and sets a grid colour; colorPreset still
		// holds its initial 10 at this point.
		switch (colorPreset) {
		case 1:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#66FFA500"));
			break;
		case 2:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.YELLOW);
			break;
		case 3:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.GREEN);
			break;
		case 4:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#66006400"));
			break;
		case 5:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.BLUE);
			break;
		case 6:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.BLUE);
			break;
		case 7:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#6600008B"));
			break;
		case 8:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#800080"));  
			break;
		case 9:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#66FFC0CB"));
			break;
		case 10:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.WHITE);
			break;
		case 11:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#000000"));
			break;
		case 12:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#808080"));
			break;
		case 13:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#000080"));
			break;
		case 14:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#FF0000"));
			break;
		case 15:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#800000"));
			break;
		case 16:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.parseColor("#FF00FF"));
			break;
			
		default:
			pointAreaBitmap = loadBitmap(R.drawable.indicator_code_lock_point_area_green_ics);
			gridPaint.setColor(Color.WHITE);
			break;
		}
		
		// The outline-colour preference, white by default, becomes the grid colour and replaces
		// the switch's choice; colorPreset now holds an ARGB colour.
		colorPreset = PreferenceHelper.getInt(context, "key_lock_screen_pattern_outline_color", Color.WHITE);
		gridPaint.setColor(colorPreset);
		
		//for cal max bitmap height width
		Bitmap[] maxWidthDot={dotBitmap,dotTouchedBitmap,dotDefaultBitmap,pointAreaBitmap};
		// Keeps the largest width and height over the four bitmaps.
		for (int i = 0; i < maxWidthDot.length; i++) {
			final Bitmap bitmap = maxWidthDot[i];
			maxDotWidth  = Math.max(maxDotWidth, bitmap.getWidth());
			maxDotHeight  = Math.max(maxDotHeight, bitmap.getHeight());
		}
	}

	//distance between the first two pointers, for zoom
	private static float pointerSpacing(MotionEvent event){
		// Needs at least two pointers, since getX(1) throws otherwise; it is called only on
		// pointer-down or after checking the pointer count.
		float x = event.getX(0)-event.getX(1);
		float y = event.getY(0)-event.getY(1);
		return FloatMath.sqrt(x*x+y*y);
		
	}
	
	/**
	 * Draws a marker at one cell, sized by w = cellFactor * dotScale. A single-cell grid gets a
	 * w-wide square when circles are off and grid lines are on. Any other grid gets the outline
	 * circle when circles are on, or a 2w-wide square when only grid lines are on.
	 */
	private void drawCell(Canvas canvas,int i, int j, int k,float cellFactor) {
		final float w = cellFactor * dotScale;

		if (this.rows == 1 && this.cols == 1 && this.depth == 1) {
			if (!this.showCircle && this.showGridline) {
				canvas.drawRect(
						this.dotPoints[i][j][k].x - w / 2.0f,
						this.dotPoints[i][j][k].y - w / 2.0f,
						this.dotPoints[i][j][k].x + w / 2.0f,
						this.dotPoints[i][j][k].y + w / 2.0f,
						this.gridPaint);
			}

		} else {

			if (this.showCircle) {
				canvas.drawCircle(
						this.dotPoints[i][j][k].x, 
						this.dotPoints[i][j][k].y,
						this.circleRadius, 
						this.gridPaint);
			} else {
				if (this.showGridline) {
					canvas.drawRect(
							this.dotPoints[i][j][k].x - w,
							this.dotPoints[i][j][k].y - w,
							this.dotPoints[i][j][k].x + w,
							this.dotPoints[i][j][k].y + w, 
							this.gridPaint);
				} 
			}
		}
	}

	/**
	 * Decodes a drawable through the view's resources.
	 */
	private Bitmap loadBitmap(final int drawableId) {
		return BitmapFactory.decodeResource(getContext().getResources(), drawableId);
	}
	
	/**
	 * Recomputes all sizes from the current scale, rebuilds the projected dots, draws circles,
	 * grid lines and markers, and then replays patternCode as strokes. It runs on every
	 * invalidate, so the dot positions follow rotation and pinch changes.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// cellSize is the shortest axis and pictureSize the longest; flat grids (cellSize 1) get
		// larger dots.
		int cellSize = Math.min(Math.min(rows, cols), depth);
		int pictureSize = Math.max(Math.max(rows, cols), depth);
		// Fit-to-view default: the shorter content side over the longest axis, in integer
		// division; e.g. 600 × 600 with a 5-long axis gives 120 pixels per unit.
		if (this.scale == 0.0f) {
			this.scale = Math.min(contentWidth, contentHeight) / Math.max(Math.max(rows, cols),depth);
			if (pictureSize <= 3) {
				this.scale = Math.min(contentWidth, contentHeight) / Math.max(Math.max(rows, cols),depth) * 10 / 10;
			}
		}
		if (pictureSize <= 3)
			this.baseScale = Math.min(contentWidth, contentHeight)
					/ Math.max(Math.max(rows, cols), depth) * 10 / 10;
		else 
			this.baseScale = Math.min(contentWidth, contentHeight) / Math.max(Math.max(rows, cols),depth);
		
		// E.g. after pinching scale to 240 with baseScale 120, the ratio is 2 and dotScale is
		// about 1.41.
		dotScaleRatio = this.scale / this.baseScale;
		dotScale = (float)Math.sqrt(dotScaleRatio);//square root
		float activeDotRatio;
		float circleRatio;
		if(cellSize==1){
			if(pictureSize==1){
				activeDotRatio= 0.10f;
				circleRatio= 0.07f;
			}else if(pictureSize==2){
				activeDotRatio= 0.15f;
				circleRatio= 0.07f;
			}else if(pictureSize==3){
				activeDotRatio= 0.20f;
				circleRatio= 0.08f;
			}else if(pictureSize<=5){
				activeDotRatio= 0.25f;
				circleRatio= 0.10f;
			}else if(pictureSize<=7){
				activeDotRatio= 0.30f;
				circleRatio= 0.15f;
			}else {
				activeDotRatio= 0.4f;
				circleRatio= 0.2f;
			}
		}else{
			if(pictureSize==2){
				activeDotRatio= 0.13f;
				circleRatio= 0.07f;
			}else if(pictureSize==3){
				activeDotRatio= 0.18f;
				circleRatio= 0.08f;
			}else if(pictureSize<=5){
				activeDotRatio= 0.2f;
				circleRatio= 0.10f;
			}else if(pictureSize<=7){
				activeDotRatio= 0.2f;
				circleRatio= 0.10f;
			}else if(pictureSize<=11){
				activeDotRatio= 0.2f;
				circleRatio= 0.15f;
			}else {
				activeDotRatio= 0.2f;
				circleRatio= 0.2f;
			}
		}
		
		// The thickness preferences map 0..2 to 0.25..0.75 and 3 to 1, and each step above 3 adds
		// a third, so 6 gives 2.
		lineThickness = PreferenceHelper.getInt(this.getContext(),
                "key_lock_screen_pattern_line_thickness", 3);
		float activeDotPreferenceScalingFactor;
		if(lineThickness<3){
			activeDotPreferenceScalingFactor = (lineThickness+1)/(float)4;
		}else if(lineThickness==3){
			activeDotPreferenceScalingFactor = 1;
		}else{
			activeDotPreferenceScalingFactor = (lineThickness - 3)/(float)3 + 1;
		}
		dotThickness = PreferenceHelper.getInt(
				this.getContext(), 
				"key_lock_screen_pattern_dot_thickness", 3);
		float circleScalingFactor;
		if(dotThickness<3){
			circleScalingFactor = (dotThickness+1)/(float)4;
		}else if(dotThickness==3){
			circleScalingFactor = 1;
		}else{
			circleScalingFactor = (dotThickness - 3)/(float)3 + 1;
		}
		// The base line width is a fraction of the smallest cell that shrinks as the longest axis
		// grows; e.g. minCellSize 120 with a 5-long axis gives 120 / 7 = 17.
		int tempLineWidth;
		if(pictureSize==2){
			tempLineWidth = (int) minCellSize / 10;
		}else if(pictureSize==3){
			tempLineWidth = (int) minCellSize / 8;
		}else if(pictureSize<=5){
			tempLineWidth = (int) minCellSize / 7;
		}else if(pictureSize<=7){
			tempLineWidth = (int) minCellSize / 5;
		}else if(pictureSize<=9){
			tempLineWidth = (int) minCellSize / 5;
		}else{
			tempLineWidth = (int) minCellSize / 6;
		}
		this.activeDotRadius = activeDotRatio * minCellSizeF * 3.0f / 4.0f * dotScale * circleScalingFactor;
		this.circleRadius = minCellSizeF * circleRatio * 3.0f / 4.0f * dotScale;
		
		// Capped by maxStrokeWidth; e.g. 17 × 1 × 1 stays 17 on a 600-pixel view, whose cap is 60.
		strokeWidth = Math.min(maxStrokeWidth,
				(int)( tempLineWidth * activeDotPreferenceScalingFactor * dotScale ));
		linePaint.setStrokeWidth(strokeWidth);
		// Marker size grows with the longest axis: 0.08 of the smallest cell, 0.1 above 5, 0.13
		// from 11 and 0.18 from 15.
		float cellFactor  = (float) (minCellSizeF * 0.08);
		if(pictureSize>5){
			cellFactor  = (float) (minCellSizeF * 0.1);
		}
		if(pictureSize>=11){
			cellFactor  = (float) (minCellSizeF * 0.13);
		}
		if(pictureSize>=15){
			cellFactor  = (float) (minCellSizeF * 0.18);
		}
		offscreenCells = new OffscreenCell[3];
		offscreenCells[0] = new OffscreenCell(-2,cols-1,0);
		offscreenCells[1] = new OffscreenCell(rows-1,-2,0);
		offscreenCells[2] = new OffscreenCell(rows-1,cols-1,depth+1);
		
		// Allocated fresh on each draw with one slot per cell, then filled by computeDotPositions
		// before anything reads it.
		int[] dimensions = new int[] {rows,cols,depth};
		dotPoints = (Point[][][])Array.newInstance(Point.class,dimensions);
		edgePoints = new Point[3];
		computeDotPositions();
		
		// In a full odd cube the centre cell is drawn filled, and the style is set back to stroke
		// for the outlines.
		if(rows != 1 && cols != 1 && depth != 1){
			if(rows%2 == 1 && cols%2 == 1 && depth%2 == 1){
				int midX = dotPoints[rows / 2][cols / 2][depth / 2].x;
				int midY = dotPoints[rows / 2][cols / 2][depth / 2].y;
				int x2 = dotPoints[rows / 2  - 1][cols / 2 - 1][depth / 2 - 1].x;
				int y2 = dotPoints[rows / 2  - 1][cols / 2 - 1][depth / 2  - 1].y;
	
				gridPaint.setStyle(Paint.Style.FILL);
				if(this.showCircle){
					canvas.drawCircle(
							midX,
							midY,
							circleRadius, 
							gridPaint);
				}
				gridPaint.setStyle(Paint.Style.STROKE);
			}	
		}
		
		// Outlines and lines are strokes; the flat-grid markers below switch to fill and back
		// around each cell.
		gridPaint.setStyle(Paint.Style.STROKE);
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				for(int k=0;k<depth;k++){
					if(this.showCircle){
						canvas.drawCircle(
								dotPoints[i][j][k].x,
								dotPoints[i][j][k].y,
								circleRadius, 
								gridPaint);
					}
					
					// Flat grids get reference markers: the centre of odd planes other than 3 × 3
					// and 7 × 7, and the cells three in from each edge when the shorter side is 7
					// to 12, or four in from 13. Odd planes from 15 also get the mid-edge cells of
					// that inner ring. E.g. a 9 × 9 plane with rows 1 marks j and k at 2 or 6,
					// plus the centre (4, 4).
					if(rows ==1 || cols ==1 || depth == 1){
						gridPaint.setStyle(Paint.Style.FILL);
						if(rows ==1){
							firstDim = cols;
							secondDim = depth;
						}else if(cols ==1){
							firstDim = rows;
							secondDim = depth;
						}else if(depth ==1){
							firstDim = rows;
							secondDim = cols;
						}	
						//mark the center cell, except for 7x7 and 3x3 planes
						if(firstDim%2 == 1 && secondDim%2 == 1 
								&& (firstDim != 7 || secondDim != 7)
								&& (firstDim != 3 || secondDim != 3)){
							if(	i == rows/2 && j == cols/2&& k == depth/2 ){
								drawCell(canvas,i,j,k,cellFactor);
							}
						}
						int shorterSide = Math.min(firstDim, secondDim);
						if(shorterSide>=7 && shorterSide<13){
							if (((rows ==1 && (j == 2||j == cols-3)   &&(k == 2 ||k == depth-3))
									|| (cols ==1 &&(i == 2||i == rows-3) &&(k == 2 ||k == depth-3))
									|| (depth ==1 &&(i == 2||i == rows-3) &&(j == 2 ||j == cols-3)))){
								drawCell(canvas,i,j,k,cellFactor);
							}
						}else if(shorterSide>= 13 ){
							if((rows ==1 && (j == 3 ||j == cols-4)&&(k == 3 ||k == depth-4))
									|| (cols ==1 &&(i == 3 ||i == rows-4)&&(k == 3 ||k == depth-4))
									|| (depth ==1 &&(i == 3 ||i == rows-4)&&(j == 3 ||j == cols-4))){
								drawCell(canvas,i,j,k,cellFactor);
							}
						}
						if(firstDim%2 == 1 && secondDim%2 == 1 && shorterSide>= 15){
							if(rows ==1){
								if(	(j == 3 && k == depth/2)
										|| (j == cols-4 && k == depth/2
										|| ((k == 3 && j == cols/2)||(k == depth-4 && j == cols/2)) )){
									drawCell(canvas,i,j,k,cellFactor);
								}	
							}else if(cols ==1){
								if(	(i == 3 && k == depth/2)
										|| (i == rows-4 && k == depth/2 
										|| ((k == 3 && i == rows/2)||(k == depth-4 && i == rows/2) ))){
									drawCell(canvas,i,j,k,cellFactor);
								}	
							}else if(depth ==1){
								if(	(i == 3 && j == cols/2)
										|| (i == rows-4 && j == cols/2
										|| ((j == 3 && i == rows/2)||(j == cols-4 && i == rows/2)) )){
									drawCell(canvas,i,j,k,cellFactor);
								}	
							}
						}
						gridPaint.setStyle(Paint.Style.STROKE);
					}	
					// Joins each cell to its next neighbour along each axis, skipping pairs that
					// project to the same pixel, as happens when looking straight down an axis.
					if (i + 1 < rows && (dotPoints[i][j][k].x != dotPoints[i + 1][j][k].x || dotPoints[i][j][k].y != dotPoints[i + 1][j][k].y)
						&& showGridline)
							canvas.drawLine(dotPoints[i][j][k].x, dotPoints[i][j][k].y, dotPoints[i + 1][j][k].x,dotPoints[i + 1][j][k].y, this.gridPaint);
					if (j + 1 < cols && (dotPoints[i][j][k].x != dotPoints[i][j + 1][k].x ||dotPoints[i][j][k].y != dotPoints[i][j + 1][k].y)
						&& showGridline)
					        canvas.drawLine(dotPoints[i][j][k].x,dotPoints[i][j][k].y,dotPoints[i][j + 1][k].x,dotPoints[i][j + 1][k].y,this.gridPaint);	
					if (k + 1 < depth && (dotPoints[i][j][k].x != dotPoints[i][j][k + 1].x ||dotPoints[i][j][k].y != dotPoints[i][j][k + 1].y)
							&& showGridline)
				            canvas.drawLine(dotPoints[i][j][k].x,dotPoints[i][j][k].y,dotPoints[i][j][k + 1].x,dotPoints[i][j][k + 1].y,this.gridPaint);	
				}	
			}	
		}
		
		// draw the lines
		if (this.displayMode == PatternDisplayMode.WRONG) {
			// The paints are shared, so the normal colours are set again on every draw that is not
			// WRONG.
			if(hideLine == false || PreferenceHelper.showHiddenLine == true){
				linePaint.setColor(Color.GRAY);
				dotPaint.setColor(Color.GRAY);
			}
		} else {
			linePaint.setColor(lineColor);
			dotPaint.setColor(dotColor);
		}
		
		// The pattern code is a sequence of six-digit groups: a cell is two digits each
		// for row, column and depth; "88" plus a four-digit tick count separates cells
		// and "000000" ends a stroke.
		int[] codeFields = new int[patternCode.length()/2];
		// Each six-character group is parsed into three two-digit fields by subtracting 48, the
		// code of '0', from each digit; e.g. "020301" gives 2, 3, 1. patternCode only grows and
		// shrinks in six-character groups, so i + 5 stays in range.
		int loop = 0;
		for (int i=0; i <patternCode.length();i=i+6 ){
			int field1 = Integer.valueOf(
					Integer.toString(Integer.valueOf(patternCode.charAt(i)) - 48) +
					Integer.toString(Integer.valueOf(patternCode.charAt(i+1)) - 48)
					);
			
			int field2 = Integer.valueOf(
					Integer.toString(Integer.valueOf(patternCode.charAt(i+2)) - 48) +
					Integer.toString(Integer.valueOf(patternCode.charAt(i+3)) - 48)
					);
			
			int field3 = Integer.valueOf(
					Integer.toString(Integer.valueOf(patternCode.charAt(i+4)) - 48) +
					Integer.toString(Integer.valueOf(patternCode.charAt(i+5)) - 48)
					);
			
			    codeFields[loop] = field1;
			    codeFields[loop+1] = field2;
			    codeFields[loop+2] = field3;
			    loop= loop+3;
				
			// From the third group on, any non-separator group is a cell or a "000000" terminator.
			// count indexes its first field, so count-3..count-1 is the preceding separator and
			// count-6..count-4 is the cell before it; e.g. i 12 gives count 6.
			if(i>=12&& field1!=88){
				int count = i/2;
				// The separator's two tick fields give the tick count (high * 100 + low), divided
				// by 5 in integer arithmetic, fourth-rooted and clamped to 0.5..3. Tick 0080 gives
				// fields 0 and 80, 80/5 = 16, root 2, so this step is drawn at twice the base
				// size. Ticks under 5 give 0 and clamp to 0.5.
				sizeScale = (float) Math.sqrt(Math.sqrt((codeFields[count-2] * 100 + codeFields[count-1])/5));
				if(sizeScale < 0.5){
					sizeScale = 0.5f;
				}else if(sizeScale > 3.0f){
					sizeScale = 3.0f;
				}
				// A terminator draws a dot only when its stroke held one cell: either it ends the
				// first stroke at i 12, or the field just before that cell belongs to the previous
				// stroke's terminator.
				if (field1 == 0)
				{
					if(i == 12 || codeFields[count-7] == 0){
						// Cells are stored 1-based, hence the -1 on every index.
						float penStartX = dotPoints[codeFields[count-6]-1][codeFields[count-5]-1][codeFields[count-4]-1].x;
						float penStartY = dotPoints[codeFields[count-6]-1][codeFields[count-5]-1][codeFields[count-4]-1].y;
						
						// The dot's radius grows with the time the finger stayed on the cell,
						// through sizeScale.
						if (scaleDots) {
							canvas.drawCircle(penStartX,
									penStartY,
									activeDotRadius * sizeScale, 
									this.dotPaint);
						} else if (codeFields[count-1] == 11) {
							canvas.drawCircle(
									penStartX,
									penStartY,
									activeDotRadius * 3.0f / 4.0f,
									this.dotPaint);
						} else if (codeFields[count-1] == 22) {
							canvas.drawCircle(
									penStartX,
									penStartY,
									activeDotRadius,
									this.dotPaint);
						} else if (codeFields[count-1] == 33) {
							canvas.drawCircle(
									penStartX, 
									penStartY,
									activeDotRadius * 5.0f / 4.0f,
									this.dotPaint);
						}
					}
				} else if (1 < (i/2)
						&&codeFields[count-1]>0) {
					// A cell group draws a line from the previous cell to this one, with the width
					// scaled by the time spent on the previous cell.
					float penStartX = dotPoints[codeFields[count-6]-1][codeFields[count-5]-1][codeFields[count-4]-1].x;
					float penStartY = dotPoints[codeFields[count-6]-1][codeFields[count-5]-1][codeFields[count-4]-1].y;

					// Cells that project to the same pixel draw nothing.
					if(penStartX != dotPoints[field1-1][field2-1][field3-1].x || penStartY != dotPoints[field1-1][field2-1][field3-1].y){
						if (scaleDots) {
							linePaint.setStrokeWidth(strokeWidth * sizeScale );
						} else if (codeFields[count-1] == 11) {
							linePaint.setStrokeWidth((strokeWidth/2));
						} else if (codeFields[count-1] == 22) {
							linePaint.setStrokeWidth(strokeWidth);
						} else if (codeFields[count-1] == 33) {
							linePaint.setStrokeWidth((strokeWidth*2));
						}
				    	canvas.drawLine(
				    			penStartX, 
				    			penStartY,
				    			dotPoints[field1-1][field2-1][field3-1].x, 
				    			dotPoints[field1-1][field2-1][field3-1].y, 
				    			linePaint);
					}
				}
			}
		}
	}

	/**
	 * Returns the measure spec size capped at 18000 pixels, whatever the mode.
	 */
	private static int resolveSize(int size) {
		int specSize = MeasureSpec.getSize(size);
		int sz = 18000;
		
		switch (MeasureSpec.getMode(size)) {
		case MeasureSpec.AT_MOST:
			sz = Math.min(specSize, sz);
			break;
		default:
			break;
		}
		
		sz = Math.min(specSize, sz);
		
		return sz;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minimumWidth = getSuggestedMinimumWidth();
		int minimumHeight = getSuggestedMinimumHeight();
		int viewWidth = resolveSize(widthMeasureSpec);
		int viewHeight = resolveSize(heightMeasureSpec);
		
		// E.g. 1080 × 1500 gives 1080 × 1080 in mode 0 and in mode 1, and 1080 × 1500 in mode 2.
		switch (sizeMode) {
		case 0:
			viewHeight = Math.min(viewWidth, viewHeight);
			viewWidth = viewHeight;
			break;
		case 1:
			viewHeight = Math.min(viewWidth, viewHeight);		
			break;
		case 2:
			viewWidth = Math.min(viewWidth, viewHeight);
			break;
		default:
			break;
		}
		headerOffset = viewHeight * 0;
		measuredHeight = viewHeight + headerOffset;
		measuredWidth = viewWidth;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}	

	/**
	 * The minimum width allows one of the widest bitmaps per column.
	 */
	@Override
	protected int getSuggestedMinimumWidth() {
		return cols*maxDotWidth;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return rows*maxDotHeight;
	}
	
	/**
	 * Rebuilds the pattern list from the saved bytes through patternHelper and marks each cell's
	 * row and column in visited; patternCode is not part of SavedState.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable savedState) {
		SavedState ss = (SavedState)savedState;
		super.onRestoreInstanceState(ss.getSuperState());
		
		int defaultMode = PatternDisplayMode.DEFAULT;
		List<CellPosition> patternPack = patternHelper.decodePattern(new String(ss.getPattern()));
		
		pattern.clear();
		pattern.addAll(patternPack);
		
		for (CellPosition cell : patternPack) {
			visited[cell.getRow()][cell.getColumn()] = true;
		}
		// setDisplayMode(DEFAULT) redraws first; the saved mode then replaces the field directly,
		// indexing PatternDisplayMode.getValues() with the number onSaveInstanceState wrote.
		setDisplayMode(defaultMode);
		displayMode = PatternDisplayMode.getValues()[ss.getDisplayMode()];
		inputEnabled = ss.isInputEnabled();
		pendingReset = ss.isPendingReset();
		vibrateOnHit = ss.isVibrateOnHit();
	}

	/**
	 * Saves the encoded pattern list as bytes, displayMode - 1 and the three flags;
	 * onRestoreInstanceState reads them back.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcel = super.onSaveInstanceState();
		return new SavedState(parcel, patternHelper.encodePattern(pattern).getBytes(), displayMode-1, inputEnabled, pendingReset, vibrateOnHit);
	}	

	@Override  
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Derives the content size and cell sizes; this runs before the first draw, so onDraw's
		// scale and radii use these values.
		int widthInset = getPaddingLeft() + getPaddingRight();
		int heightInset = headerOffset
				+ getPaddingTop() + getPaddingBottom();
		contentWidth = w - widthInset;
		contentHeight = h - heightInset; 
		// Each size divides contentWidth by an axis count in integer arithmetic; e.g. 600 / 7 =
		// 85.
		cellWidth = contentWidth/cols;
		cellHeight = contentWidth/rows;
		cellDepth = contentWidth/depth;
		minCellSize = Math.min(Math.min(cellWidth, cellHeight), cellDepth);
		minCellSizeF = (float) minCellSize;
		
		// Lines can be at most a twentieth of the width once any axis reaches 6, and a tenth
		// otherwise.
		if (Math.max(Math.max(rows, cols), depth) >= 6) { 
			maxStrokeWidth = contentWidth/20; 
		} else{
			maxStrokeWidth = contentWidth/10;
		}
	}

	/**
	 * Traces cells into patternCode, rotates the grid on drags begun away from the dots, and zooms
	 * on two-finger pinches. Every handled action returns true, so the view keeps receiving the
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		if (inputEnabled && isEnabled()) {
			switch (event.getActionMasked()) {
			// A down on a dot opens a stroke with its six-digit cell and starts timing it; e.g.
			// row 2, column 3, depth 1 becomes "020301". A down elsewhere only arms rotation.
			case MotionEvent.ACTION_DOWN: {
				downPoint.set(event.getX(), event.getY());
				float x = event.getX();
				float y = event.getY();
				downX = x;
				downY = y;
				touchX = x;
				touchY = y;
				nearestCell = findNearestCell();
				if (nearestCell[0] == 99) {
					startedOutside = true;
				} else {
					startedOutside = false;
				}
				if (nearestCell[0] != 99) {
					newSegment = true;
					String rowPad = nearestCell[0] < 10 ? "0" : "";
					String colPad = nearestCell[1] < 10 ? "0" : "";
					String depthPad = nearestCell[2] < 10 ? "0" : "";
					lastSegment = rowPad + nearestCell[0] + colPad + nearestCell[1] + depthPad + nearestCell[2];
					patternCode = patternCode + lastSegment;
					startTimer();
					prevRow = nearestCell[0];
					prevCol = nearestCell[1];
					prevDepth = nearestCell[2];
				}
				handled = true;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// A stroke is closed only if this gesture recorded a cell. The time on the last
				// cell and the terminator are appended, e.g. "020301" + "88" + "0012" + "000000",
				// and then the code is announced.
				if (prevRow != 0 && !patternCode.isEmpty()) {
					if (!patternCode.endsWith("000000")) {
						patternCode = patternCode + "88" + padNumber(tickCount) + "000000";
					}
					prevRow = 0;
					prevCol = 0;
					prevDepth = 0;
					lastTouchX = 0;
					lastTouchY = 0;
					announcePattern();
					setWillNotDraw(false);
				}
				if (timer != null) {
					timer.cancel();
				}
				startedOutside = false;
				dragging = false;
				Log.i("ttg_LockPatternView", "glocaldata_is_drawing is " + PreferenceHelper.isDrawing);
				// Outside pattern drawing, the saved rotation and scale come back and undo any
				// drag or pinch; while drawing, they are kept.
				if (!PreferenceHelper.isDrawing) {
					rotationX = PreferenceHelper.getInt(getContext(), PreferenceHelper.KEY_PATTERN_ROTATION_X, -20);
					rotationY = PreferenceHelper.getInt(getContext(), PreferenceHelper.KEY_PATTERN_ROTATION_Y, 15);
					scale = PreferenceHelper.getFloat(getContext(), PreferenceHelper.KEY_PATTERN_SCALE);
				}
				downX = 0;
				downY = 0;
				// Reprojects the dots for the current rotation so that findNearestCell matches
				// what is drawn next.
				computeDotPositions();
				postInvalidate();
				pointer_mode = 0;
				handled = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				event.getX();
				event.getY();
				touchX = event.getX();
				touchY = event.getY();
				// After a second finger lifts, the remaining finger's position becomes the new
				// start point for the drag test.
				if (afterPointerUp) {
					downX = event.getX();
					downY = event.getY();
					afterPointerUp = false;
				}
				// Pinch: e.g. fingers that started 200 pixels apart and are now 300 apart turn a
				// scale of 120 into 180; spacings of 10 pixels or less are ignored.
				if (pointer_mode == 2) {
					if (event.getPointerCount() >= 2) {
						float newDistance = pointerSpacing(event);
						if (newDistance > 10f) {
							pinchScale = newDistance / oldDistance;
							scale = previousScale * pinchScale;
							Log.i("ttg_LockPatternView", "scalefactor is now " + scale);
						}
					}
				} else {
					// Rotation starts once a gesture begun away from the dots moves beyond a
					// quarter of the width, with vertical travel weighted double. On a 600-pixel
					// view that is 151 pixels sideways or about 107 up or down.
					if (startedOutside && Math.pow(touchX - downX, 2.0) + Math.pow(touchY - downY, 2.0) * 2.0 > Math.pow(contentWidth / 4, 2.0)) {
						dragging = true;
						if (PreferenceHelper.isDrawing) {
							announcePattern();
						}
					}
					// The first move after a down restarts the timer, so the count is measured
					// from the first movement.
					nearestCell = findNearestCell();
					if (newSegment) {
						newSegment = false;
						if (timer != null) {
							timer.cancel();
						}
						startTimer();
					}
					// Entering a different cell appends the time spent on the previous cell and
					// then the new cell, and restarts the timer; gestures begun away from the dots
					// never add cells.
					if (nearestCell[0] != 99 && !startedOutside
							&& (nearestCell[0] != prevRow || nearestCell[1] != prevCol || nearestCell[2] != prevDepth)) {
						String rowPad = nearestCell[0] < 10 ? "0" : "";
						String colPad = nearestCell[1] < 10 ? "0" : "";
						String depthPad = nearestCell[2] < 10 ? "0" : "";
						patternCode = patternCode + "88" + padNumber(tickCount) + rowPad + nearestCell[0] + colPad
								+ nearestCell[1] + depthPad + nearestCell[2];
						if (timer != null) {
							timer.cancel();
						}
						startTimer();
						prevRow = nearestCell[0];
						prevCol = nearestCell[1];
						prevDepth = nearestCell[2];
					}
					//dragging outside the cells rotates the grid
					if (dragging && moveEnabled) {
						// Each 5 pixels of rightward movement lowers rotationX by one degree, and
						// each 5 pixels downward raises rotationY by one; invalidate then
						// reprojects the dots in onDraw.
						rotationX = (int) (rotationX - (touchX - lastTouchX) / 5.0f);
						rotationY = (int) (rotationY + (touchY - lastTouchY) / 5.0f);
					}
				}
				lastTouchX = touchX;
				lastTouchY = touchY;
				invalidate();
				handled = true;
				break;
			}
			// A cancelled gesture wipes the whole code.
			case MotionEvent.ACTION_CANCEL:
				resetPattern();
				handled = true;
				break;
			case MotionEvent.ACTION_OUTSIDE:
				handled = true;
				break;
			// A second finger switches to pinch mode when moving is allowed, announces the code
			// while a pattern is being drawn, and drops any unfinished stroke so its half-traced
			// cells are not kept.
			case MotionEvent.ACTION_POINTER_DOWN: {
				Log.i("ttttttttttttt", "" + event.getActionIndex());
				if (moveEnabled) {
					pointer_mode = 2;
					if (PreferenceHelper.isDrawing) {
						announcePattern();
					}
				}
				if (PreferenceHelper.isDrawing && !patternCode.isEmpty() && !patternCode.endsWith("000000")) {
					removeLastSegment();
				}
				// Starting spacing and scale for the pinch ratio in ACTION_MOVE.
				oldDistance = pointerSpacing(event);
				previousScale = scale;
				Log.i("ttttttttttttt", "old dist is " + oldDistance);
				if (oldDistance > 10f) {
					midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
					Log.i("tttttttttttt", "mid x is  " + midPoint.x + "   y is " + midPoint.y);
				}
				handled = true;
				break;
			}
			// Lifting one of two fingers ends the pinch; the remaining finger is treated as
			// starting outside, so it can rotate the grid but not add cells.
			case MotionEvent.ACTION_POINTER_UP:
				pointer_mode = 0;
				startedOutside = true;
				dragging = false;
				if (timer != null) {
					timer.cancel();
				}
				afterPointerUp = true;
				handled = true;
				break;
			default:
				handled = false;
				break;
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Maps every cell to screen pixels: it centres the grid on the origin, rotates by rotationX
	 * and rotationY, divides for perspective, scales, and moves the result to the content centre.
	 * It needs dotPoints allocated and contentWidth set.
	 */
	private void computeDotPositions() {
		final double angleX = Math.PI * rotationX / 180.0;
		final double angleY = Math.PI * rotationY / 180.0;
		final float cosX = (float)Math.cos(angleX);
		final float sinX = (float)Math.sin(angleX);
		final float cosY = (float)Math.cos(angleY);
		final float sinY = (float)Math.sin(angleY);
		final float cosXcosY = cosX*cosY;  // cos(rX) * cos(rY)
		final float cosXsinY = cosX*sinY;  // cos(rX) * sin(rY)
  		final float sinXcosY = sinX*cosY;  // sin(rX) * cos(rY)
		final float sinXsinY= sinX*sinY;  // sin(rX) * sin(rY)
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				for(int k=0; k < depth; k++){
					// Even axes shift by half a unit so the grid is symmetric; e.g. 4 rows give
					// -1.5, -0.5, 0.5, 1.5 and 5 rows give -2 to 2.
					if(rows%2 == 0){
						halfOffsetX = 0.5f;
					}else {
						halfOffsetX = 0;
					}
					if(cols%2 == 0){
						halfOffsetY = 0.5f;
					}else {
						halfOffsetY = 0;
					}
					if(depth%2 == 0){
						halfOffsetZ = 0.5f;
					}else {
						halfOffsetZ = 0;
					}
					dotX = i - centerRow + halfOffsetX;
					dotY = j - centerCol + halfOffsetY;
					dotZ = k - centerDepth + halfOffsetZ;
					// rotate the grid point, then apply a perspective projection
					float rotatedX  = dotX*cosX + dotY*sinX;
					float rotatedY  = -sinXsinY*dotX + dotZ*cosY + dotY*cosXsinY;
					float rotatedZ =  dotY*cosXcosY - dotX*sinXcosY - dotZ*sinY;
					
					// Perspective divide. With rotatedZ = 0 the divisor is 100 + 0 + 10.5, so a point
					// lands at about 0.905 of its rotated offset; a larger rotatedZ pulls it further
					// toward the centre.
					float projectedX = rotatedX*projectionDistance/(projectionDistance+rotatedZ+projectionOffset);
					float projectedY = rotatedY*projectionDistance/(rotatedZ+projectionDistance+projectionOffset);
					 
					// Screen y grows downward, so projectedY is subtracted; adding 0.5 before the
					// int cast rounds positive values to the nearest pixel.
					float halfWidth = contentWidth/2;
					int x = (int)(projectedX*scale+halfWidth+0.5);
					int y = (int)(contentHeight/2-projectedY*scale+0.5);
					  
					dotPoints[i][j][k] = new Point(x+ offsetX,y+ offsetY + headerOffset);					
				} 
			} 
		} 
	}
	
	//find which cell the point is nearest to
	private int[] findNearestCell(){
		// 99 in every slot means no dot was within reach.
		int nearestRow = 99;
		int nearestColumn = 99;
		int nearestDepth = 99;
		double nearestDistance = 200000;
		float shortDis ;
		
		for(int i =0; i < rows ; i++ ){
			for(int j = 0 ; j< cols; j++){
				for(int k = 0 ; k< depth; k++){
					
					//check touch X, Y distance to each dot.
					float tempX = Math.abs( dotPoints[i][j][k].x - touchX); 
					float tempY = Math.abs( dotPoints[i][j][k].y- touchY);
					
					double temp = Math.pow(tempX, 2)+Math.pow(tempY, 2);
					// The reach around a dot shrinks as the shortest axis grows, from 4 to 3, 2.5
					// and then 2 circle radii. E.g. radius 10 on a 5 × 5 × 5 grid gives 20 pixels,
					// so a touch 15 pixels away matches and one 25 away does not.
					int tempCellSize = Math.min(Math.min(rows, cols), depth);
					if(tempCellSize ==1){
						shortDis = circleRadius*4;
					}else if(tempCellSize ==2){  
						shortDis = circleRadius*3;
					}else if(tempCellSize ==3){
						shortDis = (float) (circleRadius * 2.5);
					}else{
						shortDis = (float) (circleRadius * 2.0);
					}
					// Distances are compared squared; because the comparison is strict, a tie
					// keeps the cell met first in row, column, depth order.
					if(temp< nearestDistance
							&&temp<Math.pow(shortDis, 2)){
						nearestDistance = temp;
						// Returned 1-based, matching patternCode and leaving 0 free as prevRow's
						// no-cell value.
						nearestRow = i +1;
						nearestColumn = j + 1;
						nearestDepth = k + 1;
					}
				}
			}
		}
		return new int[]{nearestRow,nearestColumn,nearestDepth};
	}
	
	/**
	 * Passes patternCode to the listener, if one is set, and briefly sets a content description so
	 * accessibility services announce that a pattern was detected.
	 */
	private void announcePattern() {
		if (patternListener != null) {
			patternListener.onPasswordEntered(patternCode);
		}
	    setContentDescription(
				getContext().getString(R.string.lockscreen_access_pattern_detected));
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
		setContentDescription(null);
	}
	
	/**
	 * Clears the code and returns to the DEFAULT colours; the pattern list and visited are
	 * untouched.
	 */
	private void resetPattern() {
		patternCode = "";
		displayMode = PatternDisplayMode.DEFAULT;
		invalidate();
	}
	
	/**
	 * Removes six-character groups from the end until the code ends with a "000000" terminator or
	 * is empty, so the unfinished stroke, or else the last completed one, goes. E.g. cell,
	 * separator, terminator, cell, separator, cell loses its last three groups. A code of exactly
	 * 12 characters is cleared outright.
	 */
	private void removeLastSegment() {
		if(patternCode.length() != 12) {
			do{
				patternCode = patternCode.substring(0, patternCode.length() - 6);
			} while(patternCode.length() > 0 && !patternCode.substring(patternCode.length() - 6, patternCode.length()).equals("000000"));
		} else {
			patternCode = "";
		}
		displayMode = PatternDisplayMode.DEFAULT;
		invalidate();
	}
	
	//format a number with leading zeroes.
	private static String padNumber(int n) {
		// Pads to four digits so each tick count fills the four characters after "88"; e.g. 7
		// gives "0007" and 123 gives "0123".
		String prefix = "";
		if (n < 10) {
			prefix = "000";
		} else if (n<100) {
			prefix = "00";
		} else if (n<1000) {
			prefix = "0";
		}
		return prefix+n;
	}
	
	/**
	 * Resets the tick count and starts a new HapticTickTimer; the ACTION_MOVE callers cancel the
	 * previous timer first.
	 */
	private void startTimer() {
		tickCount = 1;
		timer = new HapticTickTimer(this).start();
	}
	
	/**
	 * Parcelable state holding the encoded pattern bytes, the display mode number and three flags.
	 */
	private static class SavedState extends BaseSavedState {

		public byte[] getPattern() { return pattern; }
		public int getDisplayMode() { return displayMode; }
		public boolean isInputEnabled() { return isInputEnabled; }
		public boolean isPendingReset() { return isPendingReset; }
		public boolean isVibrateOnHit() { return isVibrateOnHit; }

		private byte[] pattern;
		private int displayMode;
		private boolean isInputEnabled;
		private boolean isPendingReset;
		private boolean isVibrateOnHit;
		
		/**
		 * Reads the fields in the order writeToParcel writes them, so changing one method means
		 * changing both; the booleans travel boxed through writeValue and readValue.
		 */
		private SavedState(Parcel in) {
			super(in);
			pattern = in.createByteArray();
			displayMode = in.readInt();
			isInputEnabled = (Boolean)in.readValue(null);
			isPendingReset = (Boolean)in.readValue(null);
			isVibrateOnHit = (Boolean)in.readValue(null);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeByteArray(pattern);
			dest.writeInt(displayMode);
			dest.writeValue(isInputEnabled);
			dest.writeValue(isPendingReset);
			dest.writeValue(isVibrateOnHit);
		}

		private SavedState(Parcelable superState, byte[] patternPack, int display_mode, boolean input_enabled, boolean pending_revert_state, boolean vibrate_enabled) {
			super(superState);			
			
			pattern = patternPack;
			displayMode = display_mode;
			isInputEnabled = input_enabled;
			isPendingReset = pending_revert_state;
			isVibrateOnHit = vibrate_enabled;
		}		

		/**
		 * Required by the Parcelable contract; the framework calls it to rebuild SavedState from a
		 * parcel.
		 */
		@SuppressWarnings({"UnusedDeclaration"})
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
		        return new SavedState(in);
		    }

		    public SavedState[] newArray(int size) {
		        return new SavedState[size];
		    }
		};		

	}    
}
