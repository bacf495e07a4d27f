/*
 * Moves bitmaps between memory, byte arrays, the app's private storage and the media picker.
 * saveImage writes a bitmap as PNG into a named private directory, as fileName plus .png.
 * getImageFromFile reads the same name back, and listImageFromLocal repeats that read using each
 * id as the file name. resultFromImage loads the file behind a picked image, and setUpImageView
 * puts a bitmap into a view. Most failures are logged and give null, but I/O errors from
 * saveImage's flush and close propagate.
 */
package com.belbevik.relationship.time.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

public class ImageUtil {

    public static final String TAG = ImageUtil.class.getName();

    public static byte[] bitmapToByte(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            try {
                // The buffer size is bytes per row times the number of rows. copyPixelsToBuffer
                // writes raw pixels, so the array carries no image header.
                int size = bitmap.getRowBytes() * bitmap.getHeight();
                ByteBuffer byteBuffer = ByteBuffer.allocate(size);
                bitmap.copyPixelsToBuffer(byteBuffer);
                bytes = byteBuffer.array();
                return bytes;
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex.fillInStackTrace());
            }
        }
        return null;
    }

    public static Bitmap byteToBitmap(byte[] photoBytes) {
        Bitmap bitmap = null;
        try {
            ByteBuffer wrap = ByteBuffer.wrap(photoBytes);
            // A null array makes the code throw inside the try, so the method then returns null.
            bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        return bitmap;
    }

    /**
     * Get picture from internal file
     */
    public static Bitmap getImageFromFile(Context context, String directoryName, String imageName) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when it is missing and keeps it private to the app.
        File dirImages = cw.getDir(directoryName, Context.MODE_PRIVATE);
        File imgFile = new File(dirImages, imageName + ".png");
        Bitmap myBitmap = null;
        // A missing file gives null rather than an exception.
        if (imgFile.exists()) {
            myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return myBitmap;
    }

    /**
     * Save picture to internal file
     *
     * @return absolute path of the saved file
     */
    @Nullable
    public static String saveImage(Context context, String directoryName, String fileName, Bitmap image) throws IOException {
        if (image != null) {
            try {
                ContextWrapper cw = new ContextWrapper(context);
                // path to /data/data/yourapp/app_data/imageDir
                File dirImages = cw.getDir(directoryName, Context.MODE_PRIVATE);
                // Create imageDir
                File myPath = new File(dirImages, fileName + ".png");
                FileOutputStream fos = new FileOutputStream(myPath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The returned path points at the same file getImageFromFile opens for this
                // directory and name.
                return myPath.getAbsolutePath();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();

            }
        }
        return null;
    }

    /**
     * Used in to get picture from memory, we get picture with list of Integer id
     */
    public static HashMap<Integer, Bitmap> listImageFromLocal(Context mContext, String directoryName, List<Integer> data) {
        Bitmap photo;
        HashMap<Integer, Bitmap> hash = new HashMap<>();
        // Ids with no file are skipped, so the map can hold fewer entries than the list. A
        // repeated id just rewrites its entry.
        if (data != null && data.size() > 0) {
            for (Integer id : data) {
                photo = ImageUtil.getImageFromFile(mContext, directoryName, String.valueOf(id));
                if (photo != null)
                    hash.put(id, photo);
            }
        }
        return hash;
    }

    @Nullable
    public static Bitmap resultFromImage(Context mContext, Intent imageReturnedIntent) {
        // Let's read picked image data - its URI
        Uri selectedImage = imageReturnedIntent.getData();
        // Let's read picked image path using content resolver
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the content resolver for the DATA column, which is the file path of the picked
        // image, then decodes that file.
        Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }

    public static void setUpImageView(View rootView, int idImage, Bitmap bitmap) {
        // A null bitmap leaves the view's current image as it is.
        if (bitmap != null) {
            ImageView image = (ImageView) rootView.findViewById(idImage);
            image.setImageBitmap(bitmap);
        }

    }
}
