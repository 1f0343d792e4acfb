package com.bravelia.oregon;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Reads a raw resource, such as res/raw/settings or res/raw/locations, as a list of its lines.
 */
public class RawResourceFileLoader {
	private Resources mResources;

	public RawResourceFileLoader(Resources resources) {
		mResources = resources;
	}

	/**
	 * Reads as UTF-8; the stream is closed even if reading throws, and an empty resource gives an
	 * empty list.
	 */
	public List<String> LoadFile(int id) throws IOException {
		InputStream is = mResources.openRawResource(id);
		try {
			return IOUtils.readLines(is, "UTF-8");
		} finally {
			is.close();
		}
	}
}
