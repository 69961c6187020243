package app.flow;

public final class BufferDefaults {
    /**
     * The default number of items an operator buffers.
     */
    public static final int bufferSize = 128;
}
