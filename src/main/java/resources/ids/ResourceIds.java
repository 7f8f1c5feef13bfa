/*
 * Holds one resource id in a public, mutable static field.
 */
package resources.ids;

public abstract class ResourceIds {
    public static int resourceId = 2131363984;
}
