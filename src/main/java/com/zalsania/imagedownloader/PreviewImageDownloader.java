package com.zalsania.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalsania.helper.Constants;
import com.zalsania.utils.Utils;
import com.galroRex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * This class is used to scale the downloaded image using the height and width.
 * 
 */
public class PreviewImageDownloader {

	/** Image URL path */
	String imgpath;

	/** Default button drawable */
	int defaultButtonDrawable = R.drawable.loginlogo;

	/** Default drawable image */
	int defaultImageDrawable = R.drawable.loginlogo;

	/** Image path */
	String localimagePath = "sdcard/TempImages/.jpg";

	/** Activity variable */
	Activity activity;

	/** Imageview */
	ImageView profileimage;

	/** User ID */
	String userID;

	/** Local cache file of the image */
	File mCacheDir;

	/** List item progress bar */
	ProgressBar mListItemProgressBar;

	/** Details image URL path */
	String detailsImagePath;
	/**
	 * This is set only by the details constructor, and the other constructors leave it null.
	 */
	Button detailsButton;
	/**
	 * This is set only by the details constructor, and it may be null.
	 */
	ProgressBar mDetailsProgressBar;

	/**
	 * Constructor class with parameters
	 * 
	 * @param act
	 *            - Activity variable
	 * @param path
	 *            - Image URL
	 * @param image
	 *            - Image view
	 * @param progressBar
	 *            - Progress bar to be shown
	 * @param userid
	 *            - User ID
	 */
	public PreviewImageDownloader(Activity act, String path,
			final ImageView image, ProgressBar progressBar, final String userid) {

		activity = act;
		imgpath = path;
		System.out.println("image : " + image);
		profileimage = image;
		userID = userid;
		// This is set only by this constructor, so the list download task checks it for null
		// before hiding it.
		mListItemProgressBar = progressBar;

		Utils.makefolderforListimage(activity, userID);
		mCacheDir = Constants.sListFilePath;

		// Whether the image is cached depends only on this file existing. Otherwise it is
		// downloaded in the background and shown in onPostExecute.
		if (mCacheDir.exists()) {

			String imagePath = mCacheDir.getAbsolutePath().toString();

			// These flags apply only to the bounds pass. The actual decode uses the separate
			// scaleOptions, which sets nothing but inSampleSize.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false; // Disable Dithering mode
			options.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
			options.inInputShareable = true; // Which kind of reference will be
												// used to recover the Bitmap
												// data after being clear, when
												// it will be used in the future
			options.inTempStorage = new byte[32 * 1024];
			// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
			// outHeight. The real decode happens below.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1; // We found the first matched sample size
			// Shrinks by factors of four until both sides are under 1024. For example, 5000x4000
			// becomes 1250x1000 after one pass and 312x250 after two, so scale is 16. If the
			// bounds pass could not read the file, both sizes are -1 and scale stays 1.
			while (width_tmp >= 1024 || height_tmp >= 1024) {
				width_tmp /= 4;
				height_tmp /= 4;
				scale *= 4;
			}

			// decode with inSampleSize
			final BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
			scaleOptions.inSampleSize = scale;
			// An inSampleSize of 4 reads every fourth pixel on each side, so the bitmap holds one
			// sixteenth of the pixels.
			bitmap = BitmapFactory.decodeFile(imagePath, scaleOptions);

			int Height = 150;
			int Width = 150;
			Bitmap scaledbitmap = null;
			if (bitmap != null) {
				// The result is always 150x150, whatever the aspect ratio of the source.
				scaledbitmap = Bitmap.createScaledBitmap(bitmap, Width, Height,
						true);
			}

			System.out.println("File Already Existing");
			if (scaledbitmap != null) {
				profileimage.setImageBitmap(scaledbitmap);
				// 0 is View.VISIBLE, so the bar is hidden only when it is currently showing.
				if (progressBar != null && progressBar.getVisibility() == 0) {
					progressBar.setVisibility(View.GONE);
				}
			} else {

				profileimage.setImageResource(defaultImageDrawable);
				if (progressBar != null && progressBar.getVisibility() == 0) {
					progressBar.setVisibility(View.GONE);
				}
			}
		} else {
			new DownloadFileFromURL().execute(imgpath);
		}
	}

	/**
	 * Constructor class with parameters
	 * 
	 * @param act
	 *            - Activity variable
	 * @param path
	 *            - Image URL
	 * @param image
	 *            - Imageview
	 * @param userid
	 *            - User ID
	 */
	public PreviewImageDownloader(Activity act, String path,
			final ImageView image, final String userid) {

		activity = act;
		imgpath = path;
		System.out.println("image : " + image);
		profileimage = image;
		userID = userid;

		Utils.makefolderforimage(activity, userID);
		mCacheDir = Constants.sProfileFilePath;

		if (!mCacheDir.exists()) {
			new DownloadFileFromURL().execute(imgpath);

		} else {

			String imagePath = mCacheDir.getAbsolutePath().toString();

			// Decoded with a sample size, as in the other two, so that a large camera photo is not
			// read at full resolution.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1;
			while (width_tmp >= 1024 || height_tmp >= 1024) {
				width_tmp /= 4;
				height_tmp /= 4;
				scale *= 4;
			}
			final BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
			scaleOptions.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, scaleOptions);
			int Width = 150;
			int Height = 150;

			Bitmap scaledbitmap = null;
			if (bitmap != null) {
				scaledbitmap = Bitmap.createScaledBitmap(bitmap, Width,
						Height, true);
			}
			System.out.println("File Already Existing");
			if (scaledbitmap != null) {
				profileimage.setImageBitmap(scaledbitmap);
			} else {
				profileimage.setImageResource(defaultImageDrawable);

			}
		}
	}

	/**
	 * 
	 * Constructor class with parameters
	 * 
	 * @param act
	 *            - Activity variable
	 * @param url
	 *            - Image URL
	 * @param userid
	 *            - User ID
	 * @param image
	 *            - Imageview
	 * @param progressBar
	 *            - progress bar
	 */
	public PreviewImageDownloader(Activity act, String url,
			final String userid, Button image, ProgressBar progressBar) {

		activity = act;
		detailsImagePath = url;
		System.out.println("image : " + (image));
		detailsButton = image;
		userID = userid;
		mDetailsProgressBar = progressBar;

		Utils.makefolderforDetailsimage(activity, userID);
		mCacheDir = Constants.sDetailsFilePath;

		if (mCacheDir.exists()) {

			String imagePath = mCacheDir.getAbsolutePath().toString();

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false; // Disable Dithering mode
			options.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
			options.inInputShareable = true; // Which kind of reference will be
												// used to recover the Bitmap
												// data after being clear, when
												// it will be used in the future
			options.inTempStorage = new byte[32 * 1024];
			BitmapFactory.decodeFile(imagePath, options);

			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1; // We found the first matched sample size
			while (width_tmp >= 1024 || height_tmp >= 1024) {
				width_tmp /= 4;
				height_tmp /= 4;
				scale *= 4;
			}

			// decode with inSampleSize
			final BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
			scaleOptions.inSampleSize = scale;
			final Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
					scaleOptions);

			// This is built before the null check, but it is applied only when the bitmap was
			// decoded.
			Drawable drawable = new BitmapDrawable(bitmap);

			System.out.println("File Already Existing");
			if (bitmap != null) {
				detailsButton.setBackgroundDrawable(drawable);
				if (progressBar != null && progressBar.getVisibility() == 0) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				detailsButton.setBackgroundResource(defaultButtonDrawable);
				if (progressBar != null && progressBar.getVisibility() == 0) {
					progressBar.setVisibility(View.GONE);
				}

			}
		} else {
			new DownloadFileFromURLForDetails().execute(detailsImagePath);
		}
	}

	/**
	 * Background Async Task to download image from given URL
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		String error = "";
		String error1 = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				// The URL comes from the field set in the constructor. The argument passed to
				// execute is not read.
				URL imageUrl = new URL(imgpath);

				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				// Connect and read each wait at most 30 seconds, as in the details task.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();

				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
				// If the stream could not be decoded, bitmap is null and writeFile leaves no file.
				writeFile(bitmap, mCacheDir);
			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
				e.printStackTrace();
				error = String.valueOf(e.getMessage());
				error1 = error;
			}

			return null;
		}

		/**
		 * Shows the downloaded image, scaled down, in the image view
		 * */
		@Override
		protected void onPostExecute(String file_url) {

			// Any exception here is only printed, leaving the image view and the progress bar as
			// they were.
			try {

				String imagePath = mCacheDir.getAbsolutePath().toString();

				System.out.println("image path :"
						+ imagePath
						+ "\nFile Directory "
						+ mCacheDir);

				File fileOfImage = new File(imagePath);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inDither = false; // Disable Dithering mode
				options.inPurgeable = true; // Tell to gc that whether it needs
											// free
				// memory, the Bitmap can be cleared
				options.inInputShareable = true; // Which kind of reference will
													// be
				// used to recover the Bitmap data after being clear, when it
				// will be used in the future
				options.inTempStorage = new byte[32 * 1024];
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

				int width_tmp = options.outWidth, height_tmp = options.outHeight;
				int scale = 1; // We found the first matched sample size
				while (width_tmp >= 1024 || height_tmp >= 1024) {
					width_tmp /= 4;
					height_tmp /= 4;
					scale *= 4;
				}

				// decode with inSampleSize
				final BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
				scaleOptions.inSampleSize = scale;
				bitmap = BitmapFactory.decodeFile(fileOfImage.getAbsolutePath(),
						scaleOptions);

				int Height = 150;
				int Width = 150;
				Bitmap scaledbitmap = null;
				if (bitmap != null) {
					scaledbitmap = Bitmap.createScaledBitmap(bitmap, Width,
							Height, true);
				}

				System.out.println("Profile image : " + profileimage);
				if (scaledbitmap != null) {
					PreviewImageDownloader.this.profileimage.setImageBitmap(scaledbitmap);
					if (mListItemProgressBar != null
							&& mListItemProgressBar.getVisibility() == 0) {
						mListItemProgressBar.setVisibility(View.GONE);
					}
				} else {
					PreviewImageDownloader.this.profileimage.setImageResource(defaultImageDrawable);
					if (mListItemProgressBar != null
							&& mListItemProgressBar.getVisibility() == 0) {
						mListItemProgressBar.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Background Async Task to download image from given URL
	 */
	class DownloadFileFromURLForDetails extends AsyncTask<String, String, String> {

		String error = "";
		String error1 = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				// The URL comes from the field set in the details constructor, not from the
				// execute argument.
				URL imageUrl = new URL(detailsImagePath);
				URLConnection conn = imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();

				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				writeFile(bitmap, mCacheDir);
			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
				e.printStackTrace();
				error = String.valueOf(e.getMessage());
				error1 = error;
			}

			return null;
		}

		/**
		 * Shows the downloaded image, scaled to the button size, as the
		 * button background
		 * */
		@Override
		protected void onPostExecute(String file_url) {

			String imagePath = mCacheDir.getAbsolutePath().toString();

			System.out.println("image path :" + imagePath + "\nFile Directory "
					+ mCacheDir);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false; // Disable Dithering mode
			options.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
			options.inInputShareable = true; // Which kind of reference will be
												// used to
												// recover the Bitmap data after
												// being clear, when it will be
												// used in the future
			options.inTempStorage = new byte[32 * 1024];
			BitmapFactory.decodeFile(imagePath, options);

			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1; // We found the first matched sample size
			while (width_tmp >= 1024 || height_tmp >= 1024) {
				width_tmp /= 4;
				height_tmp /= 4;
				scale *= 4;
			}

			// decode with inSampleSize
			final BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
			scaleOptions.inSampleSize = scale;

			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, scaleOptions);

			// createScaledBitmap rejects a width or height of zero, so a button not laid out yet
			// gets the bitmap as it is, as the details constructor gives a cached one.
			int Height = detailsButton.getHeight();
			int Width = detailsButton.getWidth();
			Bitmap scaledbitmap = null;
			if (bitmap != null) {
				scaledbitmap = Width > 0 && Height > 0 ? Bitmap.createScaledBitmap(bitmap, Width,
						Height, true) : bitmap;
			}
			// This is built from a possibly null bitmap, but it is applied only when scaling
			// succeeded.
			Drawable drawable = new BitmapDrawable(scaledbitmap);
			if (scaledbitmap != null) {
				detailsButton.setBackgroundDrawable(drawable);
				if (mDetailsProgressBar != null
						&& mDetailsProgressBar.getVisibility() == 0) {
					mDetailsProgressBar.setVisibility(View.GONE);
				}
			} else {
				detailsButton.setBackgroundResource(defaultButtonDrawable);
				if (mDetailsProgressBar != null
						&& mDetailsProgressBar.getVisibility() == 0) {
					mDetailsProgressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Common method to write the bitmap in local location
	 * 
	 * @param bmp
	 *            - bitmap image
	 * @param f
	 *            - file path
	 */
	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;
		try {
			// The file is created before compressing, so it is deleted again when compressing
			// fails; else the constructors' exists() check would find it and never download again.
			out = new FileOutputStream(f);
			// This is re-encoded as JPEG at quality 100, whatever format was downloaded.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
