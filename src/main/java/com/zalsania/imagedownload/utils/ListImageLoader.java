package com.zalsania.imagedownload.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalsania.helper.Constants;
import com.zalsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the image at a URL in an ImageView. The image is fetched in the background, once, into a
 * file of the list image folder; later requests for the same URL read that file.
 */
public class ListImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	final Context context;

	public ListImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Shows stubId until the image is there, then the image, and hides progressBar once loading
	 * ends. A failed load leaves stubId shown.
	 */
	public void DisplayImage(final String url, int stubId, final ImageView imageView, final ProgressBar progressBar) {
		imageView.setImageResource(stubId);
		final File file = cacheFile(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	/** The file that caches url. */
	File cacheFile(String url) {
		Utils.makefolderforListimage(context, String.valueOf(url.hashCode()));
		return Constants.sListFilePath;
	}

	private static Bitmap load(String url, File file) {
		try {
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}
}
