/*
 * Checks MaskUtil's four penalty scores, its eight mask patterns and ByteMatrix storage against
 * values counted by hand on small matrices written as rows of digits.
 */
package qrcode.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Penalties worked out by hand on small matrices. */
public class MaskUtilTest {

    /**
     * Each string is one row and each digit is one cell; the width comes from the first row, so
     * all rows should have the same length.
     */
    private static ByteMatrix rows(String... rows) {
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                m.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void byteMatrixKeepsLowBitsAndPrintsRows() {
        ByteMatrix m = new ByteMatrix(3, 2);
        m.fill((byte) 1);
        // 256 keeps only its low bits and reads back as 0; the 2 set below prints as a blank in
        // toString, while 1 and 0 print as " 1" and " 0".
        m.set(1, 0, 256);
        m.set(2, 1, 2);
        assertEquals(0, m.get(1, 0));
        assertEquals(" 1 0 1\n 1 1  \n", m.toString());
    }

    @Test
    public void runLengthPenaltyCountsRunsOfFiveOrMore() {
        // Row 0: five 0s (3), six 1s (4). Row 1: six 1s (4), six 0s ending the row (4). Columns: none.
        assertEquals(15, MaskUtil.computePenalty(rows("000001111110", "111111000000")));
        // In a 5 by 5 matrix of zeros, each of the 5 rows and 5 columns is a single run of five
        // worth 3 points, so 10 × 3 = 30.
        assertEquals(30, MaskUtil.computePenalty(rows("00000", "00000", "00000", "00000", "00000")));
    }

    @Test
    public void blockPenaltyCountsEachTwoByTwoBlock() {
        // One 2 by 2 block of equal cells scores 3, and blocks may overlap: a 3 by 3 matrix of one
        // value holds four of them, 4 × 3 = 12.
        assertEquals(3, MaskUtil.blockPenalty(rows("001", "001")));
        assertEquals(12, MaskUtil.blockPenalty(rows("000", "000", "000")));
    }

    @Test
    public void finderPenaltyNeedsALightSideOrTheEdge() {
        // The pattern 1011101 touches the left edge and has four light cells after it, so it
        // scores 40, and the vertical copy shows that columns are scanned too.
        assertEquals(40, MaskUtil.finderPenalty(rows("10111010000")));
        assertEquals(40, MaskUtil.finderPenalty(rows("1", "0", "1", "1", "1", "0", "1", "0", "0", "0", "0")));
        // Here 1011101 has only 0010 on each side, so neither side is four light cells or the edge
        // and nothing is scored.
        assertEquals(0, MaskUtil.finderPenalty(rows("001010111010010")));
    }

    @Test
    public void balancePenaltyScoresEachFivePercentStep() {
        // Six dark cells of ten is 60%, two 5% steps from 50%, so 2 × 10 = 20; five of ten is
        // exactly half and scores 0.
        assertEquals(20, MaskUtil.balancePenalty(rows("11111", "10000")));
        assertEquals(0, MaskUtil.balancePenalty(rows("11111", "00000")));
    }

    @Test
    public void maskPatternsFollowTheirFormulas() {
        String at12 = "", at33 = "", at00 = "";
        for (int p = 0; p < 8; p++) {
            // Each string collects the answers of patterns 0 to 7, in that order, for one
            // coordinate pair.
            at12 += MaskUtil.isMasked(p, 1, 2) ? "T" : "F";
            at33 += MaskUtil.isMasked(p, 3, 3) ? "T" : "F";
            at00 += MaskUtil.isMasked(p, 0, 0) ? "T" : "F";
        }
        assertEquals("FTFTFFTF", at12);
        assertEquals("TFTTTFFT", at33);
        assertEquals("TTTTTTTT", at00);
        // Only patterns 0 to 7 exist, so 8 is rejected.
        assertThrows(IllegalArgumentException.class, () -> MaskUtil.isMasked(8, 0, 0));
    }
}
