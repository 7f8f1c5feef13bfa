/*
 * Runs HTTP requests for callers that pass JSON parameters and reports each outcome through a
 * NotifyCallback. callRequest validates the parameters, records a RequestTask under the caller's
 * id and hands the work to a framework thread pool. httpRequest builds an Apache HttpUriRequest
 * and adds caller headers, the stored cookie, a referer and a user agent. It runs the request on a
 * lazily created shared AndroidHttpClient and passes the response to processResponse. A success
 * result carries status, data, headers and error 0, while sendFailed results carry a numeric code
 * and a message.
 */
package com.mpaas.cube.extension.jsapi.ariver.request;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.cube.adapter.api.util.JSONUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class RequestHelper {
    public static final String TAG = "Cube_Module_RequestHelper";

    /**
     * Connection timeout in milliseconds, used when the caller gives no timeout or a negative one.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    private static final String HEADERS = "headers";
    /**
     * Created on the first request and shared by every later one; it is volatile for the
     * double-checked creation in createRequestClientIfNeed.
     */
    private volatile AndroidHttpClient client;
    /**
     * Read after execute: when true, the response is dropped and no callback is sent.
     */
    private boolean hasReleased = false;
    /**
     * Holds in-flight tasks keyed by requestTaskId, from callRequest until the worker's finally
     * block. It is a concurrent map because pool threads remove entries while callers add them.
     */
    private final Map<Integer, RequestTask> requestTaskMap = new ConcurrentHashMap<>();

    private static RequestHelper mHelper;

    public static RequestHelper getInstance() {
        if (mHelper == null) {
            mHelper = new RequestHelper();
        }
        return mHelper;
    }

    private RequestHelper() {
    }

    /**
     * The method argument is not read; the HTTP method comes from the method field of param.
     * Validation failures answer with code -1 at once on the caller's thread, while results after
     * scheduling arrive on a pool thread.
     */
    public void callRequest(String method, final JSONObject param, final NotifyCallback callback) {
        LoggerFactory.getTraceLogger().debug(TAG, "request run in RequestHelper");
        final String url = param.getString("url");
        // getIntValue gives 0 for a missing field, so only an explicit -1 is rejected as an id.
        final int taskId = param.getIntValue("requestTaskId");

        if (TextUtils.isEmpty(url) || taskId == -1) {
            sendFailed(-1, "参数不合法", callback);
            return;
        }

        // A second request that reuses the id of one still running is rejected, since the map
        // holds one task per id.
        if (requestTaskMap.containsKey(taskId)) {
            sendFailed(-1, "参数不合法", callback);
            return;
        }

        // The prefix check lets through both http and https URLs.
        if (!url.startsWith("http")) {
            sendFailed(-1, "参数不合法", callback);
            return;
        }

        final RequestTask task = new RequestTask(taskId);
        // The task is registered before scheduling, so a duplicate id is refused even before the
        // worker starts.
        requestTaskMap.put(taskId, task);

        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());

        service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    httpRequest(param, task, url, callback);
                } catch (Throwable exp) {
                    LoggerFactory.getTraceLogger().error(TAG, exp);
                    sendFailed(12, exp.getMessage(), callback);
                } finally {
                    // Frees the id on success, failure or early return alike, so the id can be
                    // reused.
                    removeTask(task);
                    LoggerFactory.getTraceLogger().debug(TAG, "request run in RequestHelper");
                }

            }
        });
    }

    private void removeTask(RequestTask task) {
        if (task == null) {
            return;
        }

        requestTaskMap.remove(task.id);
    }

    /**
     * Builds, decorates and runs one request. It returns with no callback when the task is flagged
     * for abort before sending, or when hasReleased is set after execute. Other outcomes end in a
     * callback from here, processResponse or processExceptions.
     */
    private void httpRequest(JSONObject request, RequestTask task, String url, NotifyCallback callback) {
        String method = JSONUtils.getString(request, "method", "GET");
        JSONArray headersJsonArray = JSONUtils.getJSONArray(request, HEADERS, null);
        // Both header forms are looked up under the same key, and addRequestHeaders applies
        // whichever ones are non-null.
        JSONObject headersJsonObject = JSONUtils.getJSONObject(request, HEADERS, null);

        Object data = request.get("data");
        String body;
        // Byte data is decoded with the platform default charset only to fill body; for methods
        // that carry an entity, the raw bytes replace it just below.
        if (data instanceof byte[]) {
            body = new String((byte[]) data);
        } else if (data instanceof String) {
            body = (String) data;
        } else if (data instanceof JSONObject) {
            body = ((JSONObject) data).toJSONString();
        } else {
            // Any other data type, including null or a JSONArray, sends an empty body.
            body = "";
        }

        String responseType = JSONUtils.getString(request, "responseType");
        // buildRequest adds the default form content type only when no headers key exists at all,
        // so even an empty headers object suppresses it there.
        boolean addContentType = !request.containsKey(HEADERS);
        HttpUriRequest httpRequest = buildRequest(url, method, body, addContentType);
        // Sending the original bytes avoids the charset round trip through body.
        if (data instanceof byte[] && httpRequest instanceof HttpEntityEnclosingRequest) {
            ((HttpEntityEnclosingRequest) httpRequest).setEntity(new ByteArrayEntity((byte[]) data));
        }

        // Only PUT and POST bodies go to the forwarding hooks.
        String remoteData = ("PUT".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)) ? body : "";
        addRequestHeaders(httpRequest, headersJsonArray, headersJsonObject);

        // The response charset defaults to UTF-8. It is both advertised in Accept-Charset and used
        // to decode the body in processResponse.
        String charset = JSONUtils.getString(request, "responseCharset", "UTF-8");
        httpRequest.addHeader("Accept-Charset", charset);

        List<String> contentTypeChecks = Arrays.asList("post", "put");
        // This covers PUT, which buildRequest never tags, and POST sent with a headers key that
        // lacks Content-Type. A POST with no headers key already got the type in buildRequest and
        // is skipped here, since containsHeader ignores case.
        if (contentTypeChecks.contains(method.toLowerCase())) {
            if (!httpRequest.containsHeader("Content-Type")) {
                httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
        }

        addReferer(httpRequest);
        // Caller Cookie headers were dropped in addRequestHeaders, so the only Cookie sent is the
        // one stored for this URL.
        addCookie(httpRequest, url);
        addUA(httpRequest);
        AndroidHttpClient client = createRequestClientIfNeed();

        // A timeout of zero is kept as given, and HttpClient reads zero as no limit; only the
        // connection timeout is set.
        int timeout = JSONUtils.getInt(request, "timeout", -1);
        if (timeout < 0) {
            timeout = DEFAULT_TIMEOUT;
        }

        if (httpRequest.getParams() != null) {
            httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        }

        // The check comes after all setup and before the request is published on the task, so a
        // task flagged by now is never sent and gets no callback.
        if (task.abort.get()) {
            return;
        }

        task.request = httpRequest;
        task.client = client;

        // remoteData becomes whatever the hook returns, and that value is what processResponse
        // passes to the response hook.
        remoteData = sendRequestDataToRemote(httpRequest, remoteData);
        HttpResponse response;
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "check point 1, ready to execute");
            // Blocks this pool thread until a response arrives or the client throws on a timeout
            // or an IO error.
            response = client.execute(httpRequest);
            if (response == null) {
                // canAbort is cleared once the exchange is over, both here and after a processed
                // response.
                task.canAbort.set(false);
                sendFailed(12, "服务器异常", callback);
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "check point 3, execute done");
            if (hasReleased) {
                return;
            }

            processResponse(task, url, response, responseType, charset, remoteData, callback);
        } catch (Exception exp) {
            processExceptions(exp, callback);
        }
    }

    /**
     * Maps failures to codes: 14 for a parse error, 20 for an IOException whose message matches
     * the aborted-request text, and 12 for everything else.
     */
    private void processExceptions(Exception exp, NotifyCallback callback) {
        LoggerFactory.getTraceLogger().error(TAG, "exception detail", exp);
        if (exp instanceof ParseException) {
            sendFailed(14, exp.getMessage(), callback);

        } else if (exp instanceof IOException && TextUtils.equals(exp.getMessage(), "Request already aborted")) {
            sendFailed(20, exp.getMessage(), callback);
        } else {
            sendFailed(12, exp.getMessage(), callback);
        }
    }

    /**
     * Reads the whole entity into memory before the callback. With responseType base64, the raw
     * bytes are encoded without line breaks, so bytes 0x00 0xFF become AP8=. Otherwise EntityUtils
     * decodes with the entity's own charset, or with charset when the entity declares none, and
     * falls back to UTF-8 only when charset is empty. A null entity leaves data null and still
     * reports success.
     */
    private void processResponse(RequestTask task, String url, HttpResponse response, String responseType, String charset, String remoteData, NotifyCallback callback) throws IOException {
        if (response.getStatusLine() != null) {

            int statusCode = response.getStatusLine().getStatusCode();
            JSONObject resultObject = new JSONObject();
            resultObject.put("status", statusCode);

            String data = null;
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                if ("base64".equals(responseType)) {
                    byte[] rawData = IOUtils.readToByte(entity.getContent());
                    data = Base64.encodeToString(rawData, Base64.NO_WRAP);
                } else if (!TextUtils.isEmpty(charset)) {
                    data = EntityUtils.toString(entity, charset);
                } else {
                    data = EntityUtils.toString(entity, "UTF-8");
                }
            }

            resultObject.put("data", data);
            JSONObject headerObject = new JSONObject();
            processResponseHeaders(url, response, headerObject);
            // The headers field is left out, rather than sent empty, when the response has no
            // headers.
            if (!headerObject.isEmpty()) {
                resultObject.put(HEADERS, headerObject);
            }

            sendResponseDataToRemote(url, remoteData, response.getStatusLine(), data, headerObject);
            task.canAbort.set(false);

            // error 0 marks success, while sendFailed results carry code and message instead.
            resultObject.put("error", 0);
            callback.invoke(resultObject);
        } else {
            // A response without a status line reports code 3 with an empty message.
            sendFailed(3, "", callback);
        }

    }

    /**
     * Copies each named header into headerObject, and a repeated name keeps only its last value.
     * Every set-cookie value is still stored through CubeCookieUtil against the request URL.
     */
    private void processResponseHeaders(String url, HttpResponse response, JSONObject headerObject) {
        if (response.getAllHeaders() != null && response.getAllHeaders().length > 0) {
            Header[] headers = response.getAllHeaders();

            for (Header header : headers) {
                String headerName = header.getName();
                if (headerName != null) {
                    String headerValue = header.getValue();
                    headerObject.put(headerName, headerValue);
                    if (headerName.equalsIgnoreCase("set-cookie")) {
                        CubeCookieUtil.setCookie(url, headerValue);
                    }
                }
            }
        }
    }

    // hook for forwarding request data; does nothing here
    private String sendRequestDataToRemote(HttpUriRequest request, String remoteData) {
        return null;
    }

    // hook for forwarding response data; does nothing here
    private void sendResponseDataToRemote(String url, String remoteData, StatusLine statusLine, String data, JSONObject headerObject) {

    }

    /**
     * Matches the method name without regard to case. DELETE and HEAD (also spelled HEADER) get no
     * body, PUT and POST get the UTF-8 bytes of body, and GET, an empty name or any unknown name
     * becomes GET. Only POST gets the default form Content-Type here, and only when addContentType
     * is true.
     */
    private HttpUriRequest buildRequest(String url, String method, String body, boolean addContentType) {
        HttpUriRequest request;
        if (!TextUtils.isEmpty(method) && !"GET".equalsIgnoreCase(method)) {
            if ("DELETE".equalsIgnoreCase(method)) {
                request = new HttpDelete(url);
            } else if ("HEAD".equalsIgnoreCase(method) || "HEADER".equalsIgnoreCase(method)) {
                request = new HttpHead(url);
            } else {
                ByteArrayEntity postEntity = null;
                if ("PUT".equalsIgnoreCase(method)) {
                    HttpPut put = new HttpPut(url);
                    request = put;
                    if (body != null) {
                        try {
                            postEntity = new ByteArrayEntity(body.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException exception) {
                            LoggerFactory.getTraceLogger().error(TAG, "exception detail", exception);
                        }
                        put.setEntity(postEntity);
                    }
                } else if ("POST".equalsIgnoreCase(method)) {
                    HttpPost post = new HttpPost(url);
                    request = post;
                    if (body != null) {
                        try {
                            postEntity = new ByteArrayEntity(body.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException exception) {
                            LoggerFactory.getTraceLogger().error(TAG, "exception detail", exception);
                        }
                        post.setEntity(postEntity);
                    }
                    if (addContentType) {
                        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    }
                } else {
                    request = new HttpGet(url);
                }
            }
        } else {
            request = new HttpGet(url);
        }

        return request;
    }

    /**
     * Package-visible failure reporter; message may be null, for example when it comes from an
     * exception without a message.
     */
    static void sendFailed(int code, String message, NotifyCallback callback) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        callback.invoke(result);
    }

    /**
     * Array elements are cast to JSON objects, and each key except Cookie (in any case) becomes a
     * header. A non-string value is logged and skipped, while a non-object element ends the array
     * loop through the outer catch. In the object form, values go through toString, so numbers are
     * sent as text, and a null value skips only that key. Both forms apply when both exist, and
     * addHeader appends rather than replaces.
     */
    private void addRequestHeaders(HttpUriRequest httpRequest, JSONArray headersJsonArray, JSONObject headersJsonObject) {
        try {
            if (headersJsonArray != null && !headersJsonArray.isEmpty()) {
                Iterator headerIterator = headersJsonArray.iterator();

                while (headerIterator.hasNext()) {
                    Object headerObject = headerIterator.next();
                    JSONObject headerJsonObject = (JSONObject) headerObject;
                    Set<? extends Map.Entry<String, ?>> entries = headerJsonObject.entrySet();
                    Iterator entryIterator = entries.iterator();

                    while (entryIterator.hasNext()) {
                        Map.Entry<String, ?> entry = (Map.Entry) entryIterator.next();
                        if (!"Cookie".equalsIgnoreCase(entry.getKey())) {
                            try {
                                httpRequest.addHeader(entry.getKey(), (String) entry.getValue());
                            } catch (ClassCastException exp) {
                                LoggerFactory.getTraceLogger().error(TAG, "exception detail", exp);
                            }
                        }
                    }
                }
            }

            if (headersJsonObject != null && !headersJsonObject.isEmpty()) {
                Set<String> keySet = headersJsonObject.keySet();
                Iterator keyIterator = keySet.iterator();
                while (keyIterator.hasNext()) {
                    try {
                        String key = (String) keyIterator.next();
                        if (!"Cookie".equalsIgnoreCase(key)) {
                            httpRequest.addHeader(key, headersJsonObject.get(key).toString());
                        }
                    } catch (Exception ex) {
                        LoggerFactory.getTraceLogger().error(TAG, ex);
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

    }

    /**
     * Adds an empty referer only when none was given; containsHeader matches names regardless of
     * case.
     */
    private void addReferer(HttpUriRequest httpRequest) {
        if (!httpRequest.containsHeader("referer")) {
            httpRequest.addHeader("referer", "");
        }
    }

    private void addCookie(HttpUriRequest httpRequest, String url) {
        String cookie = CubeCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            httpRequest.addHeader("Cookie", cookie);
        }
    }

    private void addUA(HttpUriRequest httpRequest) {
        // setHeader replaces any caller User-Agent, so each request goes out with this fixed
        // value.
        httpRequest.setHeader("User-Agent", "cube-agent");
    }

    private String getUserAgent() {
        return "";
    }

    /**
     * Double-checked locking on this instance: the volatile field lets threads skip the lock once
     * the client exists, and the inner check stops two threads from each creating one.
     */
    private AndroidHttpClient createRequestClientIfNeed() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = AndroidHttpClient.newInstance(getUserAgent());
                }
            }
        }
        return client;
    }

    /**
     * Per-request state shared with the worker. abort is read just before sending, canAbort is
     * cleared once a response, or the lack of one, has been handled, and request and client are
     * filled in right before execute.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
    static class RequestTask {

        volatile HttpUriRequest request;
        AndroidHttpClient client;

        final AtomicBoolean abort = new AtomicBoolean(false);
        final AtomicBoolean canAbort = new AtomicBoolean(true);

        final int id;

        public RequestTask(int id) {
            this.id = id;
        }
    }
}
