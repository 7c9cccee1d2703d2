/*
 * Scores a masked matrix with penalty rules and decides, for each mask pattern, which cells are
 * masked. Only cells equal to 1 count as dark. computePenalty combines only the row and column run
 * scores. The block, finder and balance scores are separate methods that a caller must add itself.
 */
package qrcode.matrix;

/**
 * The 8 mask patterns and the penalty rules used to rate a masked matrix.
 */

final class MaskUtil {

    /**
     * Penalty rule1 applied to both rows and columns.
     */
    static int computePenalty(ByteMatrix matrix) {
    	return runLengthPenalty(matrix, true) + 
    			runLengthPenalty(matrix, false);
    }

    /**
     * Penalty rule1: consecutive modules in a row/column
     */
    private static int runLengthPenalty(ByteMatrix matrix,
				boolean isHorizontal) {

    	// Horizontal mode walks each row; vertical mode walks each column, reading
    	// cells[pos][line].
    	int numLines = isHorizontal ? matrix.getHeight() : matrix.getWidth();
		int lineLength = isHorizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] cells = matrix.getCells();
		
		int penalty = 0;
		byte prev, current;
        for (int line = 0; line < numLines; line++) {
            int run = 0;
            prev = -1;
            for (int pos = 0; pos < lineLength; pos++) {
                current = isHorizontal ? cells[line][pos] : cells[pos][line];
                if (current == prev) {
                    run++;
                } else {
                    // A run is scored only when it ends, at 3 points plus 1 for each cell beyond
                    // 5: a run of 7 scores 3 + 7 - 5 = 5.
                    if (run >= 5) {
                        penalty += 3 + run - 5;
                    }
                    run = 1;
                    prev = current;
                }
            }
            // A run that reaches the end of the line never hits the else branch, so it is scored
            // here.
            if (run >= 5) {
                penalty += 3 + run - 5;
            }
        }
        return penalty;
    }

    /**
     * Penalty rule2: 2x2 blocks of modules with the same value
     */
    static int blockPenalty(ByteMatrix matrix) {
    	byte[][] cells = matrix.getCells();
    	int width = matrix.getWidth();
    	int height = matrix.getHeight();
    	
		int count = 0;
		// Blocks overlap, so a uniform 3x3 area counts 4 blocks and adds 12.
		for (int y = 0; y < height - 1; y++) {
			byte[] row = cells[y];
			for (int x = 0; x < width - 1; x++) {
				byte value = row[x];
				if (value == row[x + 1] && value == cells[y + 1][x] && 
						value == cells[y + 1][x + 1]) {
					count++;
				}
			}
		}
		return 3 * count;
    }

    /**
     * Penalty rule3: finder-like pattern in row/column
     */
    static int finderPenalty(ByteMatrix matrix) {
    	byte[][] cells = matrix.getCells();
    	byte[] row;
    	int width = matrix.getWidth();
    	int height = matrix.getHeight();
    	
    	int count = 0;
    	// Here x indexes rows and y indexes columns.
    	for (int x = 0; x < height; x++) {
    		for (int y = 0; y < width; y++) {	
    			// Each position is tested as the start of a 1011101 run, both horizontally and
    			// vertically. The run counts only if the 4 cells before it or the 4 cells after it
    			// hold no dark cell. Ranges past an edge are clipped, so a run touching the border
    			// passes that test.
    			row = cells[x];
    			//check horizontal
    			if (y + 6 < width && row[y] == 1 && row[y + 1] == 0 && 
    					row[y + 2] == 1 && row[y + 3] == 1 && row[y + 4] == 1 &&
    					row[y + 5] == 0 && row[y + 6] == 1 && 
    					(isRowClear(row, y - 4, y) || 
    					isRowClear(row, y + 7, y + 11))) {
    				count++;
    			}
    			
    			//check vertical
    			if (x + 6 < height && cells[x][y] == 1 && 
    					cells[x + 1][y] == 0 && cells[x + 2][y] == 1 && 
    					cells[x + 3][y] == 1 && cells[x + 4][y] == 1 &&
    					cells[x + 5][y] == 0 && cells[x + 6][y] == 1 &&
    					(isColumnClear(cells, y, x - 4, x) || 
    					isColumnClear(cells, y, x + 7, x + 11))) {
    				count++;
    			}
    		}
    	}
    	return 40 * count;
    }

    /**
     * Penalty rule4: proportion of dark modules in entire matrix
     */
    static int balancePenalty(ByteMatrix matrix) {
    	byte[][] cells = matrix.getCells();
    	byte[] row;
    	int width = matrix.getWidth();
    	int height = matrix.getHeight();
    	
        int darkCount = 0;

        for (int y = 0; y < height; y++) {
        	row = cells[y];
        	for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    darkCount++;
                }
            }
        }

        int total = matrix.getHeight() * matrix.getWidth();
        // Integer division floors the deviation to whole 10% steps: in a 21x21 matrix (441 cells)
        // with 250 dark cells, |500 - 441| * 10 / 441 = 1, giving 10.
        return Math.abs(darkCount * 2 - total) * 10 / total * 10;
    }

    static boolean isMasked(int maskPattern, int x, int y) {
        int bits;
        switch (maskPattern) {
            case 0: bits = (x + y) & 0x1; break;
            case 1: bits = y & 0x1; break;
            case 2: bits = x % 3; break;
            case 3: bits = (x + y) % 3; break;
            case 4: bits = ((y / 2) + (x / 3)) & 0x1; break;
            case 5: bits = x * y % 3 + ((x * y) & 0x1); break;
            case 6: bits = ((x * y) % 3 + (x * y & 0x1)) & 0x1; break;
            case 7: bits = ((x * y) % 3 + (x + y & 0x1)) & 0x1; break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        // A cell is masked when its formula yields 0. For example, pattern 0 masks (1,1) since
        // (1+1) & 1 = 0, and pattern 2 masks every x divisible by 3.
        return bits == 0;
    }
    
    private static boolean isRowClear(byte[] row, int begin, int end) {
    	// Checks the half-open range [begin, end) after clipping it to the row, so an empty
    	// clipped range counts as clear.
    	begin = Math.max(begin, 0);
    	end = Math.min(end, row.length);
    	for (int j = begin; j < end; j++) {
    		if (row[j] == 1) {
    			return false;
    		}
    	}
		return true;
	}
    
    private static boolean isColumnClear (byte[][] cells, int column, int
			 begin, int end) {
    	begin = Math.max(begin, 0);
    	end = Math.min(end, cells.length);
    	for (int i = begin; i < end; i++) {
    		if (cells[i][column] == 1) {
    			return false;
    		}
    	}
    	return true;
    }

}
