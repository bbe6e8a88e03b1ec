package com.zalbelor.android.live.wallpaper.conway.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's screen: a surface holder whose canvas draws on a bitmap, put into
 * the engine in place of the holder that Robolectric leaves without a surface.
 */
class BitmapSurfaceHolder
extends BaseSurfaceHolder {

  final Bitmap bitmap;

  BitmapSurfaceHolder(WallpaperService.Engine engine, int width, int height) {
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mSurfaceHolder", this);
  }

  @Override
  public Canvas lockCanvas() {
    return new Canvas(bitmap);
  }

  @Override
  public void unlockCanvasAndPost(Canvas canvas) {
  }

  @Override
  public boolean isCreating() {
    return false;
  }

  @Override
  public void setKeepScreenOn(boolean screenOn) {
  }

  @Override
  public void onUpdateSurface() {
  }

  @Override
  public void onRelayoutContainer() {
  }

  @Override
  public boolean onAllowLockCanvas() {
    return true;
  }
}
