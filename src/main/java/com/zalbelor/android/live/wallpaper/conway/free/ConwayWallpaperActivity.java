/*
 * Runs a Game of Life board as an animated live wallpaper. The service hands out one ConwayEngine
 * per wallpaper instance. Each engine builds a board sized to the display and copies stored
 * settings onto it. It then keeps those settings current through a preference listener. drawFrame
 * paints the board and an optional spinning touch marker, then reposts itself through the handler
 * for as long as the engine is visible. Touch events update the marker's position and spin, and
 * pass each touched point on to the board.
 */
package com.zalbelor.android.live.wallpaper.conway.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

/**
 * Live wallpaper that runs Conway's Game of Life.
 */
public class ConwayWallpaperActivity
extends WallpaperService {

  /**
   * Name of the preference file that each engine opens in private mode and listens to for changes.
   */
  public static final String SHARED_PREFS_NAME = "conwaywallpapersettings";

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public Engine onCreateEngine(){
    return new ConwayEngine();
  }

  /**
   * Owns one board, the touch-marker state and the redraw loop, all driven from the handler's
   * thread and the engine callbacks.
   */
  class ConwayEngine
  extends Engine
  implements SharedPreferences.OnSharedPreferenceChangeListener{

    private float width;

    private final boolean DEBUGGING = false;

    /**
     * Bound to the thread that builds the engine; it schedules mDrawBoard between frames.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set to a translucent white stroke in onCreate and passed to the board on every draw.
     */
    private final Paint mPaint = new Paint();

    /**
     * Board of conway elements.
     */
    private ConwayBoard conwayBoard;

    private SharedPreferences mPrefs;

    /**
     * drawFrame only schedules the next frame while this is true.
     */
    private boolean mVisible;

    /**
     * Forces every branch of onSharedPreferenceChanged to run on its first call, so the board
     * starts with all stored settings.
     */
    private boolean firstTimeInOptions = true;

    /**
     * A value of -1 means no finger is down, and drawTouchPoint skips drawing when a coordinate is
     * negative.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;
    private float mTouchXOld = -1;
    private float mTouchYOld = -1;
    private float mTouchXDelta = -1;
    private float mTouchYDelta = -1;
    private float height;
    /**
     * Rotation of the touch image in degrees, kept within 0 to 360 by the modulo.
     */
    private float mTouchSpin = 0;
    /**
     * Half the side length of the touch image in pixels. For example, 15 gives a 30 by 30 image
     * centred on the finger.
     */
    private int mTouchImageSize = 15;
    private Drawable mTouchImage;

    /**
     * Posted by drawFrame and calling drawFrame again, which makes the self-repeating redraw loop.
     */
    private final Runnable mDrawBoard = new Runnable() {
      public void run() {
        drawFrame();
      }
    };

    ConwayEngine() {
      final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      width = display.getWidth();
      height = display.getHeight();

      // The two grid counts are swapped by orientation: 20, 30 on a tall screen and 30, 20 on a
      // wide one.
      if(width < height){
        conwayBoard = new ConwayBoard(20, 30, width, height);
      }else{
        conwayBoard = new ConwayBoard(30, 20, width, height);
      }

      SystemClock.elapsedRealtime();

      // The board must already exist, because the listener writes to it. The direct call with a
      // null key then loads every setting.
      mPrefs = ConwayWallpaperActivity.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
      mPrefs.registerOnSharedPreferenceChangeListener(this);
      onSharedPreferenceChanged(mPrefs, null);

      mTouchImage = ConwayWallpaperActivity.this.getResources().getDrawable(R.drawable.touch);
    }

    /**
     * Applies the changed preference to the board. On the first call every setting is read in.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      // The initial call passes null. Turning it into an empty string lets equals run, and then
      // only firstTimeInOptions selects the branches.
      if(null == key) key = "";

      if(key.equals("conway_sim_speed") || firstTimeInOptions) {
        String sStorage = prefs.getString("conway_sim_speed", null);
        if (sStorage != null) {
          // A value that does not parse leaves framesPerUpdate as it was.
          try{
            conwayBoard.framesPerUpdate = Integer.parseInt(sStorage);
          }catch(java.lang.NumberFormatException e ){

          }
        }
      }

      if(key.equals("conway_cell_shapes_new") || firstTimeInOptions) {
        String sStorage = prefs.getString("conway_cell_shapes_new", null);
        if (sStorage != null) {
          conwayBoard.cellShapeNew = determineShapeType(sStorage);
        }
      }

      if(key.equals("conway_cell_shapes_old") || firstTimeInOptions) {
        String sStorage = prefs.getString("conway_cell_shapes_old", null);
        if (sStorage != null) {
          conwayBoard.cellShapeOld = determineShapeType(sStorage);
        }
      }

      if(key.equals("conway_background_type") || firstTimeInOptions){
        String sStorage = prefs.getString("conway_background_type", null);
        if (sStorage != null) {
          conwayBoard.backgroundType = determineBackgroundType(sStorage);
        }
      }

      if(key.equals("conway_radius_scaler_new") || firstTimeInOptions){
        String sStorage = prefs.getString("conway_radius_scaler_new", null);
        if (sStorage != null) {
          conwayBoard.radiusScalerNew = determineRadiusSize(sStorage);
        }
      }

      if(key.equals("conway_radius_scaler_old") || firstTimeInOptions){
        String sStorage = prefs.getString("conway_radius_scaler_old", null);
        if (sStorage != null) {
          conwayBoard.radiusScalerOld = determineRadiusSize(sStorage);
        }
      }

      if(key.equals("conway_filled_spheres") || firstTimeInOptions){
        // Missing boolean keys fall back to the defaults given here. For example, gradient cells
        // default to on.
        conwayBoard.filledSpheres = prefs.getBoolean("conway_filled_spheres", false);
      }

      if(key.equals("conway_gradient_cells") || firstTimeInOptions){
        conwayBoard.gradientCells = prefs.getBoolean("conway_gradient_cells", true);
      }

      if(key.equals("conway_draw_grid") || firstTimeInOptions){
        conwayBoard.drawGridOutline = prefs.getBoolean("conway_draw_grid", false);
      }

      if(key.equals("conway_clear_when_stable") || firstTimeInOptions){
        conwayBoard.clearWhenStable = prefs.getBoolean("conway_clear_when_stable", true);
      }

      if(key.equals("conway_random_reset") || firstTimeInOptions){
        conwayBoard.randomReset = prefs.getBoolean("conway_random_reset", true);
      }

      if(key.equals("conway_enable_touchpoint") || firstTimeInOptions){
        conwayBoard.enableDrawingOfTouchPoint = prefs.getBoolean("conway_enable_touchpoint", true);
      }

      if(key.equals("conway_touchpoint_size") || firstTimeInOptions){
        final String touchPointSize = prefs.getString("conway_touchpoint_size", null);

        if(touchPointSize != null){
          try{
            mTouchImageSize = Integer.parseInt(touchPointSize);
          }catch(NumberFormatException e ){

          }
        }
      }

      // With nothing stored, the board keeps its own rules.
      if(key.equals("conway_rules_live") || firstTimeInOptions){
        final String prefValue = prefs.getString("conway_rules_live", null);

        conwayBoard.setNewLiveRules(ListPreferenceMultiSelect.parseStoredValue(prefValue));
      }

      if(key.equals("conway_rules_birth") || firstTimeInOptions){
        final String prefValue = prefs.getString("conway_rules_birth", null);

        conwayBoard.setNewBirthRules(ListPreferenceMultiSelect.parseStoredValue(prefValue));
      }

      // After the first full pass, later calls reread only the key that changed.
      firstTimeInOptions = false;
    }

    /**
     * Maps stored choices "0", "1" and "2" to rectangle, circle and oval. Any other string gives a
     * circle.
     */
    int determineShapeType( String sStorage ){
      if(sStorage.equals("2")){
        return ConwayBoard.CS_OVAL;
      }else if(sStorage.equals("1")){
        return ConwayBoard.CS_CIRCLE;
      }else if(sStorage.equals("0")){
        return ConwayBoard.CS_RECT;
      }

      return ConwayBoard.CS_CIRCLE;
    }

    /**
     * "0", "1" and "2" select off, normal and groovy. Any other string gives groovy.
     */
    int determineBackgroundType( String sStorage ){
      if(sStorage.equals("2")){
        return ConwayBoard.BG_GROOVY;
      }else if(sStorage.equals("1")){
        return ConwayBoard.BG_NORMAL;
      }else if(sStorage.equals("0")){
        return ConwayBoard.BG_OFF;
      }

      return ConwayBoard.BG_GROOVY;
    }

    /**
     * "0" to "3" select tiny to big. Any other string gives normal.
     */
    float determineRadiusSize( String sStorage ){
      if(sStorage.equals("0")){
        return ConwayBoard.RS_TINY;
      }else if(sStorage.equals("1")){
        return ConwayBoard.RS_SMALL;
      }else if(sStorage.equals("2")){
        return ConwayBoard.RS_NORMAL;
      }else if(sStorage.equals("3")){
        return ConwayBoard.RS_BIG;
      }

      return ConwayBoard.RS_NORMAL;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      // Without this, onTouchEvent receives no events.
      setTouchEventsEnabled(true);
      mPaint.setStyle(Paint.Style.STROKE);
      mPaint.setColor(0x88FFFFFF);
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      // Dropping the pending frame stops the loop before the listener is detached.
      mHandler.removeCallbacks(mDrawBoard);
      mPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      mVisible = visible;
      if (visible) {
        // Drawing here also schedules the next frame. When hidden, the pending frame is dropped,
        // and mVisible being false keeps drawFrame from posting again.
        drawFrame();
      } else {
        mHandler.removeCallbacks(mDrawBoard);
      }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      super.onSurfaceChanged(holder, format, w, h);
      width = w;
      height = h;
      // The board is resized to the real surface size, replacing the display size used in the
      // constructor.
      conwayBoard.setDimensions(w, h);

      drawFrame();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      super.onSurfaceDestroyed(holder);
      // Clearing the flag stops drawFrame from posting further frames onto a surface that is gone.
      mVisible = false;
      mHandler.removeCallbacks(mDrawBoard);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
        float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset) {
      drawFrame();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_MOVE) {
        mTouchXOld = mTouchX;
        mTouchYOld = mTouchY;
        mTouchX = event.getX();
        mTouchY = event.getY();
        // The delta is taken from the previous move or down point. For example, a move of 3 then 4
        // pixels has a distance of 5, so the spin grows by 5 degrees.
        mTouchXDelta = mTouchX - mTouchXOld;
        mTouchYDelta = mTouchY - mTouchYOld;
        // spin the touch image by the distance moved
        mTouchSpin = (float)(mTouchSpin + Math.sqrt((mTouchXDelta * mTouchXDelta) + (mTouchYDelta * mTouchYDelta))) % 360.0f;
        conwayBoard.onTouch( mTouchX, mTouchY );
      } else if (event.getAction() == MotionEvent.ACTION_DOWN){
        mTouchX = event.getX();
        mTouchY = event.getY();
        conwayBoard.onTouch( mTouchX, mTouchY );
      } else {
        // Any other action, such as lifting the finger, hides the marker.
        mTouchX = -1;
        mTouchY = -1;
      }
      super.onTouchEvent(event);
    }
    
    /**
     * lockCanvas can return null when no surface is ready. In that case nothing is drawn, but the
     * next frame is still scheduled.
     */
    void drawFrame() {
      final SurfaceHolder holder = getSurfaceHolder();

      Canvas c = null;
      try {
        c = holder.lockCanvas();
        if (c != null) {
          drawBoard( c );
          if ( conwayBoard.enableDrawingOfTouchPoint ){
            drawTouchPoint(c);
          }
        }
      } finally {
        // Unlocking in finally posts the canvas even if drawing throws.
        if (c != null) {
          holder.unlockCanvasAndPost(c);
        }
      }

      // Removing before posting keeps at most one frame pending. The delay uses integer division,
      // so 20 frames per second gives 50 ms.
      mHandler.removeCallbacks(mDrawBoard);
      if (mVisible) {
        mHandler.postDelayed(mDrawBoard, 1000 / conwayBoard.framesPerSecond);
      }
    }

    /*
     * Draw the board
     */
    void drawBoard(Canvas c) {
      c.save();
      c.translate(0, 0);
      // Clears the previous frame before the board draws over it.
      c.drawColor(Color.BLACK);
      conwayBoard.draw(c, mPaint);
      c.restore();
    }

    /*
     *  Draw the touch point
     */
    void drawTouchPoint(Canvas c) {
      if (mTouchX >= 0 && mTouchY >= 0) {
        c.save();
        // Rotates about the touch point, then shifts so the image's centre lands on it. For
        // example, a touch at (100,200) with size 15 draws the image from (85,185) to (115,215).
        c.rotate(mTouchSpin, mTouchX, mTouchY);
        c.translate(mTouchX - mTouchImageSize, mTouchY - mTouchImageSize);
        mTouchImage.setBounds(0, 0, mTouchImageSize * 2, mTouchImageSize * 2);
        mTouchImage.draw(c);
        c.restore();
      }
    }
  }
}
