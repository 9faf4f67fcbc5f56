package media;

/** A subtitle decoder that turns the bytes of one sample into a subtitle. */
public abstract class SubtitleDecoder {

    private final String name;

    protected SubtitleDecoder(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Decodes the first {@code length} bytes of {@code data}; {@code reset} is set when the sample is
     * a random access point, so no earlier state is kept.
     */
    public abstract Subtitle decode(byte[] data, int length, boolean reset);
}
