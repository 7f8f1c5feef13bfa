package app.functional;

/**
 * An object predicate accepting one object and producing a boolean.
 */
public interface ObjectPredicate {

    /**
     * Evaluates this predicate on the given input parameter.
     *
     * @param input the input parameter.
     * @return boolean result of evaluating the predicate.
     */
    boolean test(Object input);

}
