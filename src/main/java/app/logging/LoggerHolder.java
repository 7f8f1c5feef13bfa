/*
 * Holds a single shared Logger2, created when the class loads.
 */
package app.logging;

public abstract class LoggerHolder {
    public static final Logger2 logger = new Logger2();
}
