package app.avi;

/** A parsed AVI chunk. */
interface AviChunk {

    /** The chunk's fourCC as a little-endian int, e.g. 'avih'. */
    int getType();
}
