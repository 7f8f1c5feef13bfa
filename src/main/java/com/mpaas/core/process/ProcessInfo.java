/*
 * Works out which process of the app the code is running in and gives it a short alias. The
 * constructor gets the process name once through fetchProcessName, which reaches the hidden
 * ActivityThread API by reflection with findMethod. It then compares that name with the package
 * name and with the ":push", ":tools", ":sss" and ":lite" forms of it. The flags and the alias do
 * not change after construction and are read through the getters.
 */
package com.mpaas.core.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class ProcessInfo {
    private String processName = "";
    private String processAlias = "";
    private boolean mainProcess = false;
    private boolean pushProcess = false;
    private boolean toolsProcess = false;
    private boolean sssProcess = false;
    private boolean liteProcess = false;

    public ProcessInfo(Context context) {
        String packageName = context.getPackageName();
        this.processName = fetchProcessName();
        // Only the sss check is case-sensitive; the others ignore case. If the name is null every
        // comparison is false, because equals and equalsIgnoreCase return false for a null
        // argument.
        this.mainProcess = packageName.equalsIgnoreCase(this.processName);
        this.pushProcess = (packageName + ":push").equalsIgnoreCase(this.processName);
        this.toolsProcess = (packageName + ":tools").equalsIgnoreCase(this.processName);
        this.sssProcess = (packageName + ":sss").equals(this.processName);
        // Lite matches any name that starts with the prefix, e.g. "com.app:lite1". The empty check
        // keeps a null name from reaching startsWith.
        this.liteProcess = !TextUtils.isEmpty(this.processName) && this.processName.startsWith(packageName + ":lite");
        // The first matching branch wins. A null or empty name gives "unknown", and any other name
        // has "package:" removed, so "com.app:web" becomes "web", while a name without that part
        // is kept whole.
        if (this.mainProcess) {
            this.processAlias = "main";
        } else if (this.pushProcess) {
            this.processAlias = "push";
        } else if (this.toolsProcess) {
            this.processAlias = "tools";
        } else if (this.sssProcess) {
            this.processAlias = "sss";
        } else if (this.liteProcess) {
            this.processAlias = "lite";
        } else if (TextUtils.isEmpty(this.processName)) {
            this.processAlias = "unknown";
        } else {
            this.processAlias = this.processName.replace(packageName + ":", "");
        }
    }

    private String fetchProcessName() {
        // The field starts as "", so the reflective lookup runs on the first call; a non-empty
        // name is returned as is afterwards.
        if (!TextUtils.isEmpty(this.processName)) {
            return this.processName;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = findMethod(cls, "currentActivityThread", (Class[]) null);
            // currentActivityThread is static, so it is invoked with a null receiver, and its
            // result is the receiver for getProcessName.
            this.processName = (String) findMethod(cls, "getProcessName", (Class[]) null).invoke(currentActivityThreadMethod.invoke(null, new Object[0]), new Object[0]);
            return this.processName;
        } catch (Throwable th) {
            // Any failure is logged and gives null, which the constructor turns into the alias
            // "unknown" with every flag false.
            Log.e("DexP.ProcessInfo", "getProcessName", th);
            return null;
        }
    }

    // Looks the method up in the class and then in its superclasses.
    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        try {
            // Null parameter types mean a method with no parameters; setAccessible lets non-public
            // methods be invoked.
            Method declaredMethod = parameterTypes == null ? cls.getDeclaredMethod(methodName, new Class[0]) : cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod;
        } catch (NoSuchMethodException e) {
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                // Recursion ends after Object, whose superclass is null, and the exception then
                // carries only the method name.
                return findMethod(superclass, methodName, parameterTypes);
            }
            throw new NoSuchMethodException(methodName);
        }
    }

    public boolean isMainProcess() {
        return this.mainProcess;
    }

    public String getProcessAlias() {
        return this.processAlias;
    }

    public boolean isPushProcess() {
        return this.pushProcess;
    }

    public boolean isToolsProcess() {
        return this.toolsProcess;
    }

    public boolean isSSSProcess() {
        return this.sssProcess;
    }

    public boolean isLiteProcess() {
        return this.liteProcess;
    }
}
