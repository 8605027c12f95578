package com.nordaria.ge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * The host's BitmapFactory as Android has it: a null stream decodes to null. Robolectric's own
 * throws, where the capture polls for a screenshot file that does not exist yet.
 */
@Implements(BitmapFactory.class)
public class NullInputBitmapFactory extends ShadowBitmapFactory {
	@Implementation
	protected static Bitmap decodeStream(InputStream is) {
		return is == null ? null : ShadowBitmapFactory.decodeStream(is);
	}
}
