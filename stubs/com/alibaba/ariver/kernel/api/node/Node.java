// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a node of the app/page tree, with its permission group.
package com.alibaba.ariver.kernel.api.node;

import android.os.Parcelable;

import com.alibaba.ariver.kernel.api.security.Accessor;
import com.alibaba.ariver.kernel.api.security.Group;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;

import java.util.List;

public interface Node extends Parcelable, Accessor {
    long getNodeId();
    Node getParentNode();
    InstanceType getInstanceType();
    void setParentNode(Node parentNode);
    Node getChild(long nodeId);
    int getIndexOfChild(Node child);
    int getChildCount();
    Node getChildAt(int i);
    void pushChild(Node child);
    boolean removeChild(Node child);
    Node popChild();
    Node peekChild();
    boolean isChildless();
    void onInitialized();
    Group getGroup();
    <T extends Node> T bubbleFindNode(Class<T> clazz);
    void onFinalized();
}
