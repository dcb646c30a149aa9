package com.zallaren.common.tool.codec;

/**
 * Base32 (RFC 4648) on BaseCodec: five bytes become eight characters, '=' pads the last block.
 * With hex set, the "extended hex" alphabet 0-9A-V is used, else A-Z2-7.
 */
public class Base32Codec extends BaseCodec {
    private final String alphabet;
    private long bits;

    public Base32Codec(boolean hex) {
        super(5, 8, 0, 0);
        alphabet = hex ? "0123456789ABCDEFGHIJKLMNOPQRSTUV" : "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    }

    @Override
    protected boolean isInAlphabet(byte value) {
        return value > 0 && alphabet.indexOf(value) >= 0;
    }

    @Override
    void encodeBlock(byte[] data, int offset, int length) {
        if (eof) {
            return;
        }
        if (length < 0) {
            eof = true;
            if (modulus > 0) {
                int chars = (modulus * 8 + 4) / 5;
                long value = bits << (chars * 5 - modulus * 8);
                ensureCapacity(8);
                for (int i = chars - 1; i >= 0; i--) {
                    buffer[writePos++] = (byte) alphabet.charAt((int) (value >> (i * 5)) & 31);
                }
                for (int i = chars; i < 8; i++) {
                    buffer[writePos++] = pad;
                }
            }
            bits = 0;
            return;
        }
        for (int i = 0; i < length; i++) {
            bits = (bits << 8) | (data[offset + i] & 0xff);
            if (++modulus == 5) {
                ensureCapacity(8);
                for (int j = 7; j >= 0; j--) {
                    buffer[writePos++] = (byte) alphabet.charAt((int) (bits >> (j * 5)) & 31);
                }
                modulus = 0;
                bits = 0;
            }
        }
    }

    @Override
    void decodeBlock(byte[] data, int offset, int length) {
        if (eof) {
            return;
        }
        for (int i = 0; i < length; i++) {
            byte b = data[offset + i];
            if (b == pad) {
                break;
            }
            int value = b > 0 ? alphabet.indexOf(b) : -1;
            if (value >= 0) {
                bits = (bits << 5) | value;
                if (++modulus == 8) {
                    ensureCapacity(5);
                    for (int j = 4; j >= 0; j--) {
                        buffer[writePos++] = (byte) (bits >> (j * 8));
                    }
                    modulus = 0;
                    bits = 0;
                }
            }
        }
        if (length < 0) {
            eof = true;
            int count = modulus * 5 / 8;
            ensureCapacity(count);
            for (int j = count - 1; j >= 0; j--) {
                buffer[writePos++] = (byte) (bits >> (modulus * 5 - count * 8 + j * 8));
            }
            modulus = 0;
            bits = 0;
        }
    }
}
