package com.zalbelor.android.live.wallpaper.conway.free;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the part of Android's wallpaper system and the device's screen: starts the wallpaper,
 * lets its engine run, drags a finger over it and writes the last frame to
 * target/conway-wallpaper.png. Run with: mvn -B test -Dtest=ConwayWallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConwayWallpaperHost {

  private static final int WIDTH = 480;
  private static final int HEIGHT = 800;

  @Test
  public void run() throws Exception {
    ConwayWallpaperActivity service = Robolectric.setupService(ConwayWallpaperActivity.class);
    WallpaperService.Engine engine = service.onCreateEngine();
    BitmapSurfaceHolder screen = new BitmapSurfaceHolder(engine, WIDTH, HEIGHT);

    engine.onCreate(screen);
    engine.onSurfaceCreated(screen);
    engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
    engine.onVisibilityChanged(true);

    // Long enough for the empty board to be judged stable and refilled at random.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

    long down = SystemClock.uptimeMillis();
    engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
    for (int step = 1; step <= 5; step++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      engine.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
          MotionEvent.ACTION_MOVE, 100 + 50 * step, 300 + 20 * step, 0));
    }
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

    File picture = new File("target/conway-wallpaper.png");
    try (OutputStream out = new FileOutputStream(picture)) {
      screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wallpaper frame written to " + picture.getAbsolutePath());
  }
}
