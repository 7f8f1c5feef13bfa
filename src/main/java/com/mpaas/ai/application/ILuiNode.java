/*
 * Declares a tree node with a numeric ID, a parent link and children that can be reached by ID or
 * index, or used as a stack through push, peek and pop.
 */
package com.mpaas.ai.application;

public interface ILuiNode {

    ILuiNode getChild(long nodeId);

    ILuiNode getChildAt(int index);

    int getChildCount();

    int getIndexOfChild(ILuiNode child);

    ILuiNode getParentNode();

    boolean isChildless();

    ILuiNode peekChild();

    void pushChild(ILuiNode child);

    long getNodeId();

    ILuiNode popChild();

    boolean removeChild(ILuiNode child);

    void setParentILuiNode(ILuiNode parent);

}
