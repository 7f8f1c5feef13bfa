/*
 * Abstract class with no members, so subclasses get only Object's methods.
 */
package com.melvonex.whilelife.aichat;

public abstract class AiChatDelegate {
}
