/*
 * Checks DmcUploader's handling of an upload answer: the object that upload returns receives
 * onResult, which decides whether the given temp file stays and which RecordManager callback hears
 * about the records. The RecordManager writes each call into calls as text, so the final assertion
 * checks both the order and the content of the callbacks.
 */
package com.cmcm.dmc.sdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcm.dmc.sdk.config.DmcConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The upload answer settles the temp file and the record list. */
@RunWith(RobolectricTestRunner.class)
public class TempFileCallbackTest {

	@Test
	public void successDeletesTheTempFileAndFailureKeepsIt() throws Exception {
		final List<String> calls = new ArrayList<>();
		DmcUploader uploader = new DmcUploader(new DmcUploader.RecordManager() {
			@Override
			public void onUploadSucceeded(List records) {
				calls.add("succeeded " + records);
			}

			@Override
			public void onUploadFinished(List records, boolean success) {
				calls.add("finished " + records + " " + success);
			}
		});
		DmcConfig.DEBUG = true;
		File kept = File.createTempFile("dmc", ".tmp");
		// A failed answer leaves the file in place and reports through onUploadFinished with
		// false.
		uploader.upload(kept, Arrays.asList("r1")).onResult(false);
		assertTrue(kept.exists());
		File sent = File.createTempFile("dmc", ".tmp");
		uploader.upload(sent, Arrays.asList("r2")).onResult(true);
		assertFalse(sent.exists());
		// Success reports only through onUploadSucceeded with no finished entry, so calls holds
		// exactly two lines.
		assertEquals(Arrays.asList("finished [r1] false", "succeeded [r2]"), calls);
		kept.delete();
	}
}
