/*
 * Drives the wallpaper engine and its board from tests, with no wallpaper host. Each test gets a
 * fresh service, engine and board, then sets cells or preferences and checks cell statuses or
 * board fields. Cells are set and read directly through board.cells[col][row]. Preference edits
 * are committed to the same shared preferences file the settings screen writes, so the assertions
 * expect each commit to reach the board with no further call. Drawing goes either through
 * drawFrame with a bitmap-backed holder or straight through board.draw on a bitmap canvas.
 */
package com.zalbelor.android.live.wallpaper.conway.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConwayEngineTest {

  private ConwayWallpaperActivity service;
  private ConwayWallpaperActivity.ConwayEngine engine;
  private ConwayBoard board;
  private SharedPreferences prefs;

  @Before
  public void createEngine() {
    service = Robolectric.setupService(ConwayWallpaperActivity.class);
    engine = (ConwayWallpaperActivity.ConwayEngine) service.onCreateEngine();
    // The engine keeps its board in a private field, so it is read by reflection; the tests then
    // change this same object and see the engine's changes to it.
    board = ReflectionHelpers.getField(engine, "conwayBoard");
    // Opened under the name the settings screen uses, so commits here are the same writes the
    // engine sees from that screen.
    prefs = service.getSharedPreferences(ConwayWallpaperActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
  }

  private void light(int col, int row) {
    board.cells[col][row].status = CellStatus.ALIVE;
  }

  private CellStatus at(int col, int row) {
    return board.cells[col][row].status;
  }

  private int liveCells() {
    return board.numCellsWithStatus(board.cells, CellStatus.ALIVE);
  }

  @Test
  public void blinkerTurnsOverAsTheEngineDraws() {
    // drawFrame draws through the engine's surface holder, which needs a canvas to lock; the
    // holder installs itself in the engine, so the new object need not be kept.
    new BitmapSurfaceHolder(engine, 200, 300);
    light(5, 10); light(6, 10); light(7, 10);

    // A row of three cells: with framesPerUpdate equal to N, draws 1 to N leave the board alone,
    // so (5,10) is still alive after them.
    for (int frame = 0; frame < board.framesPerUpdate; frame++) engine.drawFrame();
    assertEquals(CellStatus.ALIVE, at(5, 10));

    // Draw N+1 runs one generation: the end cells each have one neighbour and die, while (6,9) and
    // (6,11) each have three and are born, turning the row into a column.
    engine.drawFrame();
    assertEquals(CellStatus.DEAD, at(5, 10));
    assertEquals(CellStatus.DEAD, at(7, 10));
    assertEquals(CellStatus.ALIVE, at(6, 9));
    assertEquals(CellStatus.ALIVE, at(6, 10));
    assertEquals(CellStatus.ALIVE, at(6, 11));
    assertEquals(3, liveCells());
  }

  @Test
  public void touchLightsTheCellsUnderTheFinger() {
    // Half a cell past the grid lines, so the finger sits in the middle of column 4, row 7; adding
    // one cell width moves it to column 5.
    float x = board.cellWidth * 4.5f, y = board.cellHeight * 7.5f;
    engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + board.cellWidth, y, 0));
    engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + board.cellWidth, y, 0));
    // A touch past the board lights nothing.
    engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, board.screenWidth + 5, y, 0));

    assertEquals(CellStatus.ALIVE, at(4, 7));
    assertEquals(CellStatus.ALIVE, at(5, 7));
    assertEquals(2, liveCells());
  }

  @Test
  public void changedSettingsReachTheRunningBoard() {
    prefs.edit().putString("conway_sim_speed", "40").putString("conway_cell_shapes_new", "2")
        .putString("conway_background_type", "1").putString("conway_radius_scaler_old", "0")
        .putBoolean("conway_draw_grid", true).putString("conway_rules_live", "1,2,3")
        .putString("conway_rules_birth", "3,6").commit();

    // Each string is parsed as it is written, so the speed "40" becomes 40 frames per update and
    // the numbered choices become the named board constants.
    assertEquals(40, board.framesPerUpdate);
    assertEquals(ConwayBoard.CS_OVAL, board.cellShapeNew);
    assertEquals(ConwayBoard.BG_NORMAL, board.backgroundType);
    assertEquals(ConwayBoard.RS_TINY, board.radiusScalerOld, 0f);
    assertTrue(board.drawGridOutline);
    assertArrayEquals(new int[] {1, 2, 3}, board.liveRules);
    assertArrayEquals(new int[] {3, 6}, board.birthRules);
  }

  @Test
  public void savedRulesReachANewEngine() {
    prefs.edit().putString("conway_rules_live", "1,2").putString("conway_rules_birth", "3,6").commit();
    ConwayBoard newBoard = ReflectionHelpers.getField(service.onCreateEngine(), "conwayBoard");

    assertArrayEquals(new int[] {1, 2}, newBoard.liveRules);
    assertArrayEquals(new int[] {3, 6}, newBoard.birthRules);
  }

  @Test
  public void storedRulesKeepEmptyOrResetTheBoardsRules() {
    prefs.edit().putString("conway_rules_live", "1").commit();
    // Removing the key makes the stored value null, which is kept apart from an empty string: null
    // leaves the rules from the earlier write.
    prefs.edit().remove("conway_rules_live").commit();
    assertArrayEquals("nothing stored keeps the rules", new int[] {1}, board.liveRules);

    // An empty string means nothing was ticked, so the board gets an empty rule array rather than
    // keeping {1}.
    prefs.edit().putString("conway_rules_live", "").commit();
    assertArrayEquals("nothing ticked", new int[0], board.liveRules);

    // A list that is not all numbers falls back to the default array itself, which assertSame
    // checks by identity.
    prefs.edit().putString("conway_rules_birth", "2,x").commit();
    assertSame(board.birthRulesDefault, board.birthRules);
  }

  @Test
  public void unreadableSettingsKeepTheOldValueOrFallBack() {
    // Away from the fallbacks first, so that reaching them shows.
    prefs.edit().putString("conway_cell_shapes_old", "0").putString("conway_background_type", "0").commit();
    // Each value is unreadable: text where a number is expected, or a number outside the listed
    // choices.
    prefs.edit().putString("conway_sim_speed", "fast").putString("conway_touchpoint_size", "big")
        .putString("conway_cell_shapes_old", "9").putString("conway_background_type", "x")
        .putString("conway_radius_scaler_new", "7").commit();

    // The expected values are what the board and engine end up with after these unreadable writes;
    // 15 is the touch image size the engine is left with.
    assertEquals(ConwayBoard.SS_FAST, board.framesPerUpdate);
    assertEquals(15, (int) ReflectionHelpers.getField(engine, "mTouchImageSize"));
    assertEquals(ConwayBoard.CS_CIRCLE, board.cellShapeOld);
    assertEquals(ConwayBoard.BG_GROOVY, board.backgroundType);
    assertEquals(ConwayBoard.RS_NORMAL, board.radiusScalerNew, 0f);
  }

  @Test
  public void edgesDoNotWrap() {
    // A vertical bar on column 19, which the assertions treat as the right edge.
    light(19, 9); light(19, 10); light(19, 11);
    board.updateBoard();

    // The bar turns horizontal, but its third cell would lie past the edge; with wrapping, (0,10)
    // would have three neighbours and be born, so DEAD there shows the edge is closed.
    assertEquals(CellStatus.ALIVE, at(18, 10));
    assertEquals(CellStatus.ALIVE, at(19, 10));
    assertEquals(CellStatus.DEAD, at(0, 10));
    assertEquals(2, liveCells());
  }

  @Test
  public void aStableBoardIsClearedAndRefilledOnlyWhenSetTo() {
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
    // One generation takes framesPerUpdate + 1 draws, as the blinker test shows, so this gives
    // sameLimit generations of an unchanged board.
    int draws = (board.framesPerUpdate + 1) * board.sameLimit;

    // With clearing off, the empty board stays empty however long it stays unchanged.
    prefs.edit().putBoolean("conway_clear_when_stable", false).commit();
    for (int i = 0; i < draws; i++) board.draw(canvas, new Paint());
    assertEquals(0, liveCells());

    // With clearing on, the same run of unchanged generations makes the board refill itself, so at
    // least one cell comes alive.
    prefs.edit().putBoolean("conway_clear_when_stable", true).commit();
    for (int i = 0; i < draws; i++) board.draw(canvas, new Paint());
    assertTrue(liveCells() > 0);
  }
}
