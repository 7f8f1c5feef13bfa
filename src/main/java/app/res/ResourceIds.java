package app.res;

/** Android 资源 id */
public abstract class ResourceIds {

    /**
     * This is public and non-final, so any caller may reassign it at runtime.
     */
    public static int resourceId = 2131363981;
}
