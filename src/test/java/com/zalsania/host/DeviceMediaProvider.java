package com.zalsania.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider, as far as the camera and the gallery use it: each file it scans or
 * is given gets a content URI, and a query for that URI answers the file's path in every column
 * asked for (the app asks for DATA).
 */
public class DeviceMediaProvider extends ContentProvider {

	private final List<String> paths = new ArrayList<String>();

	public Uri add(String path) {
		paths.add(path);
		return Uri.parse("content://media/external/images/media/" + paths.size());
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String path = paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		Object[] row = new Object[projection.length];
		java.util.Arrays.fill(row, path);
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
