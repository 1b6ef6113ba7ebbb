/*
 * Callback contract for a crop flow: it supplies CropParams, receives activity results, and is
 * told of a crop, compression, cancel or failure.
 */
package com.garbevik.heartshore.minepage.dochangeavatar;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

  void handleIntent(Intent intent, int requestCode);

  CropParams getCropParams();

  void onPhotoCropped(Uri uri);

  void onCompressed(Uri uri);    //对裁剪后的图片进行压缩接口

  void onCancel();

  void onFailed(String message);

}
