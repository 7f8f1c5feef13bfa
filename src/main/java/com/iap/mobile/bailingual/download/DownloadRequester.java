/*
 * Fetches a url's body as UTF-8 text away from the caller and reports the outcome through a
 * completion callback. download only wraps the work in a task handed to the client's task delegate
 * and returns at once. doDownloadWork opens the connection and, on a 200 response, reads the whole
 * body. It then fills a callback params object with either the text or a failure code and message.
 * Non-200 responses, IO errors and empty bodies all use the same download-failure code.
 */
package com.iap.mobile.bailingual.download;

import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.request.BailingualTask;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequester {

    public void download(BailingualClient client, final String url, final long timeoutInMilliseconds, final BailingualCompleteCallback callback) {
        BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "downloadFile start. urlString: " + url);
        BailingualTask task = new BailingualTask(client) {
            @Override
            public void execute() {
                doDownloadWork(client, url, timeoutInMilliseconds, callback);
            }
        };

        // Whether the task runs now or later, and on which thread, is up to the delegate.
        client.config.getTaskDelegate().executeTask(client, task);
    }

    private void doDownloadWork(BailingualClient bailingualClient, String urlString, long timeoutInMilliseconds, BailingualCompleteCallback listener) {

        BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "doDownloadWork");
        Reader reader = null;
        InputStream inputStream = null;
        BailingualCallbackParams params = new BailingualCallbackParams();
        try {
            // A malformed url or a failed connect surfaces as an IOException, here or at
            // getResponseCode.
            URL url = new URL(urlString);
            // 建立一个新的HttpURLConnection
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间
            httpUrlConnection.setConnectTimeout(timeoutInMilliseconds > 3600000 ? 3600000 : (int) timeoutInMilliseconds);
            // Both timeouts are clamped to one hour before the int cast, e.g. 5000000 becomes
            // 3600000 while 10000 stays 10000. A negative value makes these setters throw
            // IllegalArgumentException, which the IOException catch does not handle, so no
            // callback is sent.
            httpUrlConnection.setReadTimeout(timeoutInMilliseconds > 3600000 ? 3600000 : (int) timeoutInMilliseconds);
            // Any status other than 200 is reported like an IO failure, with code 20.
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder stringResultBuilder = new StringBuilder();
                // 获取返回的数据
                inputStream = httpUrlConnection.getInputStream();
                char[] buffer = new char[1024];
                reader = new InputStreamReader(inputStream, "utf-8");
                int pureSize = 0;
                // read returns -1 only at end of stream, so the loop appends every chunk of up to
                // 1024 chars until then.
                while ((pureSize = reader.read(buffer, 0, 1024)) >= 0) {
                    stringResultBuilder.append(buffer, 0, pureSize);
                }

                String result = stringResultBuilder.toString();
                String logMessage = "url: " + urlString + ", result: ";
                // The whole body is logged, as its own message, only when logging is enabled.
                if (bailingualClient.config.isLogEnable()) {
                    BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_DEBUG, "BailingualDownloadRequester", logMessage);
                }
                if (bailingualClient.config.isLogEnable()) {
                    BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_DEBUG, "BailingualDownloadRequester", result);
                }
                // A 200 response with an empty body still counts as a failed download.
                if (TextUtils.isEmpty(result)) {
                    params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_DOWNLOAD);
                    params.setErrorMessage("empty jsonData");
                } else {
                    params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_SUCCESS);
                    params.setJsonData(result);
                }
                BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "doDownloadWork complete! " + params.getResultCode() + ", url: " + urlString);

                listener.onCompleteCallback(params);
            } else {
                params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_DOWNLOAD);
                params.setErrorMessage("response code " + httpUrlConnection.getResponseCode());
                listener.onCompleteCallback(params);
            }
        } catch (IOException e) {
            // Timeouts and stream errors land here too, and the exception's message becomes the
            // callback's error message.
            BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "request failed." + urlString + ", " + e.getMessage());
            params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_DOWNLOAD);
            params.setErrorMessage(e.getMessage());

            listener.onCompleteCallback(params);
        } finally {
            // Close failures are only logged, so they never replace the result already sent to the
            // listener.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "close request failed." + urlString + ", " + e.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "BailingualDownloadRequester", "close request failed." + urlString + ", " + e.getMessage());
                }
            }
        }
    }
}
