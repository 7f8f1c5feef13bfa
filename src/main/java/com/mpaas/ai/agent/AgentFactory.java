/*
 * Declares an empty class with no members or behavior.
 */
package com.mpaas.ai.agent;

public class AgentFactory {
}
