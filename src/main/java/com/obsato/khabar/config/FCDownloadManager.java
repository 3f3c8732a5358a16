/*
 * Downloads URLs into an app cache folder, with each file named by the MD5 hex of its URL, and
 * runs one background thread per download. The constructor deletes cache files older than five
 * minutes. getFile returns the cached path at once if the file exists; otherwise it starts a
 * thread and returns null, and the listener later gets fileAvailable on that thread. reportExit
 * marks a listener's threads as orphans so their callbacks are skipped. The threads list is shared
 * state with no locking.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obsato.khabar.listener.FCDownloadManagerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FCDownloadManager {
	private Context              				context;
	/**
	 * Images wider than this many pixels are scaled down before saving.
	 */
	private int maxImageWidth = 800;
	/**
	 * JPEG quality, from 0 to 100, used when a scaled image is saved.
	 */
	private int maxImageCompressionQuality = 60;
	private boolean reduceImageSize = true;
	private List<FileDownloadThread>			threads 						= new ArrayList<>();
	/**
	 * Retries after the first try, so up to six attempts are made.
	 */
	private int									retryCount						= 5;
	/**
	 * Wait in milliseconds before each retry.
	 */
	private int									retryDelay						= 10000;

	public FCDownloadManager(Context context) {
		this.context = context;

		// cached files older than five minutes are removed
		long expireTime = Calendar.getInstance().getTime().getTime() -5*60*1000 ;
		// Bytes of the files kept, used only for the log line.
		int totalSize = 0;
		int totalFiles = 0;
		File[] files = getCacheDir().listFiles();
		for (int i = 0; i< files.length ; i++) {
			if (files[i].lastModified() < expireTime) {
				files[i].delete();
			}
			else {
				totalSize += files[i].length() ;
				totalFiles ++;
			}
		}
		// Bytes divided by 1024*1024 give MB; for example, 3145728 bytes logs 3.0.
		Log.d("NLA", "Total Cash Size = "+totalSize/(1024.*1024.)+ " MB in "+totalFiles+" files");
	}

	/**
	 * Hashes the URL's bytes in the platform charset; it falls back to an empty string if MD5 is
	 * unavailable.
	 */
	private String md5(String s) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes());
			byte[] bytes = m.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				hex.append(Integer.toHexString(0xFF & bytes[i]));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public File getCacheDir() {
		// Creates the cache subfolder on each call if it is missing, so callers can write to the
		// path at once.
		File cacheDir = new File(context.getCacheDir().getPath()+File.separator+"khabar_cash");
		if (!cacheDir.exists()) cacheDir.mkdirs();
		return cacheDir;
	}

	/**
	 * A bitmap narrower than maxSize comes back unchanged. Otherwise the longer side is set to
	 * maxSize and the ratio is kept: 1600x1200 gives a ratio of 1.33 and 800x600, and 900x1800
	 * gives a ratio of 0.5 and 400x800.
	 */
	public Bitmap reduceBitmapSize(Bitmap bitmap, int maxSize) {
		if (bitmap.getWidth() < maxSize) return bitmap;
		int width = maxSize;
		int height = maxSize;
		float ratioBitmap = (float) bitmap.getWidth() / (float) bitmap.getHeight();
		if (ratioBitmap > 1) height = (int) (width / ratioBitmap);
		else width = (int) (height * ratioBitmap);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public String getFile(final String uri, FCDownloadManagerInterface dmi) {
		final long startT = System.currentTimeMillis();

		String base = md5(uri);

		final String fileName = getCacheDir().getPath()+"//"+base;

		// Drops finished threads; i-- re-checks the element that shifts into the removed slot.
		for (int i=0; i<threads.size(); i++) {
			if (threads.get(i).isAlive() == false) {
				threads.remove(i);
				i--;
			}
		}

		// stagger downloads by the number of running threads
		int x = threads.size()*100;
		// With three live threads the delay is 300 ms; ten or more threads give 1000 ms.
		if (x > 1000) x = 1000;

		final int threadDelay = x;

		File file = new File(fileName);
		// A cache hit returns at once and no listener callback is made.
		if (file.exists()) {
			return fileName;
		}

		FileDownloadThread fdt = new FileDownloadThread(new Runnable() {
			@Override
			public void run() {
				try {Thread.sleep(threadDelay);} catch (InterruptedException e) {e.printStackTrace();}
				int rc = retryCount;
				boolean error = false;
				// Each pass is one download attempt, and error is reset at the start of every
				// pass.
				while (true) {
					error = false;
					try {
						// A new client is built for each attempt, with 30-second connect, write
						// and read timeouts.
						OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
								.writeTimeout(30, TimeUnit.SECONDS)
								.readTimeout(30, TimeUnit.SECONDS)
								.build();
						Request request = new Request.Builder().url(uri).build();
						Response response = client.newCall(request).execute();
						// A non-2xx response is turned into an exception so it takes the same
						// retry path as a network failure.
						if (!response.isSuccessful()) {
							response.close();
							throw new IOException("Failed to download file: " + response);
						}
						// The whole body is held in memory before anything is written.
						byte[] data = response.body().bytes();
						boolean saved = false;
						if (reduceImageSize) {
							Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
							// Only images wider than maxImageWidth are re-encoded, as JPEG at
							// maxImageCompressionQuality. Anything else, including non-image data,
							// is written unchanged.
							if (bm != null && bm.getWidth() > maxImageWidth) {
								bm = reduceBitmapSize(bm, maxImageWidth);
								FileOutputStream out = new FileOutputStream(fileName);
								bm.compress(Bitmap.CompressFormat.JPEG, maxImageCompressionQuality, out);
								out.close();
								saved = true;
							}
						}
						if (!saved){
							FileOutputStream outputStream = new FileOutputStream(fileName);
							outputStream.write(data);
							outputStream.close();
						}
					} catch (Exception e) {
						// Any failure, including decoding or file writing, counts as a failed
						// attempt.
						error = true;
					}

					// Trace: rc starts at 5, and each failure while rc > 0 sleeps and decrements
					// it; the sixth failure finds rc at 0 and breaks with error still true.
					if (rc > 0 && error) {
						try {
							Thread.sleep(retryDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						rc--;
					}
					else break;
				}
				// orphaned threads belong to listeners that have already exited
				if (((FileDownloadThread) Thread.currentThread()).orphan == false) {
					// Runs on the download thread, not the UI thread; the last argument is the
					// time in ms since getFile, including the stagger and retries.
					if (dmi != null)
						dmi.fileAvailable(uri, fileName, error, System.currentTimeMillis()-startT);
				}
				else {
					Log.d("NLA", "orphan die");
				}
			}
		});

		// The first thread gets priority 10 and each later one gets one less, with a floor of 1;
		// for example, four live threads give 6.
		x = 10 - threads.size();
		if (x < 1) x = 1;
		fdt.setPriority(x);

		// Added before start() so that reportExit can find the thread while it runs.
		threads.add(fdt);
		fdt.downloadManagerInterface = dmi;

		fdt.start();
		return null;
	}

	/**
	 * Matches listeners by reference. Marked threads still download and write the file; only the
	 * callback is skipped.
	 */
	public void reportExit(FCDownloadManagerInterface dmi) {
		for (int i=0; i<threads.size(); i++) {
			FileDownloadThread fdt = threads.get(i);
			if (fdt.downloadManagerInterface == dmi) {
				fdt.orphan = true;
			}
		}
	}

	/**
	 * The runnable casts Thread.currentThread() to this type, so the download code has to run on a
	 * FileDownloadThread.
	 */
	private class FileDownloadThread extends Thread {
		public boolean orphan = false;
		public FCDownloadManagerInterface downloadManagerInterface = null;
		public FileDownloadThread(Runnable target) {
			super(target);
		}
	}
}
