/*
 * Receives the outcome of one upload of a temp file and its records. Success deletes the file and
 * reports the records as succeeded; failure keeps the file and reports the records as finished
 * with false.
 */
package com.cmcm.dmc.sdk.upload;

import java.io.File;
import java.util.List;

import com.cmcm.dmc.sdk.config.DmcConfig;

class TempFileCallback implements ResultCallback {
	final File tempFile;
	final List records;
	final DmcUploader uploader;

	TempFileCallback(final DmcUploader uploader, final File tempFile, final List records) {
		this.uploader = uploader;
		this.tempFile = tempFile;
		this.records = records;
	}

	// Deletes the temp file once the upload succeeded
	@Override
	public void onResult(boolean success) {
		if (DmcConfig.DEBUG) {
			DmcUploader.log(50, "result: %s", new Object[] { Boolean.valueOf(success) });
		}

		if (success) {
			// The records are reported as succeeded even if this delete fails; that failure is
			// only logged when DmcConfig.DEBUG is set.
			boolean deleted = this.tempFile.delete();
			if (DmcConfig.DEBUG && (!deleted)) {
				DmcUploader.log(50, "failed to delete the temp file", new Object[0]);
			}

			uploader.recordManager.onUploadSucceeded(this.records);
			return;
		}

		this.uploader.recordManager.onUploadFinished(this.records, false);
	}
}
