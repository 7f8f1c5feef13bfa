/*
 * App manager that holds no state and does nothing. Each lookup returns null, each count or id
 * returns 0, each boolean returns false, and each command is a no-op. CubeApp needs an AppManager
 * to construct its AppNode, and this type meets that need without starting or tracking real apps.
 * Any code that asks it to find, start or list apps gets null back and must handle that.
 */
package com.mpaas.cube.extension.jsapi.ariver.runtime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.security.Accessor;
import com.alibaba.ariver.kernel.api.security.Group;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Stack;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
@SuppressLint("ParcelCreator")
public class MockAppManager implements AppManager {


  @Override
  public App findApp(long token) {
    return null;
  }

  @Override
  public void exitApp(long token) {

  }

  @Override
  public Stack<App> getAppStack() {
    // Returns null rather than an empty stack, so callers that iterate the result need a null
    // check.
    return null;
  }

  @Override
  public App findTopApp() {
    return null;
  }

  @Override
  public App findTopAppById(String appId) {
    return null;
  }

  @Override
  public App startApp(String appId, Bundle extras, Bundle startParams) {
    // Creates nothing and returns null; preCreateApp behaves the same way.
    return null;
  }

  @Override
  public App preCreateApp(String appId, Bundle extras, Bundle startParams) {
    return null;
  }

  @Override
  public App findAppByAppId(String appId) {
    return null;
  }

  @Override
  public App findAppByToken(long appToken) {
    return null;
  }

  @Override
  public long getNodeId() {
    return 0;
  }

  @Override
  public Node getParentNode() {
    return null;
  }

  @Override
  public InstanceType getInstanceType() {
    return null;
  }

  @Override
  public void setParentNode(Node parentNode) {

  }

  @Override
  public Node getChild(long nodeId) {
    return null;
  }

  @Override
  public int getIndexOfChild(Node child) {
    return 0;
  }

  @Override
  public int getChildCount() {
    return 0;
  }

  @Override
  public Node getChildAt(int i) {
    return null;
  }

  /**
   * Children pushed here are dropped; getChild, getChildAt, popChild and peekChild still return
   * null afterwards.
   */
  @Override
  public void pushChild(Node child) {

  }

  @Override
  public boolean removeChild(Node child) {
    return false;
  }

  @Override
  public Node popChild() {
    return null;
  }

  @Override
  public Node peekChild() {
    return null;
  }

  @Override
  public boolean isChildless() {
    return false;
  }

  @Override
  public void onInitialized() {

  }

  @Override
  public Group getGroup() {
    return null;
  }

  @Override
  public void inquiry(List<? extends Permission> permissions, Accessor.InquiryCallback callback) {

  }

  @Override
  public <T extends Node> T bubbleFindNode(Class<T> clazz) {
    return null;
  }

  @Override
  public List<Permission> usePermissions() {
    return null;
  }

  @Override
  public void onFinalized() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing, so a parcelled copy carries no data.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
