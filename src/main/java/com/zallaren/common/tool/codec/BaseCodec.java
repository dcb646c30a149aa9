/*
 * Encodes or decodes a whole byte array in one pass by driving a subclass's block methods over a
 * shared output buffer. encode and decode first reset all state, pass the full input to
 * encodeBlock or decodeBlock, then call it again with length -1 so the subclass can flush a
 * partial block, and finally copy the buffered bytes out through readResults. Subclasses call
 * ensureCapacity before writing at writePos, and can carry state between the two calls in modulus,
 * modPos and eof. The String overloads go through UTF-8.
 */
package com.zallaren.common.tool.codec;

public abstract class BaseCodec {
    private int readPos;
    protected byte[] buffer;
    protected int modulus;
    protected int modPos;
    protected boolean eof;
    protected int writePos;
    protected final byte pad = 61;
    protected final int lineLength;
    private final int encodedBlockSize;
    private final int unencodedBlockSize;
    private final int lineSeparatorLength;

    protected BaseCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Wrapping is off (0) unless both lineLength and lineSeparatorLength are positive.
        // Otherwise the length is rounded down to whole encoded blocks, so 77 with an encoded
        // block size of 4 becomes 76.
        this.lineLength = lineLength > 0 && lineSeparatorLength > 0 ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    private int available() {
        return this.buffer != null ? this.writePos - this.readPos : 0;
    }

    private int defaultBufferSize() {
        return 8192;
    }

    /**
     * Copies at most length bytes from readPos and advances readPos. Once everything written has
     * been read, the buffer is dropped, so a later call returns -1 if eof is set and 0 if not.
     */
    private int readResults(byte[] target, int offset, int length) {
        if (this.buffer != null) {
            int min = Math.min(available(), length);
            System.arraycopy(this.buffer, this.readPos, target, offset, min);
            this.readPos += min;
            if (this.readPos >= this.writePos) {
                this.buffer = null;
            }
            return min;
        } else if (this.eof) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Grows the buffer one step when it is missing or cannot hold size more bytes past writePos.
     */
    protected void ensureCapacity(int size) {
        if (this.buffer == null || this.buffer.length < this.writePos + size) {
            growBuffer();
        }
    }

    /**
     * The first allocation is 8192 bytes and rewinds both positions. Later calls double the array
     * and keep the existing bytes at the same offsets.
     */
    private void growBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[defaultBufferSize()];
            this.writePos = 0;
            this.readPos = 0;
            return;
        }
        byte[] larger = new byte[(this.buffer.length * 2)];
        System.arraycopy(this.buffer, 0, larger, 0, this.buffer.length);
        this.buffer = larger;
    }

    private void reset() {
        this.buffer = null;
        this.writePos = 0;
        this.readPos = 0;
        this.modulus = 0;
        this.modPos = 0;
        this.eof = false;
    }

    public String encodeToString(byte[] data) {
        return ByteStrings.toUtf8String(encode(data));
    }

    public byte[] decode(String text) {
        return decode(ByteStrings.toUtf8Bytes(text));
    }

    abstract void decodeBlock(byte[] data, int offset, int length);

    abstract void encodeBlock(byte[] data, int offset, int length);

    public byte[] encode(byte[] data) {
        // The reset is needed because the instance keeps its buffer and positions from the
        // previous call.
        reset();
        if (data == null || data.length == 0) {
            return data;
        }
        encodeBlock(data, 0, data.length);
        // a negative length signals the end of input
        encodeBlock(data, 0, -1);
        // After the reset readPos is 0, so writePos is the full output length.
        byte[] result = new byte[this.writePos];
        readResults(result, 0, result.length);
        return result;
    }

    public byte[] decode(byte[] data) {
        reset();
        if (data == null || data.length == 0) {
            return data;
        }
        decodeBlock(data, 0, data.length);
        // a negative length signals the end of input
        decodeBlock(data, 0, -1);
        byte[] result = new byte[(this.writePos - this.readPos)];
        readResults(result, 0, result.length);
        return result;
    }

    protected abstract boolean isInAlphabet(byte value);

    /**
     * Returns true at the first byte that is the pad or in the subclass alphabet. A null array, or
     * one with no such byte, gives false.
     */
    protected boolean containsBase64Data(byte[] data) {
        if (data == null) {
            return false;
        }
        // 61 is the '=' pad byte
        for (byte value : data) {
            if (61 == value || isInAlphabet(value)) {
                return true;
            }
        }
        return false;
    }
}
