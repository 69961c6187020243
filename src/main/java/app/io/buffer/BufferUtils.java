/*
 * Reads text lines from an okio Buffer and matches byte prefixes against it, working on the
 * buffer's segments directly. readLine takes the index of a line's '\n' and consumes the line
 * together with its terminator. select walks the Options trie across the circular segment list
 * starting at head. It uses local positions only and never calls read or skip.
 */
package app.io.buffer;

import java.io.EOFException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import okio.Buffer;
import okio.Options;
import okio.Segment;

public final class BufferUtils {

    /**
     * Holds the digit byte for each value 0 to 15 at that index; for example, index 11 holds 'b'.
     */
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGITS = bytes;
    }

    public static final String readLine(final Buffer buffer, final long newline) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        // A '\r' can only come before a newline at index 1 or higher. At index 0 the line is
        // empty, and this check avoids calling getByte(-1).
        if (newline > 0) {
            long lineEnd = newline - 1;
            // a '\r' before the '\n' is dropped together with it
            if (buffer.getByte(lineEnd) == '\r') {
                String line = buffer.readString(lineEnd, Charsets.UTF_8);
                buffer.skip(2L);
                return line;
            }
        }
        // For example, "ab\n" with newline 2 returns "ab" and skips the '\n'. "ab\r\n" with
        // newline 3 takes the branch above instead, reading 2 bytes and skipping 2.
        String line = buffer.readString(newline, Charsets.UTF_8);
        buffer.skip(1L);
        return line;
    }

    /**
     * Walks the trie of the options over the bytes of the buffer and returns the index
     * of the matched option, -1 if none matches, or -2 when {@code truncated} is set and
     * the buffer ends before a decision can be made.
     */
    public static final int select(Buffer buffer, final Options options, boolean truncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            return truncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // Each trie node starts with two ints: scanOrSelect, then the option index that ends there
        // or -1. A negative scanOrSelect means a scan of that many bytes followed by one next
        // step. Otherwise it counts the select bytes, which are followed by the same number of
        // next steps.
        int[] trie = options.getTrie$okio();
        Segment segment = head;
        int matchIndex = -1;
        int triePos = 0;
        scan:
        while (true) {
            int scanOrSelect = trie[triePos++];
            int possibleMatch = trie[triePos++];
            // Keeping the last complete option means a longer prefix that diverges later still
            // returns the shorter match.
            if (possibleMatch != -1) {
                matchIndex = possibleMatch;
            }
            // Null means the previous step used up the last byte. The node header above was still
            // read, so an option ending exactly at the end of the buffer is recorded.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // scan node: a run of bytes that must all match
                int scanEnd = scanOrSelect * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return matchIndex;
                    }
                    boolean scanComplete = nextTriePos == scanEnd;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Segments are linked in a circle, so coming back to head means the buffer
                        // is exhausted. If the scan is incomplete, the prefix is truncated. If the
                        // scan is complete, null lets the loop record the next node's match before
                        // it stops.
                        if (segment == head) {
                            if (!scanComplete) {
                                break scan;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // select node: one byte chooses among the children
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                int selectEnd = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectEnd) {
                        return matchIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the matched option's index. A negative one is the negated
            // trie position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (truncated) {
            return -2;
        }
        return matchIndex;
    }
}
