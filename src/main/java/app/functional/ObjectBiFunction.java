package app.functional;

/**
 * A function accepts two objects and produces a result object.
 */
public interface ObjectBiFunction {

    /**
     * Applies this function to the given arguments.
     *
     * @param first  first argument for the function.
     * @param second second argument for the function.
     * @return the result returned by the function.
     */
    Object apply(Object first, Object second);

}
