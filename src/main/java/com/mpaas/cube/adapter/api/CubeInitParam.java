/*
 * Holds the settings used to initialize the Cube engine, as a ComponentInitParam named by NAME. A
 * caller starts from getDefault() or the constructor and chains setters. Each setter stores one
 * value and returns the same instance. The object is then handed on, and the getters only read
 * back what was stored. Fields keep their declared defaults until set: object fields with no
 * initializer stay null, autoInitCube and useDebugPreviewListener start true, and the other flags
 * start false. Setters keep the references they are given, with no copies and no null checks.
 */
package com.mpaas.cube.adapter.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.a_2;
import com.dalvebex.cube.antcrystal.api.e_2;
import com.dalvebex.cube.antcrystal.api.h_2;
import com.dalvebex.cube.antcrystal.api.j_2;
import com.dalvebex.cube.antcrystal.api.k_2;
import com.dalvebex.cube.antcrystal.api.l_2;
import com.dalvebex.cube.platform.handler.ICKConfigHandler;
import com.dalvebex.cube.platform.handler.ICKImageHandler;
import com.dalvebex.cube.platform.handler.ICKLogHandler;
import com.mpaas.core.ComponentInitParam;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Cube引擎初始化参数
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product",
    Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeInitParam extends ComponentInitParam {
  /**
   * Returned by getName, so every instance reports the same component name whatever its settings.
   */
  public static final String NAME = "CUBE";

  /**
   * 默认模板路径
   */
  private String resourcePath;
  /**
   * 当前app内的所有模板路径缓存
   */
  private List<String> resourcePaths;

  /**
   * 是否自动初始化 Cube，默认自动初始化
   */
  private boolean autoInitCube = true;

  /** 引擎配置 */
  private e_2 cubeEngineConfig = null;
  /** Cube 模块模型集合 */
  private Collection<h_2> cubeModuleModels = null;
  /** Widget 信息集合 */
  private Collection<j_2> cubeWidgetInfos = null;
  /** 是否强制初始化 Cube 调试 */
  private boolean forceInitCubeDebug = false;
  /** 是否使用调试预览监听，默认使用 */
  private boolean useDebugPreviewListener = true;
  /** 初始化回调 */
  private CubeInitCallback cubeInitCallback = null;

  /** Config需要实现cube引擎 ConfigHandler接口 */
  private ICKConfigHandler configHandler;
  /** Image需要实现cube引擎 ImageHandler接口 */
  private ICKImageHandler imageHandler;
  /** Rpc需要实现cube引擎 RPCHandler接口 */
  private l_2 rpcHandler;

  /** 主题是否跟随系统 */
  private boolean themeFollowSystem = false;

  /** 默认主题色值信息，普通模式 */
  private Map<String, Integer> normalColorMap;

  /** 默认主题色值信息，深色模式 */
  private Map<String, Integer> darkColorMap;

  /** 默认是否深色模式 */
  private boolean isDarkMode = false;

  /**
   * Stored by setLogHandler and read by getLogHandler; it has no initializer, so it stays null
   * until a caller sets it.
   */
  private ICKLogHandler logHandler;
  /** 异常监听器（不会被读写） */
  private a_2 exceptionListener;
  /** 性能处理器 */
  private k_2 performanceHandler;
  /** 验签公钥 */
  private String signPublicKey = "";
  /** 验签算法 */
  private String signType = "no";

  public String getResourcePath() {
    // Returns the default template path as last set, or null if setResourcePath was never called.
    return resourcePath;
  }

  /**
   * 获取App中所有的模板路径缓存
   */
  public List<String> getResourcePaths() {
    // Returns the same list object that was passed to setResourcePaths, so later changes the
    // caller makes to that list also show up here.
    return resourcePaths;
  }

  public boolean isAutoInitCube() {
    // True unless setAutoInitCube(false) was called.
    return autoInitCube;
  }

  public e_2 getCubeEngineConfig() {
    // Null until setCubeEngineConfig stores a value; the same holds for the two collections below.
    return cubeEngineConfig;
  }

  public Collection<h_2> getCubeModuleModels() {
    return cubeModuleModels;
  }

  public Collection<j_2> getCubeWidgetInfos() {
    return cubeWidgetInfos;
  }

  public boolean isForceInitCubeDebug() {
    return forceInitCubeDebug;
  }

  public boolean isUseDebugPreviewListener() {
    // Starts true, unlike forceInitCubeDebug, which starts false.
    return useDebugPreviewListener;
  }

  public CubeInitCallback getCubeInitCallback() {
    return cubeInitCallback;
  }

  public ICKConfigHandler getConfigHandler() {
    return configHandler;
  }

  public ICKImageHandler getImageHandler() {
    return imageHandler;
  }

  public l_2 getRpcHandler() {
    return rpcHandler;
  }

  public ICKLogHandler getLogHandler() {
    return logHandler;
  }

  public k_2 getPerformanceHandler() {
    return performanceHandler;
  }

  /**
   * 获取cube初始化参数默认对象
   */
  public static CubeInitParam getDefault() {
    // Each call builds a new instance, so two callers never share settings, and the result carries
    // only the field defaults.
    return new CubeInitParam();
  }

  /**
   * 设置默认模板路径
   */
  public CubeInitParam setResourcePath(String resourcePath) {
    this.resourcePath = resourcePath;
    // Returning this lets calls chain, e.g.
    // getDefault().setResourcePath(p).setAutoInitCube(false).setSignType(t).
    return this;
  }

  /**
   * 设置App内所有的模板路径缓存
   */
  public CubeInitParam setResourcePaths(List<String> resourcePaths) {
    // The list is kept by reference; no copy is taken.
    this.resourcePaths = resourcePaths;
    return this;
  }

  /**
   * 设置是否自动初始化 Cube
   */
  public CubeInitParam setAutoInitCube(boolean autoInitCube) {
    this.autoInitCube = autoInitCube;
    return this;
  }

  /**
   * 设置引擎配置
   */
  public CubeInitParam setCubeEngineConfig(e_2 cubeEngineConfig) {
    this.cubeEngineConfig = cubeEngineConfig;
    return this;
  }

  /**
   * 设置 Cube 模块模型集合
   */
  public CubeInitParam setCubeModuleModels(Collection<h_2> cubeModuleModels) {
    this.cubeModuleModels = cubeModuleModels;
    return this;
  }

  /**
   * 设置 Widget 信息集合
   */
  public CubeInitParam setCubeWidgetInfos(Collection<j_2> cubeWidgetInfos) {
    this.cubeWidgetInfos = cubeWidgetInfos;
    return this;
  }

  /**
   * 设置是否强制初始化 Cube 调试
   */
  public CubeInitParam setForceInitCubeDebug(boolean forceInitCubeDebug) {
    this.forceInitCubeDebug = forceInitCubeDebug;
    return this;
  }

  /**
   * 设置是否使用调试预览监听
   */
  public CubeInitParam setUseDebugPreviewListener(boolean useDebugPreviewListener) {
    this.useDebugPreviewListener = useDebugPreviewListener;
    return this;
  }

  /**
   * 设置cube初始化回调
   */
  public CubeInitParam setCubeInitCallback(CubeInitCallback cubeInitCallback) {
    this.cubeInitCallback = cubeInitCallback;
    return this;
  }

  /**
   * ConfigHandler需要实现cube引擎 ConfigHandler接口
   */
  public CubeInitParam setConfigHandler(ICKConfigHandler configHandler) {
    this.configHandler = configHandler;
    return this;
  }

  /**
   * ImageHandler需要实现cube引擎 ImageHandler接口
   */
  public CubeInitParam setImageHandler(ICKImageHandler imageHandler) {
    this.imageHandler = imageHandler;
    return this;
  }

  /**
   * RPCHandler需要实现cube引擎 RPCHandler接口
   */
  public CubeInitParam setRpcHandler(l_2 rpcHandler) {
    this.rpcHandler = rpcHandler;
    return this;
  }

  /**
   * 设置主题默认的色值信息
   * @param colorMap 普通模式下的色值信息
   * @param darkColorMap 深色模式下的色值信息
   */
  public CubeInitParam setThemeDefaultColorMap(Map<String, Integer> colorMap, Map<String, Integer> darkColorMap){
    // Both maps are replaced in one call, so passing null for either one clears that mode's colors
    // even if they were set before.
    normalColorMap = colorMap;
    this.darkColorMap = darkColorMap;
    return this;
  }

  /**
   * 设置主题是否跟随系统
   */
  public CubeInitParam setThemeFollowSystem(boolean themeFollowSystem){
    this.themeFollowSystem = themeFollowSystem;
    return this;
  }

  /**
   * 默认主题模式是否为暗黑模式
   */
  public CubeInitParam setDefaultThemeMode(boolean isDarkMode){
    // Stored in isDarkMode and read back by getDefaultThemeMode, where true means dark mode.
    this.isDarkMode = isDarkMode;
    return this;
  }

  public Map<String, Integer> getNormalColorMap() {
    return normalColorMap;
  }

  public Map<String, Integer> getDarkColorMap() {
    return darkColorMap;
  }

  public boolean isThemeFollowSystem() {
    return themeFollowSystem;
  }

  public boolean getDefaultThemeMode(){
    // Returns the value given to setDefaultThemeMode, or false if it was never called.
    return isDarkMode;
  }
  /**
   * LogHandler需要实现cube引擎 LogHandler 接口
   */
  public CubeInitParam setLogHandler(ICKLogHandler logHandler) {
    this.logHandler = logHandler;
    return this;
  }

  /**
   * 始终返回 null
   */
  public a_2 getExceptionListener() {
    return null;
  }

  /**
   * 传入的异常监听器不会被保存
   */
  public CubeInitParam setExceptionListener(a_2 exceptionListener) {
    return this;
  }

  /**
   * 设置性能处理器
   */
  public CubeInitParam setPerformanceHandler(k_2 performanceHandler) {
    this.performanceHandler = performanceHandler;
    return this;
  }

  /**
   * 获取公钥
   *
   * @return 公钥
   */
  public String getSignPublicKey() {
    // Returns the key as last set by setSignPublicKey; nothing here checks its format.
    return signPublicKey;
  }

  /**
   * 获取验签算法
   *
   * @return 验签算法
   */
  public String getSignType() {
    return signType;
  }

  /**
   * 设置验签使用的公钥
   *
   * @param signPublicKey 公钥
   */
  public CubeInitParam setSignPublicKey(String signPublicKey) {
    this.signPublicKey = signPublicKey;
    return this;
  }

  /**
   * 设置验签使用的算法
   *
   * @param signType 算法
   */
  public CubeInitParam setSignType(String signType) {
    // The value is stored as is; nothing here checks it against known algorithm names.
    this.signType = signType;
    return this;
  }

  @Override
  public String getName() {
    // Overrides the base class's name with NAME so this parameter set is identified as CUBE.
    return NAME;
  }

  /**
   * Cube 初始化的回调接口
   *
   */
  @MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product",
      Product = ":com-mpaas-cube-adapter-cubeadapter")
  public interface CubeInitCallback {
    /**
     * 初始化成功回调
     */
    public void onInit();

    /**
     * 初始化失败回调
     */
    public void onError(Exception ee);
  }
}
