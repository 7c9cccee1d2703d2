package qrcode.matrix;

import java.util.Arrays;

/**
 * Two-dimensional byte grid, stored row by row (cells[y][x]).
 */

public final class ByteMatrix{

    private final byte[][] cells;
    private final int width;
    private final int height;

    /**
     * @param width initialized width of the ByteMatrix
     * @param height initialized height of the ByteMatrix
     */
    public ByteMatrix(int width, int height) {
        // Rows come first, so the array is indexed [y][x] while get and set take x before y.
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    /**
     * Fill ByteMatrix with a constant byte
     */
    public void fill(byte value) {
        for (byte[] aByte : cells) {
            Arrays.fill(aByte, value);
        }
    }

    public byte get(int x, int y) {
        return cells[y][x];
    }

    /**
     * Returns the live backing array; writes through it change this matrix.
     */
    public byte[][] getCells() {
        return cells;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void set(int x, int y, int value) {
        // Only the low 8 bits are kept; for example, 257 stores 1.
        cells[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean flag) {
        cells[y][x] = (byte) (flag ?  1: 0);
    }

    /**
     * Return the matrix as text, one row per line; cells other than 0 and 1 are blank
     */
    @Override
    public String toString() {
        // Capacity estimate only: two characters per cell plus two, so a 3x2 matrix gets 14, and
        // the builder grows if needed.
        int size = width * 2 * height + 2;
        StringBuilder builder = new StringBuilder(size);
        for (int y = 0 ; y < height; y ++) {
            byte[] row = cells[y];
            for (int x = 0; x < width; x ++) {
                switch (row[x]) {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    default:
                        builder.append("  ");
                        break;
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }

}
