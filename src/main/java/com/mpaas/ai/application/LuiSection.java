/*
 * Wraps one SectionInfo and prints it in toString. getAgent, getQuery and getLuiInstance return
 * null here, so a section gives no route back to its instance.
 */
package com.mpaas.ai.application;

import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.kernel.model.SectionInfo;

public class LuiSection {
    private SectionInfo sectionInfo;

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public Agent getAgent() {
        return null;
    }

    public Query getQuery() {
        return null;
    }

    public LuiInstance getLuiInstance() {
        return null;
    }

    public void release() {

    }

    @Override
    public String toString() {
        return "LuiSection{" +
                "sectionInfo=" + sectionInfo +
                '}';
    }
}
