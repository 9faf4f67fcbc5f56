package util;

/** Reads big-endian values from a byte array, front to back. */
public final class ByteReader {

    private final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    /** The next two bytes as an unsigned 16-bit value, the width of a DVB page id. */
    public int readUnsignedShort() {
        int value = ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
