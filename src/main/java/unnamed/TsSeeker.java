/*
 * Finds seek positions in an MPEG transport stream by PCR time. It peeks up to 112800 bytes past
 * the current input position, which is 600 packets of 188 bytes, and scans packets on the PCR PID.
 * Each PCR is put through the timestamp adjuster and compared with the target.
 */
package unnamed;

import java.io.IOException;

public final class TsSeeker implements Seeker {
    private static final long SEARCH_BYTES = 112800;
    public final ParsableByteArray packetBuffer;
    public final int pcrPid;
    public final TimestampAdjuster timestampAdjuster;

    public TsSeeker(int i, TimestampAdjuster timestampAdjuster, int i2) {
        this.pcrPid = i;
        this.timestampAdjuster = timestampAdjuster;
        this.packetBuffer = new ParsableByteArray();
    }

    @Override
    public void release() {
        // Releases the buffered bytes by pointing the buffer at an empty array.
        this.packetBuffer.reset(Util.EMPTY_BYTE_ARRAY, 0);
    }

    @Override
    public SeekResult searchForSeekPosition(ExtractorInput extractorInput, long j) throws IOException {
        long position = extractorInput.getPosition();
        // The peek is bounded by the bytes left before the input's length.
        int min = (int) Math.min(SEARCH_BYTES, extractorInput.getLength() - position);
        this.packetBuffer.reset(min);
        byte[] data = this.packetBuffer.getData();
        ((ExtractorInputStream) extractorInput).peekFully(data, 0, min, false);
        ParsableByteArray parsableByteArray2 = this.packetBuffer;
        int limit = parsableByteArray2.limit();
        long j3 = -1;
        long j4 = -9223372036854775807L;
        long j5 = -1;
        while (parsableByteArray2.bytesLeft() >= 188) {
            int findSyncBytePosition = TsUtil.findSyncBytePosition(parsableByteArray2.getData(), parsableByteArray2.getPosition(), limit);
            // The scan stops when a whole 188-byte packet no longer fits after the sync byte.
            int i = findSyncBytePosition + 188;
            if (i > limit) {
                break;
            }
            long readPcrFromPacket = TsUtil.readPcrFromPacket(parsableByteArray2, findSyncBytePosition, this.pcrPid);
            if (readPcrFromPacket != -9223372036854775807L) {
                long adjustTsTimestamp = this.timestampAdjuster.adjustTsTimestamp(readPcrFromPacket);
                if (adjustTsTimestamp > j) {
                    if (j4 != -9223372036854775807L) {
                        return SeekResult.seekTo(position + j3);
                    }
                    return SeekResult.foundTime(adjustTsTimestamp, position);
                } else if (100000 + adjustTsTimestamp > j) {
                    return SeekResult.seekTo(position + findSyncBytePosition);
                } else {
                    j3 = findSyncBytePosition;
                    j4 = adjustTsTimestamp;
                }
            }
            parsableByteArray2.setPosition(i);
            // Records the end of the last whole packet, used as the offset when no PCR passes the
            // target.
            j5 = i;
        }
        // If no PCR passed the target, reports the last one seen with that packet end, or NONE if
        // there was none.
        return j4 != -9223372036854775807L ? SeekResult.foundTimeAt(j4, position + j5) : SeekResult.NONE;
    }
}
