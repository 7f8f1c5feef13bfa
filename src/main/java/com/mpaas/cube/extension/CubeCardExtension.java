/*
 * Builds the list of jsapi modules and the list of custom widgets for Cube, choosing entries by
 * which mPaaS components MPInfo reports as present, and hands both lists to the Cube engine in one
 * step. Optional components are reached through reflection: each one's static register method
 * receives a shared list and adds its own entries. The mp module is always first and a mriver
 * entry is always second, as either the bridge-backed class or the local class, with conditional
 * entries after them. initCode makes the whole sequence run at most once.
 */
package com.mpaas.cube.extension;

import com.alipay.mobile.antcube.CubeService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.h_2;
import com.mpaas.ai.action.extensions.MAExtensions;
import com.mpaas.ai.action.extensions.MaCustomWidget;
import com.mpaas.core.impl.MPInfo;
import com.mpaas.cube.extension.jsapi.ariver.MPJsapiCubeModule;
import com.mpaas.cube.extension.jsapi.ariver.rpc.MPJsapiCubeModuleLocal;
import com.mpaas.cube.extension.jsapi.mp.MPCubeModule;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * Mpaas Cube扩展功能提供模块。
 * <p>用于为Cube注册默认生效的jsapi与自定义组件，按已引入的组件决定注册内容。</p>
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class CubeCardExtension {

  private static final String TAG = "MPCube_Extension";
  /**
   * Moves forward only, from NOT_INIT to INITIALIZED, and is never reset anywhere in this class.
   */
  private static volatile int initCode = 0;      // 0 - not init, 1 - initializing, 2 - initialized
  private static final int NOT_INIT     = 0;
  private static final int INITIALIZING = 1;
  private static final int INITIALIZED  = 2;

  private CubeCardExtension() {}

  /**
   * 启动扩展功能内容，此功能是线程安全的，可以通过多线程重复调用。
   * <b>（注意：此处为阻塞调用，不推荐在主线程中调用。）</b>
   */
  public synchronized static void init() {
    // init is synchronized, so a second caller waits for the running call to finish. It then
    // returns here, because the finally block has already set INITIALIZED.
    if (initCode != NOT_INIT) {
      // 已启动，不再重复启动
      return;
    }
    initCode = INITIALIZING;

    long startTime = System.currentTimeMillis();
    try {
      LoggerFactory.getTraceLogger().debug(TAG, "mpaas cube jsapi extension start.");
      // Both lists are filled in place, by this method and by the register methods invoked below.
      // They reach the engine together at the end.
      List<h_2> methods = new LinkedList<>();
      List<Object> widgets = new LinkedList<>();

      // 优先注册mp的jsapi
      methods.add(new h_2("mpaas_jsapi",
                                MPCubeModule.class.getName(),
                                MPCubeModule.getMethods()));

      // 依据是否引入mriver组件注册相关jsapi
      if (MPInfo.hasComponent("com.mpaas.core.spi.component.mriver")
          || MPInfo.hasComponent("com.mpaas.core.spi.component.Mriver")) {
        LoggerFactory.getTraceLogger().debug(TAG, "cube init mriver jsapi");
        methods.add(new h_2("mriver_jsapi",
                                  MPJsapiCubeModule.class.getName(),
                                  MPJsapiCubeModule.getMethods()));
      } else {
        // Without the mriver component, the entry names MPJsapiCubeModuleLocal as its class but
        // takes its method names from MPJsapiCubeModule.getMethods().
        methods.add(new h_2("mriver_jsapi",
                                  MPJsapiCubeModuleLocal.class.getName(),
                                  MPJsapiCubeModule.getMethods()));
      }

      // 依据条件注册相关jsapi，如果有智能场景使用ss
      if (MPInfo.hasComponent("com.mpaas.core.spi.component.smart-scene")
          || MPInfo.hasComponent("com.mpaas.core.spi.component.SmartScene")) {
        LoggerFactory.getTraceLogger().debug(TAG, "cube init ss jsapi");
        // If the component is declared but this class cannot be loaded, Class.forName throws. The
        // catch below then skips every later step, including engine registration, so neither list
        // is registered.
        Method registerJsApi =
            Class.forName("com.mpaas.smartscene.jsapi.SSJsapiModule").getMethod("register", List.class);
        // The register method is static, hence the null receiver; it appends its entries to
        // methods.
        registerJsApi.invoke(null, methods);

        LoggerFactory.getTraceLogger().debug(TAG, "cube init ss widget");
        Method registerWidget =
            Class.forName("com.mpaas.smartscene.widget.SSCustomWidget").getMethod("register", List.class);
        registerWidget.invoke(null, widgets);
      }

      // 初始化自定义组件
      if (MPInfo.hasComponent("com.mpaas.core.spi.component.Mars")) {
        LoggerFactory.getTraceLogger().debug(TAG, "cube init mars widget");
        Method registerWidget =
            Class.forName("com.mpaas.mars.cube.MarsCustomWidget").getMethod("register", List.class);
        registerWidget.invoke(null, widgets);
      }

      if (MPInfo.hasComponent("com.mpaas.core.spi.component.F2native")) {
        LoggerFactory.getTraceLogger().debug(TAG, "cube init f2native widget");
        Method registerWidget =
            Class.forName("com.antgroup.antv.f2.mpaas.F2NativeCustomWidget").getMethod("register", List.class);
        registerWidget.invoke(null, widgets);
      }

      if (MPInfo.hasComponent("com.mpaas.core.spi.component.MpaasAi")) {
        LoggerFactory.getTraceLogger().debug(TAG, "cube init mpaas ai jsapi");
        // These two classes are referenced directly, yet they are still called through reflection
        // with the same register(List) shape as the optional components.
        Method registerJsApi = MAExtensions.class.getMethod("register", List.class);
        registerJsApi.invoke(null, methods);
        Method registerWidget = MaCustomWidget.class.getMethod("register", List.class);
        registerWidget.invoke(null, widgets);
      }

      // Reached only if every earlier step succeeded. The raw List cast lets the List<Object> of
      // widgets be passed to registerWidgets.
      CubeService.instance().getEngine().registerModules(methods);
      CubeService.instance().getEngine().registerWidgets((List) widgets);

    } catch (Exception e) {
      // Errors are logged and not rethrown, so a caller of init cannot tell a failed run from a
      // successful one.
      LoggerFactory.getTraceLogger().error(TAG, "mpaas cube jsapi extension error.", e);
    } finally {
      long endTime = System.currentTimeMillis();
      LoggerFactory.getTraceLogger().debug(TAG, "mpaas cube jsapi extension end, cost: " + (endTime - startTime));
      // Set in finally, so a failed run also counts as done, and later calls return without
      // retrying.
      initCode = INITIALIZED;
    }
  }
}
