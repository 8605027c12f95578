/*
 * Decodes an image file into a Bitmap.
 */
package com.nordaria.ge.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    
    /**
     * Returns null for a null file, and null from BitmapFactory.decodeStream when the data cannot
     * be decoded; an open error is only printed.
     */
    public static Bitmap decodeFile(File f){
        Bitmap result = null;
        InputStream is = null;
        
        if(f != null) {

            try {
                is = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            result = BitmapFactory.decodeStream(is);
            // Closes the stream after decoding, whether or not a bitmap came out.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }      
        
        return result;
    }

    
}
