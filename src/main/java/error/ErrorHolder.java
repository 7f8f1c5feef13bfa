package error;

/** Something that carries the error it failed with. */
public interface ErrorHolder {
    Throwable getError();
}
