package resource.ids;

/**
 * ResourceIds used within code.
 */
public abstract class ResourceIds {

    /**
     * Non-final, so the id is read at runtime and can be reassigned.
     */
    public static int animationViewId = R.id.animation_view;

}
