package com.zalsania.imagedownload.utils;

import android.content.Context;

import com.zalsania.helper.Constants;
import com.zalsania.utils.Utils;

import java.io.File;

/**
 * The ListImageLoader of the details screens, caching into the details image folder.
 */
public class DetailsImageLoader extends ListImageLoader {

	public DetailsImageLoader(Context context) {
		super(context);
	}

	@Override
	File cacheFile(String url) {
		Utils.makefolderforDetailsimage(context, String.valueOf(url.hashCode()));
		return Constants.sDetailsFilePath;
	}
}
