package logcollect;

/** Receives a collected log report. */
public interface LogCollectListener {

    /** @return whether the report was taken; on false the reported file is kept. */
    boolean logCollect(String json);
}
