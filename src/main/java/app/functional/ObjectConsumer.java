package app.functional;

/**
 * An object consumer returning no results.
 */
public interface ObjectConsumer {

    /**
     * Performs this operation to the given input object.
     *
     * @param input the input to the operation.
     */
    void accept(Object input);

}
