/*
 * Previews Cube cards from a scanned QR code. scan opens the QR scanner and sends the result down
 * one of three paths. A URI with ip and port query values connects a debug socket by reflection.
 * Text containing cid, cver and url is parsed as @-separated pairs, and the zip, plus an optional
 * JSON data file, is downloaded. Anything else is sent to a preview RPC on a new thread, and the
 * reply names the card and its mock data. The last two paths build card options and call
 * createCard, which asks the engine to load the card and posts a successful result to
 * CubePreviewActivity's queue.
 */
package com.mpaas.cube.adapter.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.antcube.CubeService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.dalvebex.cube.antcrystal.api.CCardType;
import com.dalvebex.cube.antcrystal.api.CubeCardResultCode;
import com.dalvebex.cube.antcrystal.api.CubeCardLoadInfoCallback;
import com.dalvebex.cube.antcrystal.api.b_2;
import com.dalvebex.cube.antcrystal.api.c_2;
import com.dalvebex.cube.platform.systeminfo.MFSystemInfo;
import com.mpaas.cube.adapter.api.download.PreViewDownloader;
import com.mpaas.cube.adapter.api.download.PreviewDownloadCallback;
import com.mpaas.cube.adapter.api.download.PreviewDownloadRequest;
import com.mpaas.cube.adapter.api.util.FileUtils;
import com.mpaas.cube.adapter.api.util.JSONUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product",
    Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubePreviewHelper {
  public static final String TAG = "MPCube_CubePreviewHelper";

  private static void showScanError(final Activity activity, final String tip) {
    // Posts the toast to the UI thread because callers include the background RPC thread and
    // download callbacks.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
      }
    });
  }

  private static JSONObject createRequest(String token) {
    JSONObject params = new JSONObject();
    // For a scanned URI u the request object is {"token": u}, and rpc wraps it in a one-element
    // JSON array.
    params.put("token", token);
    return params;
  }

  public static JSONObject rpc(String url) {
    // Blocks until the gateway replies, so it has to run off the UI thread, as scan does.
    RpcService rpcService =
        (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
            RpcService.class.getName());
    SimpleRpcService simpleRpcService = rpcService.getRpcProxy(SimpleRpcService.class);
    RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(simpleRpcService);

    String mpaasapi = MpaasPropertiesUtil.getMpaasapi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
    // A gateway address configured in the app properties overrides the default; when none is set,
    // the invoke context is left as it is.
    if (!TextUtils.isEmpty(mpaasapi)) {
      rpcInvokeContext.setGwUrl(mpaasapi);
    }

    JSONArray params = new JSONArray();
    params.add(createRequest(url));
    String result = simpleRpcService.executeRPC("alipay.client.getCubePreviewResource", params.toJSONString(), null);
    // The raw reply string is parsed into a JSONObject; a malformed reply throws from here to the
    // caller.
    return JSON.parseObject(result);
  }

  public static void scan(final Activity activity) {
    ScanRequest scanRequest = new ScanRequest();
    scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
    MPScan.startMPaasScanActivity(activity, scanRequest, new ScanCallback() {
      @Override
      public void onScanResult(boolean success, Intent intent) {
        // A failed scan or a missing result intent skips every path and only shows a toast.
        if (intent != null && success) {
          final Uri uri = intent.getData();
          String rksocket_ip = uri.getQueryParameter("ip");
          String rksocket_port = uri.getQueryParameter("port");
          // Both ip and port must be non-empty to take the debug-socket path. This path returns
          // early, and its errors are only logged, not shown.
          if (!TextUtils.isEmpty(rksocket_ip) && !TextUtils.isEmpty(rksocket_port)) {
            LoggerFactory.getTraceLogger().debug(TAG,
                "Reflect RKSocket debug, " + rksocket_ip + ":" + rksocket_port);
            try {
              // If the class is absent at run time, Class.forName throws and the catch below only
              // logs it.
              Class<?> rkSocketClass = Class.forName("com.dalvebex.cube.cubedebug.rubik.RKSocket");
              Method globalConnect =
                  rkSocketClass.getMethod("globalConnect", String.class, String.class);
              globalConnect.invoke(null, rksocket_ip, rksocket_port);
            } catch (Exception e) {
              LoggerFactory.getTraceLogger().error(TAG, "rksocket reflect error", e);
            }
            return;
          }

          // 解析二维码内容，是否为本地直接下载模式
          // 格式为：cid={0}@cver={1}@url={2}
          if (uri.toString().contains("cid") && uri.toString().contains("cver")
              && uri.toString().contains("url")) {
            // 直接加载zip
            LoggerFactory.getTraceLogger().debug(TAG, "cache mode: " + uri.toString());

            try {
              // Example: "cid=card@cver=1.0@url=u" gives pairs cid→card, cver→1.0, url→u. A pair
              // without "=" throws and lands in the catch below. A repeated key keeps its last
              // value. The temp flag needs an "=", such as "temp=1".
              String[] params = uri.toString().split("\\@");
              // 取出参数，组装成 map
              final HashMap<String, String> map_params = new HashMap<>();
              for (String pair : params) {
                String[] s = pair.split("=", 2);
                map_params.put(s[0], s[1]);
              }

              String _cid, _cver, _downloadUrl;
              final boolean _isTemp;
              _cid = map_params.get("cid");
              _cver = map_params.get("cver");
              _downloadUrl = map_params.get("url");
              // Only the presence of the temp key counts; its value is ignored.
              _isTemp = map_params.containsKey("temp");
              // With temp, cver 1.0 scanned at millis 12345 gives version 1.0.12345, so each scan
              // yields a new version and file name. Without temp the version is cver itself.
              final String ver = _isTemp ? _cver + "." + System.currentTimeMillis() : _cver;
              final String cid = _cid;
              final String jsonUrl =
                  map_params.containsKey("jsonUrl") ? map_params.get("jsonUrl") : "";
              final String cver = _cver;
              if (map_params.containsKey("jsonUrl")) {
                LoggerFactory.getTraceLogger().debug(TAG, "use mock json");
              }

              // A missing or empty cid, cver or url throws into the outer catch, which logs it and
              // shows it as a toast.
              if (TextUtils.isEmpty(_cid) || TextUtils.isEmpty(_cver)
                  || TextUtils.isEmpty(_downloadUrl)) {
                throw new Exception("some param empty");
              }

              final PreviewDownloadRequest downloadRequest = new PreviewDownloadRequest();
              downloadRequest.setDownloadUrl(_downloadUrl);
              downloadRequest.setCardId(_cid);
              downloadRequest.setVersion(ver);
              if (_isTemp) {
                // Only temp requests carry the plain cver as the fuzzy version, alongside the
                // timestamped version.
                downloadRequest.setFuzzyVersion(_cver);
              }

              downloadRequest.setSuffix(".zip");
              String zipFileName = cid + "@"
                  + ver.replace(".", "_") + downloadRequest.getSuffix();
              if (!zipFileName.equals(new File(zipFileName).getName())) {
                throw new Exception("some param invalid");
              }
              downloadRequest.setFileName(zipFileName);
              PreViewDownloader.getInstance().addDownload(downloadRequest,
                  new PreviewDownloadCallback() {
                    @Override
                    public void onFailed(PreviewDownloadRequest downloadRequest, int rpcCode,
                        String tip) {
                      // A failed download shows the downloader's tip, and no card is created.
                      showScanError(activity, "download error: " + tip);
                    }

                    @Override
                    public void onFinish(PreviewDownloadRequest downloadRequest, String filePath) {
                      // cid, ver and the portrait screen width go into the options here, through
                      // the same sequence of calls the RPC path makes.
                      final c_2 options = new c_2();
                      options.g(cid);
                      options.h(ver);
                      options.i(MFSystemInfo.getPortraitScreenWidth());
                      options.f(0);
                      if (!TextUtils.isEmpty(jsonUrl)) {
                        PreviewDownloadRequest downloadJsonRequest = new PreviewDownloadRequest();
                        downloadJsonRequest.setDownloadUrl(jsonUrl);
                        downloadJsonRequest.setCardId(cid);
                        downloadJsonRequest.setVersion(ver);
                        if (_isTemp) {
                          downloadJsonRequest.setFuzzyVersion(cver);
                        }
                        downloadJsonRequest.setSuffix(".json");
                        downloadJsonRequest.setFileName(cid + "@"
                            + ver.replace(".", "_")
                            + downloadJsonRequest.getSuffix());
                        PreViewDownloader.getInstance().addDownload(downloadJsonRequest,
                            new PreviewDownloadCallback() {
                              @Override
                              public void onFinish(PreviewDownloadRequest downloadRequest,
                                  String jsonPath) {
                                String data = FileUtils.read(jsonPath);
                                try {
                                  // If the file does not parse, the error is logged and the card
                                  // is still created, just without this data object.
                                  JSONObject dataObject = JSON.parseObject(data);
                                  options.e(dataObject);
                                  LoggerFactory.getTraceLogger().debug(TAG,
                                      "mock data: " + dataObject.toJSONString());
                                } catch (Exception e) {
                                  LoggerFactory.getTraceLogger().error(TAG, "parse json error", e);
                                }
                                createCard(options, activity);
                              }
                            });
                      } else {
                        options.e(new JSONObject()); // 空的
                        createCard(options, activity);
                      }
                    }
                  });
            } catch (Exception e) {
              String errorMsg = "qrcode size error: " + uri + "\n" + e.getMessage();
              LoggerFactory.getTraceLogger().error(TAG, errorMsg);
              showScanError(activity, errorMsg);
            }
          } else {
            // 走预览逻辑，一般情况
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  final JSONObject result = rpc(uri.toString());
                  final c_2 options = new c_2();

                  // The card id and version are read from the reply's cardId and cardVersion
                  // fields.
                  String cardId = JSONUtils.getString(result, "cardId", "");
                  String version = JSONUtils.getString(result, "cardVersion", "");
                  options.g(cardId);
                  options.h(version);
                  options.i(MFSystemInfo.getPortraitScreenWidth());
                  options.f(0);

                  String mockData = JSONUtils.getString(result, "mockData", "");
                  // The mockData field holds JSON as text and is parsed a second time here; a
                  // parse failure goes to the catch below.
                  JSONObject data = JSON.parseObject(mockData);
                  options.e(data);
                  createCard(options, activity);
                } catch (Exception e) {
                  LoggerFactory.getTraceLogger().error(TAG, "preview rpc error", e);
                  // A failure in the RPC, in parsing or in requesting the card shows its message
                  // as a toast.
                  showScanError(activity, "preview error: " + e.getMessage());
                }
              }
            }).start();
          }
        } else {
          showScanError(activity, "scan error, result is null");
        }
      }
    });
  }

  private static void createCard(final c_2 options, final Activity activity) {
    // The engine calls back once loading ends; only CubeCardResultSucc forwards the card.
    CubeCardLoadInfoCallback callback = new CubeCardLoadInfoCallback() {
      @Override
      public void onLoaded(b_2 cubeCard, CCardType cCardType, c_2 cubeCardOptions,
          CubeCardResultCode cubeCardResultCode) {
        if (CubeCardResultCode.CubeCardResultSucc == cubeCardResultCode) {
          // The card is only queued here. It is rendered once CubePreviewActivity.start has a
          // consumer thread running.
          CubePreviewActivity.postCard(cubeCard);
        } else {
          showScanError(activity, "create card error");
        }
      }
    };

    // Loading is handed to the engine obtained from CubeService, and the result comes back through
    // the callback rather than as a return value.
    CubeService.instance().getEngine().loadCard(options, callback);
  }
}
