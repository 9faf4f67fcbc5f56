/*
 * Keeps subtitle state across calls. decode splits a packet into segments and stores regions,
 * CLUTs and objects by id until reset or a mode-change page, then renders every region that the
 * latest page composition places. Rendering fills each region with its background code and paints
 * the top and bottom fields of each placed object through a Painter, which turns run-length codes
 * into CLUT colours. Positions are then scaled by the display size. One Bits reader does all
 * parsing and yields zeros past its limit, and those zeros are what end the run-length loops on
 * short data.
 */
package app.subtitle;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.Subtitle.Cue;

/**
 * Decodes the subtitling segments of one DVB page (ETSI EN 300 743): page and region compositions,
 * colour look-up tables, run-length coded objects and the display definition. CLUTs and objects may
 * also come from the ancillary page. Each decode returns the page's regions as bitmap cues.
 */
public final class DvbPageDecoder {

    /**
     * Segment type codes from each header; any other type is skipped.
     */
    private static final int SEGMENT_PAGE = 0x10;
    private static final int SEGMENT_REGION = 0x11;
    private static final int SEGMENT_CLUT = 0x12;
    private static final int SEGMENT_OBJECT = 0x13;
    private static final int SEGMENT_DISPLAY = 0x14;

    /**
     * A page state with this value clears every stored region, CLUT and object.
     */
    private static final int PAGE_STATE_MODE_CHANGE = 2;

    /**
     * Segments for either id are parsed, but page, region and display segments count only from
     * pageId.
     */
    private final int pageId;
    private final int ancillaryPageId;

    /**
     * Kept by id across decode calls, so a later packet can place regions or objects that came
     * earlier.
     */
    private final SparseArray<Region> regions = new SparseArray<>();
    private final SparseArray<Clut> cluts = new SparseArray<>();
    private final SparseArray<ObjectData> objects = new SparseArray<>();
    /**
     * Placements from the latest page segment; render draws only these, in this order.
     */
    private List<PageRegion> pageRegions = Collections.emptyList();
    /**
     * Display size and window offset, used in render to turn pixel positions into fractions.
     */
    private int displayWidth;
    private int displayHeight;
    private int windowLeft;
    private int windowTop;

    public DvbPageDecoder(int pageId, int ancillaryPageId) {
        this.pageId = pageId;
        this.ancillaryPageId = ancillaryPageId;
        // Sets the defaults, so decoding works before any display definition arrives.
        reset();
    }

    /** Forgets the page, its regions, CLUTs and objects, and the display definition. */
    public void reset() {
        regions.clear();
        cluts.clear();
        objects.clear();
        pageRegions = Collections.emptyList();
        // 720 by 576 applies until a display segment sets another size.
        displayWidth = 720;
        displayHeight = 576;
        windowLeft = 0;
        windowTop = 0;
    }

    /** Reads the segments in the first {@code limit} bytes of {@code data}; returns the page's cues. */
    public List<Cue> decode(byte[] data, int limit) {
        Bits in = new Bits(data, limit);
        // Each segment has a six-byte header that starts with a 0x0F sync byte. The scan stops at
        // the first non-sync byte or when fewer than six bytes remain.
        while (in.bitsLeft() >= 48 && in.read(8) == 0x0F) {
            int type = in.read(8);
            int page = in.read(16);
            int length = in.read(16);
            // Length counts payload bytes after the header. A segment that would run past the
            // limit ends the scan, and what was already parsed is kept.
            int end = in.bytePosition() + length;
            if (end > limit) break;
            if (page == pageId || page == ancillaryPageId) {
                // This reader ends at the segment end, so a parser that reads too far gets zeros
                // rather than the next segment's bytes.
                Bits segment = new Bits(data, end);
                segment.seek(in.bytePosition());
                parseSegment(type, page == pageId, segment);
            }
            // Jumps to the next header whatever the parser consumed.
            in.seek(end);
        }
        // Renders even when no segment matched, giving cues from the state already held.
        return render();
    }

    /**
     * CLUTs and objects may come from the ancillary page too; compositions and the display come
     * only from the own page.
     */
    private void parseSegment(int type, boolean ownPage, Bits in) {
        switch (type) {
            case SEGMENT_PAGE:
                if (ownPage) parsePage(in);
                break;
            case SEGMENT_REGION:
                if (ownPage) parseRegion(in);
                break;
            case SEGMENT_CLUT:
                parseClut(in);
                break;
            case SEGMENT_OBJECT:
                parseObject(in);
                break;
            case SEGMENT_DISPLAY:
                if (ownPage) parseDisplay(in);
                break;
            default:
                break;
        }
    }

    private void parsePage(Bits in) {
        in.skip(8 + 4); // time-out, version
        // Two state bits follow, then two reserved bits.
        int state = in.read(2);
        in.skip(2);
        if (state == PAGE_STATE_MODE_CHANGE) {
            // A mode change starts a new epoch: nothing decoded before it is kept.
            regions.clear();
            cluts.clear();
            objects.clear();
        }
        // Each placement is six bytes: region id, a reserved byte, then 16-bit x and y. A shorter
        // remainder is ignored.
        List<PageRegion> list = new ArrayList<>();
        while (in.bitsLeft() >= 48) {
            int id = in.read(8);
            in.skip(8);
            list.add(new PageRegion(id, in.read(16), in.read(16)));
        }
        // Replaces the previous list, so a region left out of this page is no longer rendered.
        pageRegions = list;
    }

    private void parseRegion(Bits in) {
        // A new Region replaces any earlier one with the same id, dropping its object list.
        Region region = new Region();
        int id = in.read(8);
        in.skip(4); // version
        region.fill = in.read(1) == 1;
        in.skip(3);
        region.width = in.read(16);
        region.height = in.read(16);
        in.skip(3); // level of compatibility
        // In render, depth 3 selects the 8-bit tables, 2 the 4-bit ones and any other value the
        // 2-bit ones.
        region.depth = in.read(3);
        in.skip(2);
        region.clutId = in.read(8);
        // Background codes per depth; render uses only the one matching the depth, and only when
        // fill is set.
        region.code8 = in.read(8);
        region.code4 = in.read(4);
        region.code2 = in.read(2);
        in.skip(2);
        // Each entry is six bytes: 16-bit id, 2-bit type, 2-bit provider, 12-bit x, 4 reserved
        // bits and 12-bit y. Types 1 and 2 add two more bytes.
        while (in.bitsLeft() >= 48) {
            int objectId = in.read(16);
            int objectType = in.read(2);
            in.skip(2); // provider
            int x = in.read(12);
            in.skip(4);
            int y = in.read(12);
            if (objectType == 1 || objectType == 2) in.skip(16); // character colours
            region.objects.add(new PageRegion(objectId, x, y));
        }
        regions.put(id, region);
    }

    private void parseClut(Bits in) {
        int id = in.read(8);
        in.skip(8); // version, reserved
        // An existing CLUT is updated in place, so entries from several segments accumulate; a new
        // one starts from the defaults.
        Clut clut = cluts.get(id);
        if (clut == null) {
            clut = new Clut();
            cluts.put(id, clut);
        }
        while (in.bitsLeft() >= 48) {
            int entry = in.read(8);
            // The flags say which of the 2-, 4- and 8-bit tables take this entry.
            boolean in2 = in.read(1) == 1;
            boolean in4 = in.read(1) == 1;
            boolean in8 = in.read(1) == 1;
            in.skip(4);
            int y, cr, cb, t;
            // The full-range flag selects 8-bit components. Otherwise the reduced fields are
            // scaled up, so a 6-bit Y of 63 becomes 252 and a 2-bit T of 3 becomes 192.
            if (in.read(1) == 1) {
                y = in.read(8);
                cr = in.read(8);
                cb = in.read(8);
                t = in.read(8);
            } else {
                y = in.read(6) << 2;
                cr = in.read(4) << 4;
                cb = in.read(4) << 4;
                t = in.read(2) << 6;
            }
            // A Y of 0 gives a fully transparent entry. Otherwise alpha is 255 - T, so T = 0 is
            // opaque.
            int color = y == 0 ? 0 : yCrCbToArgb(y, cr, cb, 255 - t);
            // Entries past the sizes of the 2- and 4-bit tables are left out of them.
            if (in2 && entry < 4) clut.clut2[entry] = color;
            if (in4 && entry < 16) clut.clut4[entry] = color;
            if (in8) clut.clut8[entry] = color;
        }
    }

    private void parseObject(Bits in) {
        int id = in.read(16);
        in.skip(4); // version
        int codingMethod = in.read(2);
        boolean nonModifying = in.read(1) == 1;
        in.skip(1);
        // Objects coded as character strings are left out: they need the receiver's fonts.
        if (codingMethod != 0) return;
        // Field lengths in bytes; the field data starts at the next byte boundary.
        int topLength = in.read(16);
        int bottomLength = in.read(16);
        byte[] top = in.readBytes(topLength);
        // With no bottom field, the top field's data paints the bottom lines too.
        byte[] bottom = bottomLength > 0 ? in.readBytes(bottomLength) : top;
        objects.put(id, new ObjectData(nonModifying, top, bottom));
    }

    private void parseDisplay(Bits in) {
        in.skip(4); // version
        boolean window = in.read(1) == 1;
        in.skip(3);
        // Sizes are sent minus one, so 719 and 575 give 720 by 576.
        displayWidth = in.read(16) + 1;
        displayHeight = in.read(16) + 1;
        if (window) {
            // Only the window's left and top are kept; its right edge is skipped and its bottom is
            // not read.
            windowLeft = in.read(16);
            in.skip(16);
            windowTop = in.read(16);
        } else {
            windowLeft = 0;
            windowTop = 0;
        }
    }

    private List<Cue> render() {
        List<Cue> cues = new ArrayList<>();
        for (PageRegion placed : pageRegions) {
            Region region = regions.get(placed.id);
            // Placements of unknown or empty regions are skipped.
            if (region == null || region.width == 0 || region.height == 0) continue;
            Clut clut = cluts.get(region.clutId);
            // A region whose CLUT has not arrived uses the default tables.
            if (clut == null) clut = new Clut();
            int[] colors = region.depth == 3 ? clut.clut8 : region.depth == 2 ? clut.clut4 : clut.clut2;
            int[] pixels = new int[region.width * region.height];
            if (region.fill) {
                // The fill code indexes the region's own table, so code4 = 1 on a 4-bit region
                // fills with clut4[1].
                int fillCode = region.depth == 3 ? region.code8 : region.depth == 2 ? region.code4 : region.code2;
                java.util.Arrays.fill(pixels, colors[fillCode]);
            }
            // Objects paint in list order, so later ones cover earlier ones; unknown objects are
            // skipped.
            for (PageRegion object : region.objects) {
                ObjectData data = objects.get(object.id);
                if (data == null) continue;
                // The top field paints lines y, y+2 and so on, and the bottom field paints y+1,
                // y+3 and so on.
                paintField(data.top, data.nonModifying, region, colors, pixels, object.x, object.y);
                paintField(data.bottom, data.nonModifying, region, colors, pixels, object.x, object.y + 1);
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, region.width, region.height, Bitmap.Config.ARGB_8888);
            // Each value is a fraction of the display. For example, x 180 plus window left 0 on a
            // 720-wide display gives 0.25.
            cues.add(new Cue(bitmap,
                    (float) (windowLeft + placed.x) / displayWidth,
                    (float) (windowTop + placed.y) / displayHeight,
                    (float) region.width / displayWidth,
                    (float) region.height / displayHeight));
        }
        return cues;
    }

    /** Paints one field of an object: every other line of the region from line {@code y}. */
    private static void paintField(byte[] field, boolean nonModifying, Region region, int[] colors,
            int[] pixels, int x0, int y) {
        // Default maps from smaller to larger codes; blocks 0x20 to 0x22 replace them for the rest
        // of this field only.
        int[] map2To4 = {0x0, 0x7, 0x8, 0xF};
        int[] map2To8 = {0x00, 0x77, 0x88, 0xFF};
        int[] map4To8 = new int[16];
        // The default 4-to-8 map repeats the nibble, so 5 becomes 0x55.
        for (int i = 0; i < 16; i++) map4To8[i] = i * 0x11;
        Painter painter = new Painter(region, colors, pixels, nonModifying, x0, y);
        Bits in = new Bits(field, field.length);
        // Each block starts with a type byte, and an unknown type ends the field.
        while (in.bitsLeft() >= 8) {
            switch (in.read(8)) {
                case 0x10:
                    // On 4- and 8-bit regions, 2-bit codes go through a map; on 2-bit regions they
                    // index the table directly.
                    painter.map = region.depth == 3 ? map2To8 : region.depth == 2 ? map2To4 : null;
                    paint2Bit(in, painter);
                    break;
                case 0x11:
                    painter.map = region.depth == 3 ? map4To8 : null;
                    // On a 2-bit region, 4-bit codes are shifted right by 2, so 13 becomes 3.
                    painter.shift = region.depth == 1 ? 2 : 0;
                    paint4Bit(in, painter);
                    break;
                case 0x12:
                    painter.map = null;
                    // Smaller depths keep the top bits of 8-bit codes: shift 4 turns 0xA7 into 10,
                    // and shift 6 turns it into 2.
                    painter.shift = region.depth == 3 ? 0 : region.depth == 2 ? 4 : 6;
                    paint8Bit(in, painter);
                    break;
                case 0x20:
                    map2To4 = readMap(in, 4, 4);
                    break;
                case 0x21:
                    map2To8 = readMap(in, 4, 8);
                    break;
                case 0x22:
                    map4To8 = readMap(in, 16, 8);
                    break;
                case 0xF0:
                    // End of line: the next line of this field is two region lines down.
                    painter.nextLine();
                    break;
                default:
                    return;
            }
            // The shift lasts only for the block that set it.
            painter.shift = 0;
        }
    }

    /**
     * Reads size entries of the given bit width each, for example four 4-bit values for the 2-to-4
     * map.
     */
    private static int[] readMap(Bits in, int size, int bits) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) map[i] = in.read(bits);
        return map;
    }

    /**
     * After a 0 code, a 1 bit gives 3-10 pixels of a new code. Bits 0,1 give one pixel of code 0.
     * Bits 0,0 then 1, 2 or 3 give two pixels of code 0, 12-27 pixels or 29-284 pixels of a new
     * code, and 0,0 then 0 ends the string.
     */
    private static void paint2Bit(Bits in, Painter painter) {
        while (true) {
            int code = in.read(2);
            int run = 1;
            if (code == 0) {
                if (in.read(1) == 1) {
                    run = 3 + in.read(3);
                    code = in.read(2);
                } else if (in.read(1) == 0) {
                    int next = in.read(2);
                    // Reads past the data give all zeros, which land here and end the loop.
                    if (next == 0) break;
                    if (next == 1) run = 2;
                    else if (next == 2) {
                        run = 12 + in.read(4);
                        code = in.read(2);
                    } else {
                        run = 29 + in.read(8);
                        code = in.read(2);
                    }
                }
            }
            painter.run(code, run);
        }
        // The string ends on a byte boundary, before the next block's type byte.
        in.alignToByte();
    }

    /**
     * After a 0 code, a 0 bit and a 3-bit n give n+2 pixels of code 0, and n = 0 ends the string.
     * Bits 1,0 give 4-7 pixels of a code, and 1,1 then 0-3 give one or two pixels of code 0, or
     * 9-24 or 25-280 pixels of a code.
     */
    private static void paint4Bit(Bits in, Painter painter) {
        while (true) {
            int code = in.read(4);
            int run = 1;
            if (code == 0) {
                if (in.read(1) == 0) {
                    int next = in.read(3);
                    if (next == 0) break;
                    run = next + 2;
                } else if (in.read(1) == 0) {
                    run = 4 + in.read(2);
                    code = in.read(4);
                } else {
                    int next = in.read(2);
                    if (next == 1) run = 2;
                    else if (next == 2) {
                        run = 9 + in.read(4);
                        code = in.read(4);
                    } else if (next == 3) {
                        run = 25 + in.read(8);
                        code = in.read(4);
                    }
                }
            }
            painter.run(code, run);
        }
        in.alignToByte();
    }

    /**
     * After a 0 code, a 0 flag and a 7-bit length give that many pixels of code 0, and length 0
     * ends the string. A 1 flag gives a 7-bit length and an 8-bit code.
     */
    private static void paint8Bit(Bits in, Painter painter) {
        while (true) {
            int code = in.read(8);
            int run = 1;
            if (code == 0) {
                if (in.read(1) == 0) {
                    run = in.read(7);
                    if (run == 0) break;
                } else {
                    run = in.read(7);
                    code = in.read(8);
                }
            }
            painter.run(code, run);
        }
    }

    private static int yCrCbToArgb(int y, int cr, int cb, int alpha) {
        // The result is clamped to 0-255, so Y 128 with Cr and Cb 128 gives grey 128, 128, 128.
        int r = clamp((int) (y + 1.402 * (cr - 128)));
        int g = clamp((int) (y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128)));
        int b = clamp((int) (y + 1.772 * (cb - 128)));
        return argb(alpha, r, g, b);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Packs 8-bit channels into one ARGB int; alpha 255 puts 0xFF in the top byte.
     */
    private static int argb(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Writes runs of pixels along the lines of one field. */
    private static final class Painter {
        final Region region;
        final int[] colors;
        final int[] pixels;
        final boolean nonModifying;
        final int x0;
        int x;
        int y;
        int[] map;
        int shift;

        Painter(Region region, int[] colors, int[] pixels, boolean nonModifying, int x0, int y) {
            this.region = region;
            this.colors = colors;
            this.pixels = pixels;
            this.nonModifying = nonModifying;
            this.x0 = x0;
            this.x = x0;
            this.y = y;
        }

        void run(int code, int length) {
            // With the non-modifying colour flag, code 1 leaves the pixels below as they are.
            boolean paint = !(nonModifying && code == 1);
            // A map translates the raw code; without one the code is shifted instead. The
            // nonModifying test uses the raw code either way.
            int index = map != null ? map[code] : code >> shift;
            // x advances for every pixel of the run, so skipped or clipped pixels still move it.
            // Pixels past the region's width or height are dropped.
            for (int i = 0; i < length; i++, x++) {
                if (paint && x < region.width && y < region.height) {
                    pixels[y * region.width + x] = colors[index];
                }
            }
        }

        void nextLine() {
            x = x0;
            // The two fields interleave, so this field's next line is two region lines below.
            y += 2;
        }
    }

    private static final class PageRegion {
        final int id;
        final int x;
        final int y;

        PageRegion(int id, int x, int y) {
            this.id = id;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One region from its composition segment; objects are placements relative to the region's
     * top-left corner.
     */
    private static final class Region {
        boolean fill;
        int width;
        int height;
        int depth;
        int clutId;
        int code8;
        int code4;
        int code2;
        final List<PageRegion> objects = new ArrayList<>();
    }

    private static final class ObjectData {
        /**
         * top and bottom can be the same array when the object has no bottom field.
         */
        final boolean nonModifying;
        final byte[] top;
        final byte[] bottom;

        ObjectData(boolean nonModifying, byte[] top, byte[] bottom) {
            this.nonModifying = nonModifying;
            this.top = top;
            this.bottom = bottom;
        }
    }

    /** The colour tables of one CLUT, starting from the standard's defaults. */
    private static final class Clut {
        /**
         * Index 0 of every table stays 0, fully transparent. The 2-bit defaults are white, black
         * and grey.
         */
        final int[] clut2 = {0, argb(255, 255, 255, 255), argb(255, 0, 0, 0), argb(255, 127, 127, 127)};
        final int[] clut4 = new int[16];
        final int[] clut8 = new int[256];

        Clut() {
            for (int i = 1; i < 16; i++) {
                // Indices 1-7 are full intensity and 8-15 half. Bits 1, 2 and 4 switch on red,
                // green and blue, so 9 gives opaque red at 127.
                int v = i < 8 ? 255 : 127;
                clut4[i] = argb(255, (i & 1) != 0 ? v : 0, (i & 2) != 0 ? v : 0, (i & 4) != 0 ? v : 0);
            }
            for (int i = 1; i < 256; i++) {
                if (i < 8) {
                    // Indices 1-7 are primaries at alpha 63.
                    clut8[i] = argb(63, (i & 1) != 0 ? 255 : 0, (i & 2) != 0 ? 255 : 0, (i & 4) != 0 ? 255 : 0);
                    continue;
                }
                // Bits 0x01 and 0x10 add 85 and 170 to red, and 0x02/0x20 and 0x04/0x40 do the
                // same for green and blue. For example, 0x13 gives red 255, green 85 and blue 0.
                int r = ((i & 1) != 0 ? 85 : 0) + ((i & 0x10) != 0 ? 170 : 0);
                int g = ((i & 2) != 0 ? 85 : 0) + ((i & 0x20) != 0 ? 170 : 0);
                int b = ((i & 4) != 0 ? 85 : 0) + ((i & 0x40) != 0 ? 170 : 0);
                // Bits 0x80 and 0x08 choose the variant: opaque, alpha 127, lightened to 127 plus
                // half, or halved.
                switch (i & 0x88) {
                    case 0x00:
                        clut8[i] = argb(255, r, g, b);
                        break;
                    case 0x08:
                        clut8[i] = argb(127, r, g, b);
                        break;
                    case 0x80:
                        clut8[i] = argb(255, 127 + r / 2, 127 + g / 2, 127 + b / 2);
                        break;
                    default:
                        clut8[i] = argb(255, r / 2, g / 2, b / 2);
                        break;
                }
            }
        }
    }

    /** Reads bits, most significant first, from a byte array up to a limit. */
    private static final class Bits {
        private final byte[] data;
        private final int limit;
        /**
         * Current position, in bits from the array start.
         */
        private int bit;

        Bits(byte[] data, int limit) {
            this.data = data;
            // The limit never passes the array's end.
            this.limit = Math.min(limit, data.length);
        }

        int bitsLeft() {
            // Turns negative after a skip or seek past the limit.
            return limit * 8 - bit;
        }

        int bytePosition() {
            return bit / 8;
        }

        void seek(int bytePosition) {
            bit = bytePosition * 8;
        }

        void skip(int bits) {
            bit += bits;
        }

        void alignToByte() {
            // Rounds up to a byte boundary, so bit 9 becomes 16; an aligned position stays where
            // it is.
            bit = (bit + 7) / 8 * 8;
        }

        /** Past the limit, reads give 0 bits. */
        int read(int bits) {
            int value = 0;
            for (int i = 0; i < bits; i++, bit++) {
                int b = bit < limit * 8 ? (data[bit >> 3] >> (7 - (bit & 7))) & 1 : 0;
                value = (value << 1) | b;
            }
            return value;
        }

        /**
         * Copies no further than the limit, so the result can be shorter than count, but the
         * position still moves by the full count.
         */
        byte[] readBytes(int count) {
            alignToByte();
            int start = bytePosition();
            int end = Math.min(limit, start + count);
            byte[] out = new byte[Math.max(0, end - start)];
            System.arraycopy(data, start, out, 0, out.length);
            bit = (start + count) * 8;
            return out;
        }
    }
}
