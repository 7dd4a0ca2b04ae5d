// Stand-in for the DMC SDK's record uploader (outside SDK): it sends nothing; the caller hands the server's answer to the callback that upload returns.
package com.cmcm.dmc.sdk.upload;

import android.util.Log;

import java.io.File;
import java.util.List;

public class DmcUploader {
	public final RecordManager recordManager;

	public DmcUploader(RecordManager recordManager) {
		this.recordManager = recordManager;
	}

	/** The callback that settles the temp file and its records once the upload's answer is known. */
	public ResultCallback upload(File tempFile, List records) {
		return new TempFileCallback(this, tempFile, records);
	}

	static void log(int level, String format, Object[] args) {
		Log.d("dmc", level + " " + String.format(format, args));
	}

	/** Keeps the records waiting for upload. */
	public interface RecordManager {
		void onUploadSucceeded(List records);

		void onUploadFinished(List records, boolean success);
	}
}
