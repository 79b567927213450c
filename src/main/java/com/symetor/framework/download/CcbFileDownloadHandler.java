/*
 * Runs one HTTP file download on an AsyncTask. doInBackground takes the request, target path and
 * resume flag from its params, sendRequest adds a byte Range header when resuming over a partial
 * file, and handleResponse passes the entity to a CcbFileHandler that writes it to the path.
 * Progress comes back through noticeHandle and is throttled. Every state (START, LOADING, SUCCESS,
 * FAILURE) goes through publishProgress to onProgressUpdate, which calls the listener on the UI
 * thread. cancel sets the handler's stop flag and cancels the task.
 */
package com.symetor.framework.download;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * CcbFileDownloadHandler 文件下载到本地
 */
class CcbFileDownloadHandler extends AsyncTask<Object, Object, Object> implements ICcbFileHandlerListener,
		ICcbDownloadHandler {

    private String mTargetPath = null;
    private boolean isResume = false;
	private HttpClient mClient;
	private ICcbFileDownloadListener mFileDownloadListener;
    private final CcbFileHandler mCcbFileHandler = new CcbFileHandler();
    /**
     * Milliseconds, compared against SystemClock.uptimeMillis, so LOADING is published at most
     * about once per second unless forced.
     */
    private final long REFRESH_UI_TIME = 1000;
    /**
     * Uptime of the last LOADING publish, reset when writing of the entity begins.
     */
    private long time;

    /**
     * Always the first element passed to publishProgress; onProgressUpdate casts values[0] to it
     * and reads the rest by position.
     */
    private enum DownloadState {
        START, LOADING, FAILURE, SUCCESS
    }

	CcbFileDownloadHandler(HttpClient client, ICcbFileDownloadListener listener) {
		this.mFileDownloadListener = listener;
		this.mClient = client;
	}

    // publishes the result of the response
    private void handleResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();

		// Any status of 300 or above, redirects included, is reported as a failure and the body is
		// not read.
		if (status.getStatusCode() >= 300) {
            // failure
            String msg = "response status error code:" + status.getStatusCode();

            // A 416 on a resumed request means the Range started at the file's current length, so
            // the file may already be complete.
            if (status.getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE && isResume) {
                msg += " \n maybe you have download complete.";
            }

            // FAILURE carries exception, code and message, but onProgressUpdate only forwards
            // values[1].
            publishProgress(DownloadState.FAILURE, new HttpResponseException(status.getStatusCode(), status
                    .getReasonPhrase()), status.getStatusCode(), msg);
        } else {
            File result;
			try {
				HttpEntity entity = response.getEntity();

                // Stays null when there is no entity or no target path, and SUCCESS is still
                // published with a null file.
                result = null;

                if (entity != null) {
                    // Starts the throttle clock, so the first unforced LOADING comes at least
                    // REFRESH_UI_TIME after writing begins.
                    time = SystemClock.uptimeMillis();

                    if (null != this.mTargetPath) {
                        result = mCcbFileHandler.handleEntity(entity, this, mTargetPath, isResume);
                    }
                }

                publishProgress(DownloadState.SUCCESS, result);
            } catch (IOException e) {
                // failure
                publishProgress(DownloadState.FAILURE, e, 0, e.getMessage());
			}
		}

    }

    private void sendRequest(HttpRequestBase request) throws IOException {
        HttpResponse response;
        if (isResume && null != this.mTargetPath) {
            File file = new File(this.mTargetPath);
            // The resume offset is the bytes already on disk: 4096 bytes gives "bytes=4096-". A
            // missing or empty file sends no header, so the whole file is requested.
            long currentLength = (file.isFile() && file.exists()) ? file.length() : 0;

            if (currentLength > 0) {
                request.setHeader("RANGE", "bytes=" + currentLength + "-");
            }
			
		}

		try {
            // Cancellation is checked before and after execute, so a cancelled task skips the
            // request or skips writing the response.
            if (!isCancelled()) {
                response = mClient.execute(request);

                if (!isCancelled()) {
                    handleResponse(response);
                }
            }
        } catch (UnknownHostException e) {
            // failure
            publishProgress(DownloadState.FAILURE, e, 0, "unknownHostException：can't resolve host");
        } catch (IOException e) {
            throw e;
        } catch (NullPointerException e) {
            // Non-IO exceptions are wrapped as IOException so doInBackground's single catch
            // reports them as FAILURE.
            throw new IOException("NPE in HttpClient" + e.getMessage());
        } catch (Exception e) {
            throw new IOException("Exception" + e.getMessage());
		}
	}

    @Override
    public void cancel() {
        // Sets the file handler's own stop flag as well as cancelling the task with interruption.
        this.mCcbFileHandler.setStop(true);
        this.cancel(true);
	}

	@Override
    protected Object doInBackground(Object... params) {
        // Expected params: [0] request, [1] target path, [2] Boolean resume flag. With any other
        // count the path stays null and nothing is written.
        if (null != params && params.length == 3) {
            this.mTargetPath = String.valueOf(params[1]);

            isResume = (Boolean) params[2];
        }

        try {
            publishProgress(DownloadState.START);

            sendRequest((HttpRequestBase) params[0]);
        } catch (IOException e) {
            // failure
            publishProgress(DownloadState.FAILURE, e, 0, e.getMessage());
		}

        return null;
	}

	@Override
    public void noticeHandle(long progress, long total, boolean force) {
        if (mFileDownloadListener == null) {
            return;
        }

        long curr = SystemClock.uptimeMillis();
        if (curr - time >= REFRESH_UI_TIME || force) {
            time = curr;

            // AsyncTask onProgressUpdate()
            publishProgress(DownloadState.LOADING, progress, total);
		}

	}

	@Override
	protected void onProgressUpdate(Object... values) {
        DownloadState state = (DownloadState) values[0];

        switch (state) {
            case START:
                if (this.mFileDownloadListener != null) {
                    this.mFileDownloadListener.onStart();
                }

                break;
            case LOADING:
                if (this.mFileDownloadListener != null) {
                    // Going through String lets any boxed numeric type become a Long.
                    this.mFileDownloadListener.onLoading(Long.valueOf(String.valueOf(values[1])), Long.valueOf(String
                            .valueOf(values[2])));
                }

                break;
            case SUCCESS:
                if (this.mFileDownloadListener != null) {
                    this.mFileDownloadListener.onSuccess((File) values[1]);
                }

                break;
            case FAILURE:
                if (this.mFileDownloadListener != null) {
                    this.mFileDownloadListener.onFailure((Exception) values[1]);
                }

                break;
            default :
                break;
		}

		super.onProgressUpdate(values);
	}

}
