package fusion.sdk.channel.yingyongbao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import fusion.lm.communal.utils.various.LmGameLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screenshot helpers that can also write the capture as a JPEG file under the camera folder on
 * external storage.
 */
public class ShotScreenUtil {
    protected static String TAG = "lmgame_sdk";
    /**
     * Evaluated once, when the class loads. If storage is not mounted at that moment, the fixed
     * fallback path stays in use for the life of the process.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard"; //保存到SD卡
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/DCIM/Camera/";//保存的确切位置
    private static final String IMAGE_FILE_PATH_TEMPLATE = "%s/%s";  // file path 模板 format( path , fileName )
    /**
     * The timestamp has one-second resolution, so two saves in the same second get the same file
     * name.
     */
    private static final String IMAGE_FILE_NAME_TEMPLATE = "Image%s.jpg";//自定义文件名 format( date )


    /**
     * 通过Activity 来截取屏幕
     * activity         the activity
     * filePath         保存路径，为空则不保存
     */
    public static Bitmap screenShot(Activity activity, String filePath) {
        if (activity == null) {
            LmGameLogger.e(TAG, "screenShot--->activity is null");
            return null;
        }
        // The drawing cache is read before destroyDrawingCache runs. Keep that order. A cache that
        // cannot be built (a view not laid out yet or too large) leaves bmp null.
        View decor = activity.getWindow().getDecorView();
        decor.setDrawingCacheEnabled(true);
        decor.buildDrawingCache();
        int width = decor.getMeasuredWidth();
        int height = decor.getMeasuredHeight();
        Bitmap cache = decor.getDrawingCache();
        Bitmap bmp = cache == null ? null : Bitmap.createBitmap(cache, 0, 0, width, height);
        decor.destroyDrawingCache();
        decor.setDrawingCacheEnabled(false);

        // A failed save is only logged, and the bitmap is still returned.
        if (bmp != null &&  !TextUtils.isEmpty(filePath)) {
            try {
                compressAndGenImage(bmp,filePath);
                LmGameLogger.d(TAG, ">>>截图保存地址：" + filePath );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        LmGameLogger.d(TAG, bmp != null ? ">>>截图成功！" : ">>>截图失败！");
        return bmp;
    }

    /**
     * 截取指定View的内容
     * v                要截取的view
     * filePath         保存路径，为空则不保存
     * shotCallback     截图完成回调
     */
    public static void viewShot(final View v, final String filePath, final ShotCallback shotCallback) {
        if (v == null) {
            LmGameLogger.e(TAG, "view is null");
            return;
        }

        // Returns at once. The capture runs later on the view's thread, and its only result is
        // shotCallback.
        v.post(new Runnable() {
            @Override
            public void run () {
                 // The bitmap is sized from the current width and height, before the re-layout
                 // below.
                 Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapHolder = new Canvas(bmp);
                //按布局参数重新layout后再绘制到画布上
                // (MATCH_PARENT and WRAP_CONTENT are negative: those keep the current size)
                ViewGroup.LayoutParams params = v.getLayoutParams();
                v.layout(0, 0, params.width < 0 ? v.getWidth() : params.width, params.height < 0 ? v.getHeight() : params.height);
                v.draw(bitmapHolder);

                String savedPath = filePath;
                if (bmp != null &&  !TextUtils.isEmpty(filePath)) {
                    try {
                        compressAndGenImage(bmp,filePath);
                        LmGameLogger.d(TAG, ">>>截图保存地址：" + filePath );
                    } catch (IOException e) {
                        e.printStackTrace();
                        savedPath = "";
                    }
                }

                LmGameLogger.d(TAG, bmp != null ? ">>>截图成功！" : ">>>截图失败！");


                // Receives an empty path when writing the file failed.
                if(shotCallback!=null){
                    shotCallback.onShotComplete(bmp,savedPath);
                }

            }
        });
    }

    /**
     * 保存图片至SD卡
     *
     * bmp         the bitmap
     * imgSize     总共占用的内存大小（1024为单位），范围 >= 10 0为不做处理
     * 返回值   最终存储的路径
     */
    public static String saveToSD(Bitmap bmp, int imgSize) {
        if (bmp == null) {
            LmGameLogger.e(TAG, "saveToSD--->bmp is null");
            return "";
        }

        //判断sdcard是否挂载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }

        long dateTaken = System.currentTimeMillis();
        String fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(dateTaken)));
        String filepath = String.format(IMAGE_FILE_PATH_TEMPLATE, SAVE_REAL_PATH, fileName);
        LmGameLogger.d(TAG, "saveToSD--->file path:" + filepath);

        // The camera folder is made when missing. A createNewFile failure is only logged. The write
        // below still tries the same path, and a failed write answers "".
        File file = new File(filepath);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LmGameLogger.d(TAG, "saveToSD--->file AbsolutePath:" + filepath);

        try {
            compressAndGenImage(bmp, filepath, imgSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            bmp.recycle();
        }
        return filepath;
    }

    /**
     * Reserves a timestamped path by creating an empty file there, making the camera folder when
     * missing. Returns "" when storage is not mounted.
     */
    public static String createImagePath() {
        //判断sdcard是否挂载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }

        long dateTaken = System.currentTimeMillis();
        String fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(dateTaken)));
        String filepath = String.format(IMAGE_FILE_PATH_TEMPLATE, SAVE_REAL_PATH, fileName);
        File file = new File(filepath);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filepath;
    }
    /**
     * 保存图片到指定地址
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // Store the bitmap into output stream at full quality
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Compress by loop
        if (maxSize != 0) {
            // Integer KB, so 200.9 KB counts as 200. With maxSize 200, an output of 350 KB at
            // quality 100 is retried at 90, then 80, and so on, down to 0 at the lowest.
            while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
                // Clean up os
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, quality -= 10, baos);
            }
        }

        // Generate compressed image file
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(baos.toByteArray());
            LmGameLogger.d(TAG, "compressAndGenImage--->文件大小：" + baos.size() + "，压缩比例：" + quality);
            fos.flush();
        } finally {
            fos.close();
        }
    }
    /**
     * 保存图片到指定地址
     */
    public static void compressAndGenImage(Bitmap image, String outPath) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 70;
        // Store the bitmap into output stream
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Generate compressed image file
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(baos.toByteArray());
            LmGameLogger.d(TAG, "compressAndGenImage--->文件大小：" + baos.size() + "，压缩比例：" + quality);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public interface ShotCallback {
        void onShotComplete(Bitmap bmp,String path);
    }
}
