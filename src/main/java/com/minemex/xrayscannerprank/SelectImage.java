/*
 * Lets the user take a camera photo and shows it. The button starts an image-capture intent, and
 * onActivityResult puts the returned thumbnail bitmap into the image view.
 */
package com.minemex.xrayscannerprank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class SelectImage extends Activity {

	/**
	 * Bound in onCreate and written by onActivityResult, so it must be set before any camera
	 * result arrives.
	 */
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_image);
		imageView = (ImageView) findViewById(R.id.imageView1);
		Button photoButton = (Button) findViewById(R.id.button1);
		photoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, StartScreen.CAMERA_REQUEST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture fails this check and leaves the view unchanged. Only results
		// carrying StartScreen's request code are handled.
		if (requestCode == StartScreen.CAMERA_REQUEST && resultCode == RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			imageView.setImageBitmap(photo);
		}
	}
}
