/*
 * Holds two byte arrays by reference. The fields never change, but whoever holds the arrays can
 * still change their contents.
 */
package qrcode.matrix;

/**
 * Immutable pair of byte arrays.
 */

final class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
