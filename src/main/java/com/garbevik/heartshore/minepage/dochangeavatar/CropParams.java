/*
 * Bundles the settings for one image crop with defaults: a 1:1 aspect, 300 by 300 output, JPEG
 * format, scaling on, face detection off and compression off. Every field is public and can be
 * changed after construction. The constructor ends by asking CropHelper for a Uri.
 */
package com.garbevik.heartshore.minepage.dochangeavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

  public static final String CROP_TYPE = "image/*";
  public static final int DEFAULT_ASPECT = 1;
  public static final int DEFAULT_COMPRESS_WIDTH = 640;   //默认压缩宽
  public static final int DEFAULT_COMPRESS_HEIGHT = 854;  //默认压缩高
  public static final int DEFAULT_COMPRESS_QUALITY = 90;  //默认压缩质量
  public static final int DEFAULT_OUTPUT = 300;
  /**
   * Holds the enum constant's string form, JPEG.
   */
  public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
  public Uri uri;
  public String type;
  public String outputFormat;
  public int aspectX;
  public int aspectY;
  public int outputX;
  public int outputY;
  public String crop;
  public boolean scale;
  public boolean returnData;
  public boolean noFaceDetection;
  public boolean scaleUpIfNeeded;
  public Context context;
  public boolean enable;
  public boolean rotateToCorrectDirection;          //裁剪后旋转照片
  public boolean compress;
  public int compressWidth;
  public int compressHeight;
  public int compressQuality;



  public CropParams(Context context) {
    this.context = context;

    this.type = CROP_TYPE;
    this.outputFormat = OUTPUT_FORMAT;
    // crop is the text "true", not a boolean.
    this.crop = "true";
    this.scale = true;
    this.returnData = false;
    this.noFaceDetection = true;
    this.scaleUpIfNeeded = true;
    this.enable = true;
    this.rotateToCorrectDirection = false;
    this.compress = false;  //默认不启用压缩
    // The compression limits are filled in even though compress is off, so enabling compress later
    // finds 640, 854 and 90 already set.
    this.compressQuality = DEFAULT_COMPRESS_QUALITY;
    this.compressWidth = DEFAULT_COMPRESS_WIDTH;
    this.compressHeight = DEFAULT_COMPRESS_HEIGHT;
    this.aspectX = DEFAULT_ASPECT;
    this.aspectY = DEFAULT_ASPECT;
    this.outputX = DEFAULT_OUTPUT;
    this.outputY = DEFAULT_OUTPUT;

    refreshUri();
  }

  /**
   * Replaces uri with a fresh one from CropHelper.generateUri; no other field changes.
   */
  public void refreshUri() {
    this.uri = CropHelper.generateUri();
  }

}
