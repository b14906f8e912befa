/*
 * Encodes a non-empty string as a Data Matrix barcode and returns a bit matrix at least as large
 * as the symbol. encode validates the arguments and reads optional shape and size hints. It then
 * turns the text into codewords, picks a symbol size for them, appends error correction and lays
 * the bits out in the data area. buildSymbolMatrix then adds the edge patterns around each data
 * block, and renderMatrix scales and centres the result.
 */
package datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class DataMatrixWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Delegates with no hints, which gives an unconstrained shape and no size limits.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        // Empty input is rejected first, before the format and the dimensions are checked.
        if (!contents.isEmpty()) {
            if (format != BarcodeFormat.DATA_MATRIX) {
                throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
            } else if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
            } else {
                // These defaults apply when hints are null or a key is missing. A hint value of
                // the wrong type fails the cast with ClassCastException.
                SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
                Dimension minSize = null;
                Dimension maxSize = null;
                if (hints != null) {
                    SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                    if (requestedShape != null) {
                        shape = requestedShape;
                    }
                    Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
                    if (requestedMinSize != null) {
                        minSize = requestedMinSize;
                    }
                    Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
                    if (requestedMaxSize != null) {
                        maxSize = requestedMaxSize;
                    }
                }
                String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
                // Picks a symbol size that can hold the encoded codewords within the shape and
                // size constraints.
                SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
                // Appends error-correction codewords to the data codewords, then places the
                // combined bits into a grid of the symbol's data width and height. place() must
                // run before getBit is read.
                DefaultPlacement placement = new DefaultPlacement(ErrorCorrection.encodeECC200(encoded, symbolInfo), symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
                placement.place();
                return buildSymbolMatrix(placement, symbolInfo, width, height);
            }
        } else {
            throw new IllegalArgumentException("Found empty contents");
        }
    }

    // Copies the placed data into the full symbol, adding the alignment patterns around each data region.
    private static BitMatrix buildSymbolMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        // Each data block gains two pattern rows and two pattern columns, so the ByteMatrix uses
        // the full symbol size. With a single 8x8 block, the 8x8 data grid becomes a 10x10 symbol:
        // one top row, eight data rows and one bottom row, each data row holding a left module,
        // eight bits and a right module.
        int dataWidth = symbolInfo.getSymbolDataWidth();
        int dataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        // matrixY is kept apart from y because pattern rows are interleaved with the data rows.
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            // At the start of each block of symbolInfo.matrixHeight data rows, a row of alternating
            // modules is written, starting with an on module at x = 0.
            if (y % symbolInfo.matrixHeight == 0) {
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(x, matrixY, x % 2 == 0);
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                int regionWidth = symbolInfo.matrixWidth;
                // Each block of symbolInfo.matrixWidth data columns starts with a solid on module, so
                // every row is shifted right by one per block.
                if (x % regionWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                // With a left module before each block and a right module after each completed
                // one, data column x in block b lands at output column x + 2b + 1.
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;
                if (x % regionWidth == regionWidth - 1) {
                    // The right edge of each block alternates by data row: on for even y, off for
                    // odd y.
                    matrix.set(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;
            int regionHeight = symbolInfo.matrixHeight;
            // After the last data row of each block, a solid on row closes the block.
            if (y % regionHeight == regionHeight - 1) {
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(x, matrixY, true);
                }
                matrixY++;
            }
        }
        return renderMatrix(matrix, width, height);
    }

    // Scales the symbol up to the requested size and centres it; falls back to the bare symbol size when too small.
    private static BitMatrix renderMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Clamping to the symbol size keeps the scale factor at least 1. For a 10x10 symbol asked
        // at 45x32, multiple = min(4, 3) = 3, left padding = (45 - 30) / 2 = 7 and top padding =
        // (32 - 30) / 2 = 1.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
        // A 10x10 symbol asked at 8x50 gets a 10x10 output with multiple min(1, 5) = 1 and no
        // padding.
        BitMatrix output = (height < matrixHeight || width < matrixWidth) ? new BitMatrix(matrixWidth, matrixHeight) : new BitMatrix(width, height);
        if (height < matrixHeight || width < matrixWidth) {
            leftPadding = 0;
            topPadding = 0;
        }
        output.clear();
        int outputY = topPadding;
        for (int inputY = 0; inputY < matrixHeight; inputY++) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < matrixWidth; inputX++) {
                // Each on module becomes a square of multiple by multiple at the current output
                // position; off modules stay clear.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                outputX += multiple;
            }
            outputY += multiple;
        }
        return output;
    }
}
