/*
 * Holds one IConnectionController in a static field that the whole process shares; getController
 * returns null until setConnectionController is called.
 */
package com.mpaas.ai.connection;

public class ConnectionManager {
    private static IConnectionController sConnectionController;

    public static IConnectionController getController() {
        return sConnectionController;
    }

    public static void setConnectionController(IConnectionController controller) {
        sConnectionController = controller;
    }
}
