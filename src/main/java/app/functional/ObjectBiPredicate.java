package app.functional;

/**
 * An object predicate accepting two objects and producing a boolean.
 */
public interface ObjectBiPredicate {

    /**
     * Evaluates this predicate on the given arguments.
     *
     * @param first  first input object.
     * @param second second input object.
     * @return boolean result of evaluating the predicate.
     */
    boolean test(Object first, Object second);

}
