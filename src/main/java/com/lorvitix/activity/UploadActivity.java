/*
 * Declares a progress callback that reports a transferred count, and holds one listener.
 */
package com.lorvitix.activity;

public class UploadActivity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private ProgressListener listener;
}
