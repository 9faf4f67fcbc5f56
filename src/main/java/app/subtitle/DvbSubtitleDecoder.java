/*
 * Builds one page decoder from two unsigned shorts read from the first setup buffer, first the
 * page id and then the ancillary page id. The same decoder is reused across decode calls, and each
 * result is wrapped as a subtitle.
 */
package app.subtitle;

import java.util.List;

import util.ByteReader;

import media.SubtitleDecoder;
import media.Subtitle;

public final class DvbSubtitleDecoder extends SubtitleDecoder {
    public final DvbPageDecoder decoder;

    public DvbSubtitleDecoder(List<byte[]> csdBuffers) {
        super("DvbDecoder");
        ByteReader r = new ByteReader(csdBuffers.get(0));
        int pageId = r.readUnsignedShort();
        int ancillaryPageId = r.readUnsignedShort();
        decoder = new DvbPageDecoder(pageId, ancillaryPageId);
    }

    @Override
    public Subtitle decode(byte[] data, int offset, boolean rap) {
        // A true rap resets the shared decoder before decoding, so state from earlier calls does
        // not carry into this one.
        if (rap) decoder.reset();
        return new DvbSubtitleOutput(decoder.decode(data, offset));
    }
}
