package com.minemex.xrayscannerprank;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class downloadImage {

	/** Downloads and decodes the image at url; null where it cannot. */
	public Bitmap downloadingImage(String url) {
		try {
			// Any I/O failure, an HTTP error status among them, ends in the catch and gives null.
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream also gives null for data it cannot decode. The stream is closed
				// either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
