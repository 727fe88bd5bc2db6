/*
 * Runs the avatar part of the profile job under native graphics. The test picks a photo, answers
 * the crop request with a 300x300 bitmap, waits for the avatar view to show it, then saves the
 * profile. The uploads store is replaced by a JSONArray whose first put throws, so the first
 * upload fails, and exactly one stored upload afterwards means a later upload went through. The
 * last check reads the saved avatar URL from the server's user record.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * J07's avatar in native graphics, where the photo file is really decoded. Surefire runs each class
 * in a JVM of its own (pom), since a second graphics mode means a second sandbox, whose stub
 * server could not bind the port that the first one holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarNativeTest {
	@Before
	public void server() throws Exception {
		Host.server();
	}

	@Test
	public void j07PickCropAndUploadAnAvatar() throws Exception {
		// The server fails the first upload (it answers 500) and takes the upload that follows.
		ApiServer.data().put("uploads", new JSONArray() {
			// A flag on this one array, so only its first put fails.
			private boolean failed;

			@Override
			public JSONArray put(Object value) {
				if (!failed) {
					failed = true;
					throw new IllegalStateException("upload store busy");
				}
				return super.put(value);
			}
		});
		Activity info = AccountJobsTest.profile();
		AccountJobsTest.click(info, R.id.userinfo_avatar_layout, 100);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = Host.nextStarted();
		// Photo picking uses ACTION_PICK; the test answers it with a media content URI.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = Host.nextStarted();
		// The crop request asks for 300 px of output width, which the bitmap in the answer
		// matches.
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
		ImageView avatar = info.findViewById(R.id.userinfo_avatar);
		// Waits until the avatar shows a BitmapDrawable 300 px wide, that is, the cropped bitmap.
		assertTrue(Host.until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300, 10000));
		// One entry: the failed first put stored nothing, and the upload after it stored one.
		assertEquals(1, ApiServer.data().getJSONArray("uploads").length());

		info.findViewById(R.id.userinfo_save).performClick();
		assertTrue(Host.until(() -> info.isFinishing(), 5000));
		// Saving the profile writes the uploaded avatar's path, under /uploads/, to the server
		// user.
		assertTrue(AccountJobsTest.user(Host.DEMO_PHONE).getString("avatar").contains("/uploads/"));
	}
}
