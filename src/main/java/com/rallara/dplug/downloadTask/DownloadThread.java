/*
 * Downloads one task's URL to a local file on its own thread, resuming from the bytes already on
 * disk and persisting status through DatabaseHelper before and after the transfer. begin() marks
 * the shared DownTaskInfo as running and starts the thread, and pause() flips its control status,
 * which run() polls under the taskInfo lock around every buffer written. run() loops over
 * connection attempts built by initConnection, retrying on failures, 503, redirects and size
 * rejections, then streams the body in 1024-byte reads and reports progress to the observer. Every
 * exit path goes through the finally block, which settles the final status code, updates the
 * database and notifies the observer.
 */
package com.rallara.dplug.downloadTask;

import android.content.Context;

import com.rallara.dplug.DownloadObserver;
import com.rallara.dplug.downlodInfo.DatabaseHelper;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.dplug.util.ApnUtils;
import com.rallara.dplug.util.StorePathUtils;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
	/**
	 * Size of each read from the response stream; every successful read is appended to the file as
	 * one chunk.
	 */
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Progress is reported only after more than this many new bytes and more than
	 * MIN_PROGRESS_TIME milliseconds since the last report.
	 */
	public static final int MIN_PROGRESS_STEP = 2048;
	public static final long MIN_PROGRESS_TIME = 1000;
	/**
	 * Redirects and WAP re-requests share this limit through taskInfo.redirectCount; reaching 5
	 * ends the download with status 497.
	 */
	private static final int MAX_REDIRECTS = 5; 
	public static final int RETRY_FIRST_DELAY = 5;
	public static final String SERVICE_INFO_PREFERENCES_KEY = "serviceInfo";
	public static final String SERVICE_INFO_PREFERENCES_UID_KEY = "uid";
	/**
	 * Starting fragment length, 409,600 bytes, used for the closed Range header sent through an
	 * APN proxy; it shrinks by a third on each HTTP 413.
	 */
	private static final int FRAGMENT_MAX_SIZE_GPRS = 400*1024;

	private Context context = null;

	/**
	 * Written by run() and also disconnected from begin() and pause(), which may run on another
	 * thread.
	 */
	private HttpURLConnection httpurlconnection = null;

	private DownTaskInfo taskInfo ;
	/**
	 * Failure counter limit compared against taskInfo.mNumFailed; a successful read resets that
	 * counter.
	 */
	private int MAX_RETRIES = 4;
	private DownloadObserver observer;
	private DatabaseHelper _dbHelper;
	/**
	 * Registers itself on the task so the finally block of run() can tell whether the task still
	 * owns a download thread.
	 */
	public DownloadThread(Context context, DownTaskInfo downLoadInfo) {
		this.context = context;
		taskInfo = downLoadInfo;
		taskInfo.setDownLoadhread(this);
	
	}

	public void setObserver(DownloadObserver observer) {
		this.observer = observer;
	}


	/**
	 * 开始下载
	 */
	public void begin() {

		// Thread.start() may be called only once per thread object, so calling begin() a second
		// time on the same instance throws IllegalThreadStateException after this block has
		// already updated the database.
		synchronized (taskInfo) {
			if (null != httpurlconnection) {
				httpurlconnection.disconnect();
			}
			taskInfo.hasActiveThread = true;
			// 运行中
			taskInfo.mRunningStatus = 192;
			taskInfo.mControlStatus = 0;
			updatTaskInfoDB();
		}
		start();

	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		// Only flags the task; run() notices mControlStatus 1 after its next read and ends with
		// status 490.
		synchronized (taskInfo) {
			if (null != httpurlconnection) {
				httpurlconnection.disconnect();
			}
			// 暂停
			taskInfo.mRunningStatus = 490;
			taskInfo.mControlStatus = 1;
		}

	}

	/*
	 * 更新数据库中条目的状态
	 */
	private void updatTaskInfoDB() {
		// A new helper is opened and closed on every call, so no database handle is held between
		// calls.
		_dbHelper = new DatabaseHelper(context);
		_dbHelper.updateDwonTaskInfo(taskInfo);
		_dbHelper.close();
		_dbHelper = null;

	}

	@Override
	public void run() {
		updatTaskInfoDB();
		// Default result if an unexpected exception escapes the loop; every other exit overwrites
		// it.
		int finalStatus = 491;
		taskInfo.mNumFailed = 0;
		taskInfo.redirectCount = 0;
		boolean isContinue = true;
		Range range = null;
		int currentBytes = 0;
		String contentDisposition = null;
		String contentLength = null;
		String contentLocation = null;
		String ETag = null;
		String transferEncoding = null;

		String mimeType = null;
		long timeLastNotification = 0;
		int bytesNotified = currentBytes;
		int fragmentSize = FRAGMENT_MAX_SIZE_GPRS;
		byte[] dataBuffer = new byte[BUFFER_SIZE];
		try {
			String filename = taskInfo.mHitFileName;
			FileOutputStream out;
			// 文件已在(续传)
			if (FileUtil.isEixstsFile(filename)) {

				File f = new File(filename);
				long fileLength = f.length();
				if (fileLength == 0) {
					// The download hadn't actually started, we can restart from
					// scratch
					f.delete();
				} else {

					out = new FileOutputStream(filename, true);
					currentBytes = (int) fileLength;
					if (taskInfo.mTotalSize != -1) {
						contentLength = Integer.toString(taskInfo.mTotalSize);
					}
					ETag = taskInfo.mETag;
					isContinue = true;

				}

			}
			// 状态码：193 等待重试，490 暂停，200 完成
			retryLoop: while (true) {

				// Returning here still runs the finally block, which persists the status and may
				// delete the file.
				if (observer == null) {
					taskInfo.delFile();
					return;
				}
				int statusCode = 0;
				try {
					String url = taskInfo.mUrl;
					URL mUrl ;
					if(contentLocation==null){
						mUrl =  new URL(url);
					}else{
						mUrl = new URL(contentLocation);
					}
					// Limits the closed range to what is left, e.g. total 1,000,000, currentBytes
					// 900,000 and fragment 409,600 give 900,000 + 409,600 ≥ 1,000,000, so 100,000
					// bytes are requested.
					int rangeTmp = fragmentSize;
					if (null != range) {
					 	int rangeTotal = range.getTotal();
						int tmp = currentBytes + fragmentSize;
						rangeTmp = (tmp >= rangeTotal) ? rangeTotal - currentBytes : fragmentSize;
					}
					initConnection(mUrl, isContinue, ETag, currentBytes, rangeTmp);
					statusCode = httpurlconnection.getResponseCode();

				} catch (Exception e) {
					if (null != httpurlconnection) {
						httpurlconnection.disconnect();
						httpurlconnection = null;
					}
					// Connection errors are retried after one second while fewer than 4 failures
					// have accumulated; the fourth ends with status 496 and resets the counter.
					taskInfo.mNumFailed += 1;
					if (taskInfo.mNumFailed < MAX_RETRIES) {
						finalStatus = 193;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue retryLoop;
					} else {
						finalStatus = 496;
						taskInfo.mNumFailed = 0;
						break retryLoop;
					}
				}

				/*
				 * 连接上服务器，且返回服务器忙
				 */
				if (statusCode == 503 && taskInfo.mNumFailed < MAX_RETRIES) {

					taskInfo.mNumFailed += 1;
					httpurlconnection.disconnect();
					httpurlconnection = null;

					if (taskInfo.mNumFailed <= MAX_RETRIES) {
						finalStatus = 193;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue retryLoop;
					} else {
						finalStatus = 495;
						taskInfo.mNumFailed = 0;
						break retryLoop;
					}

				}
				if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_SEE_OTHER
						|| statusCode == 307) { // handle redirects
					// Automatic redirects are disabled in initConnection, so the Location header
					// is followed here by storing it in contentLocation for the next attempt.
					taskInfo.redirectCount += 1;
					String field = httpurlconnection.getHeaderField("Location");
					httpurlconnection.disconnect();
					httpurlconnection = null;
					if (taskInfo.redirectCount >= MAX_REDIRECTS) {
						finalStatus = 497;
						taskInfo.redirectCount = 0;
						break retryLoop;
					} else {
						if (field != null) {
							// A Location equal to the URL just requested clears contentLocation,
							// so the next attempt goes back to taskInfo.mUrl.
							if (contentLocation != null && contentLocation.equals(field)) {
								contentLocation = null;
							} else {
								contentLocation = field;
							}

							finalStatus = 193;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue retryLoop;
						} else {
							taskInfo.redirectCount = 0;
							finalStatus = 497;
							break retryLoop;
						}

					}

				}

				if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_PARTIAL) {
					httpurlconnection.disconnect();
					httpurlconnection = null;
					taskInfo.mNumFailed += 1;

					// A 413 retries at once with a smaller fragment, e.g. 409,600 − 136,533 =
					// 273,067 bytes, and can repeat until the failure count reaches 4.
					if (HttpURLConnection.HTTP_ENTITY_TOO_LARGE == statusCode && taskInfo.mNumFailed < MAX_RETRIES) {
						finalStatus = 193;
						fragmentSize -= (fragmentSize / 3);
						continue retryLoop;
					}
					// Remaining codes map, in order, to the code itself when
					// Downloads.isStatusError accepts it, to 493 for other 3xx, or to 494.
					if (Downloads.isStatusError(statusCode)) {
						finalStatus = statusCode;
					} else if (statusCode >= 300 && statusCode < 400) {
						finalStatus = 493;
					} else if (isContinue && statusCode == HttpURLConnection.HTTP_OK) {
						finalStatus = 412;

					} else {
						finalStatus = 494;
					}
					break retryLoop;

				} else if (ApnUtils.isWap(httpurlconnection)) {
					// WAP 响应，重新请求
					httpurlconnection.disconnect();
					httpurlconnection = null;
					taskInfo.redirectCount += 1;
					if (taskInfo.redirectCount >= MAX_REDIRECTS) {
						finalStatus = 497;
						break retryLoop;
					} else {
						finalStatus = 193;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue retryLoop;

					}

				} else {

					// A 200 carries the whole body, so any partial file is truncated by opening it
					// without append and counters restart at zero; a 206 marks the transfer as a
					// continuation.
					if (statusCode == HttpURLConnection.HTTP_OK) {
						taskInfo.noIntegrity = false;
						if (currentBytes > 0) {
							new FileOutputStream(filename, false).close();
							currentBytes = 0;
							bytesNotified = 0;
						}
					} else {
						isContinue = true;
					}
					httpurlconnection.getHeaderField("Accept-Ranges");
					String headerUr = httpurlconnection.getHeaderField("Content-Range");
					if (headerUr != null) {
						// A Content-Range header takes priority: its total becomes mTotalSize in
						// place of Content-Length.
						range = Range.parseContentRange(headerUr);
					}
					String headerDisposition = httpurlconnection.getHeaderField("Content-Disposition");
					
					if (headerDisposition == null) {
						headerDisposition = httpurlconnection.getHeaderField("content-disposition");
					}
					if (headerDisposition == null) {
						headerDisposition = httpurlconnection.getHeaderField("Content-disposition");
					}
					if (headerDisposition != null) {
						contentDisposition = headerDisposition;
					}

					String headerUrl = httpurlconnection.getHeaderField("Content-Location");
					if (headerUrl != null) {
						contentLocation = headerUrl;
					}
				
					
					// The MIME type is taken from the first response that sends Content-Type and
					// kept across retries.
					if (mimeType == null) {
						String headerMimeType = httpurlconnection.getHeaderField("Content-Type");
						if (headerMimeType != null) {
							mimeType = sanitizeMimeType(headerMimeType);
						}
					}
					String headerEtag = httpurlconnection.getHeaderField("ETag");
					if (headerEtag != null) {
						ETag = headerEtag;
					}
					String headerTransferEncoding = httpurlconnection.getHeaderField("Transfer-Encoding");
					if (headerTransferEncoding != null) {
						transferEncoding = headerTransferEncoding;
					}
					// When Transfer-Encoding was ever sent, Content-Length is not read, so the
					// total comes from Content-Range or any earlier length.
					if (transferEncoding == null) {
						String headerContentLength = httpurlconnection.getHeaderField("Content-Length");
						if (headerContentLength != null) {
							contentLength = headerContentLength;
						}
					}
					if (range != null) {
						taskInfo.mTotalSize = range.getTotal();
					} else {
						// Integer.parseInt(null) throws NumberFormatException, which the outer
						// catch turns into status 491.
						taskInfo.mTotalSize = Integer.parseInt(contentLength);
					}
					// When integrity is required, a response with neither a length nor chunked
					// encoding ends with status 411.
					if (!taskInfo.noIntegrity && contentLength == null && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
						finalStatus = 411;
						httpurlconnection.disconnect();
						httpurlconnection = null;
						break retryLoop;
					}
					// With no target file yet, StorePathUtils chooses one from the URL, headers
					// and MIME type; a null filename ends the download with the status it returns.
					if (null == taskInfo.mHitFileName) {
						DownloadFileInfo dFileInfo = StorePathUtils.generateSaveFile(context, taskInfo.mUrl, taskInfo.mHitFileName, contentDisposition, contentLocation, mimeType, 0,
								taskInfo.mTotalSize);
						if (dFileInfo.filename == null) {
							finalStatus = dFileInfo.status;
							httpurlconnection.disconnect();
							httpurlconnection = null;
							break retryLoop;
						}
						taskInfo.mHitFileName = dFileInfo.filename;
						out = dFileInfo.stream;
					}
					// net to file
					filename = taskInfo.mHitFileName;
					int bytesRead = 0;
					taskInfo.mContentType = mimeType;
					out = new FileOutputStream(filename, true);

				
					// Start streaming data, periodically watch for pause/cancel

					InputStream entityStream = null;
					// Failing to open the body is retried after ten seconds rather than one, with
					// the same limit of 4 failures.
					try {
						entityStream = httpurlconnection.getInputStream();
					} catch( IOException e){
						httpurlconnection.disconnect();
						httpurlconnection = null;
						taskInfo.mNumFailed += 1;
						if (taskInfo.mNumFailed < MAX_RETRIES) {
							finalStatus = 193;
							try {
								Thread.sleep(10000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							continue retryLoop;
						}
						finalStatus = 496;
						break retryLoop;
					
					}
					while (-1 != bytesRead) {
						try {
							bytesRead = entityStream.read(dataBuffer);
							// Each successful read clears the failure and redirect counts and
							// contentLocation, so a later reconnection starts from the original
							// URL with fresh limits.
							taskInfo.mNumFailed = 0;
							taskInfo.redirectCount = 0;
							contentLocation = null;
						} catch (IOException ex) {
							bytesRead = -1;
							taskInfo.mNumFailed += 1;
							if (null != httpurlconnection) {
								httpurlconnection.disconnect();
								httpurlconnection = null;
							}

							if (!taskInfo.noIntegrity && ETag == null) {
								finalStatus = 412;
							}
							if (taskInfo.mNumFailed < MAX_RETRIES) {
								finalStatus = 193;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
								finalStatus = 496;
								break retryLoop;
							}

						}

						if (bytesRead != -1) {

							// Pause is checked before writing, so a paused task never appends the
							// buffer just read.
							synchronized (taskInfo) {
								// 不是运行状态
								if (taskInfo.mControlStatus != 0) {
									finalStatus = 490;
									httpurlconnection.disconnect();
									httpurlconnection = null;
									break retryLoop;
								}
							}

							// The stream is opened in append mode, written and closed for every
							// chunk, so bytes are on disk before currentBytes counts them.
							try {
								if (null == out) {
									out = new FileOutputStream(filename, true);
								}
								out.write(dataBuffer, 0, bytesRead);
								out.close();
							} catch (IOException e) {
								httpurlconnection.disconnect();
								httpurlconnection = null;
								taskInfo.mNumFailed = 0;
								finalStatus = 492;
								break retryLoop;
							}
							out = null;
							currentBytes += bytesRead;
							synchronized (taskInfo) {
								taskInfo.mDownloadSize = currentBytes;
							}
							long now = System.currentTimeMillis();

							if (currentBytes - bytesNotified > MIN_PROGRESS_STEP && now - timeLastNotification > MIN_PROGRESS_TIME) {
								int tmpDiff = currentBytes - bytesNotified;
								// Speed in bytes per second, e.g. 5,000 bytes over 2,000 ms gives
								// 5,000 × 1000 / 2,000 = 2,500; the long multiplier keeps the
								// product from overflowing int.
								int tmp = (int) (tmpDiff * 1000L / (now - timeLastNotification));
								synchronized (taskInfo) {
									taskInfo.mSpeed = tmp;
								}

								if (null != observer) {
									observer.process(taskInfo);
								}
								bytesNotified = currentBytes;
								timeLastNotification = now;

							}
							synchronized (taskInfo) {
								// 不是运行状态
								if (taskInfo.mControlStatus != 0) {
									finalStatus = 490;
									httpurlconnection.disconnect();
									httpurlconnection = null;
									break retryLoop;
								}
							}

							// pause() sets mRunningStatus without the control check ever being
							// reached in some orders, so this second test also ends the loop with
							// 490.
							if( taskInfo.mRunningStatus == 490){
								finalStatus = 490;
								break retryLoop;
							}

							// Completion is decided by byte count, not end of stream, and needs a
							// positive total.
							if(currentBytes >= taskInfo.mTotalSize &&taskInfo.mTotalSize>0 ){
								finalStatus = 200;
								taskInfo.mRunningStatus =finalStatus;
								taskInfo.mEndTime = System.currentTimeMillis();
								break retryLoop;
							}

						} else {

							if(currentBytes >= taskInfo.mTotalSize &&taskInfo.mTotalSize>0 ){
								finalStatus = 200;
								taskInfo.mRunningStatus =finalStatus;
								taskInfo.mEndTime = System.currentTimeMillis();
								break retryLoop;
							}

							// Stream ended or failed before the total: leave only the read loop,
							// so retryLoop requests again from currentBytes.
							break;
						}
					}


				}
			}

		} catch (FileNotFoundException exc) {
			// Failing to open the output file yields 492; any other unexpected exception yields
			// 491.
			finalStatus = 492;
		} catch (Exception ex) {
			finalStatus = 491;
		} finally {

			if (null != httpurlconnection) {
				httpurlconnection.disconnect();
				httpurlconnection = null;
			}
			// Exactly the expected byte count on disk counts as success, whatever status the loop
			// set.
			if (currentBytes > 0 && currentBytes == taskInfo.mTotalSize) {
				finalStatus = 200;
			}
			
			taskInfo.mRunningStatus = finalStatus;
			
			_dbHelper = new DatabaseHelper(context);
			synchronized (_dbHelper) {
				// After success, a non-APK file whose m_itemid is not a valid URL is renamed using
				// the task title as prefix, when FileUtil.reNameFilePrefix returns a name.
				if (finalStatus == 200) {
					if (taskInfo.m_itemid != null) {
						String name = taskInfo.mTitle;
						String filename = taskInfo.mHitFileName;
							if (!filename.toLowerCase().endsWith("apk")) {
								try {
									new URL(taskInfo.m_itemid);
								} catch (Exception e) {
									if (name != null) {
										// 以标题更新文件名
										String temp = FileUtil.reNameFilePrefix(filename, name);
										if (temp != null) {
											taskInfo.mHitFileName = temp;
										}
									}

								}
							}

					}
					

                } else {
                
                    // A failed download removes its file only when the task no longer reports a
                    // download thread; the constructor sets one, so the partial file is normally
                    // kept for resuming.
                    if (null == taskInfo.getDownLoadThread()) {

                    	taskInfo.delFile();
                    }

                
                }
                _dbHelper.updateDwonTaskInfo(taskInfo);
                _dbHelper.close();
                _dbHelper = null;
            }


			taskInfo.hasActiveThread = false;
			// The observer hears the final state only while the task still has a download thread
			// attached.
			if (observer != null && taskInfo.getDownLoadThread() != null) {
				observer.process(taskInfo);
			}

		}// end finally

		taskInfo.hasActiveThread = false;

	}// end run
	
	/**
	 * Redirects are not followed by the connection, because run() counts and handles them itself.
	 */
	private void initConnection(URL url, boolean isContinue, String ETag, int mCurrentBytes, int rangeTotal) throws IOException {
		Proxy apnProxy = ApnUtils.getApnProxy(context);

		if (apnProxy != null && !ApnUtils.isWifi(context)) {

			httpurlconnection = (HttpURLConnection) url.openConnection();
			
		} else {

			httpurlconnection = (HttpURLConnection) url.openConnection();
			
		}

		if (taskInfo.mCookies != null) {
			httpurlconnection.addRequestProperty("Cookie", taskInfo.mCookies);
		}
		if (taskInfo.mRefere != null) {
			httpurlconnection.addRequestProperty("Referer", taskInfo.mRefere);
		}

		if (ETag != null) {
			httpurlconnection.addRequestProperty("If-Match", ETag);
		}
		// Without an APN proxy an open-ended range from mCurrentBytes is sent; with one, a closed
		// range of rangeTotal bytes, e.g. 900,000 and 100,000 give bytes=900000-999999.
		if (apnProxy == null) {
			httpurlconnection.addRequestProperty("Range", "bytes=" + mCurrentBytes + "-");
		} else {

			httpurlconnection.addRequestProperty("Range", "bytes=" + mCurrentBytes + "-" + (mCurrentBytes + rangeTotal - 1));
		}
		httpurlconnection.addRequestProperty("Connection", "Keep-Alive");
		httpurlconnection.addRequestProperty("Referer", "ext:waiting");
		httpurlconnection.setRequestMethod("GET");
		httpurlconnection.setDoOutput(false);
		httpurlconnection.setDoInput(true);
		httpurlconnection.setInstanceFollowRedirects(false);
		httpurlconnection.getRequestProperties();
		httpurlconnection.setUseCaches(false);
		httpurlconnection.setRequestProperty("Content-Type", "application/octet-stream");
		// Only the connect phase gets a ten-second timeout.
		httpurlconnection.setConnectTimeout(10 * 1000);

		httpurlconnection.connect();

	}

	/**
	 * Lowercases with a fixed locale and drops parameters, e.g. " Text/HTML; charset=UTF-8"
	 * becomes "text/html"; null input returns null through the caught NullPointerException.
	 */
	private String sanitizeMimeType(String mimeType) {
		try {
			mimeType = mimeType.trim().toLowerCase(Locale.ENGLISH);

			final int semicolonIndex = mimeType.indexOf(';');
			if (semicolonIndex != -1) {
				mimeType = mimeType.substring(0, semicolonIndex);
			}
			return mimeType;
		} catch (NullPointerException npe) {
			return null;
		}
	}

}
