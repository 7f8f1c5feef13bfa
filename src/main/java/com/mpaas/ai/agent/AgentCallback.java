/*
 * Base lifecycle hooks whose methods all do nothing, so a subclass overrides only the events it
 * cares about.
 */
package com.mpaas.ai.agent;

import com.mpaas.ai.kernel.exception.MAException;

public class AgentCallback {

    public void preCreate() {}
    public void onCreate(Agent agent){
    }

    public  void onStart(){
    }

    public  void onAbort(){
    }

    public  void onError(MAException error){
    }

    public  void onDestroy(){
    }
}
