/*
 * Checks DataMatrixWriter in three ways. A symbol must read back through ZXing's Decoder. A
 * requested size must scale the symbol by a whole factor and centre it in blank padding. Bad input
 * must be refused with exact messages.
 */
package datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

public class DataMatrixWriterTest {

    @Test
    public void encodedSymbolDecodesBack() throws Exception {
        // Asked for no size, the output is the bare symbol, one bit a module.
        BitMatrix symbol = new DataMatrixWriter().encode("Hello", BarcodeFormat.DATA_MATRIX, 0, 0);
        // The five characters need the 12 by 12 symbol.
        assertEquals(12, symbol.getWidth());
        assertEquals(12, symbol.getHeight());
        // Decoder reads a bare module matrix, so this round trip works only because no scaling or
        // padding was added.
        assertEquals("Hello", new Decoder().decode(symbol).getText());
    }

    @Test
    public void largerSizeScalesAndCentresTheSymbol() {
        DataMatrixWriter writer = new DataMatrixWriter();
        BitMatrix symbol = writer.encode("Hello", BarcodeFormat.DATA_MATRIX, 0, 0, null);
        // 12 modules in 100x50: 4 pixels a module, 26 pixels left and 1 pixel top of padding.
        BitMatrix scaled = writer.encode("Hello", BarcodeFormat.DATA_MATRIX, 100, 50, null);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 100; x++) {
                // The symbol covers x from 26 to 73 and y from 1 to 48; each pixel there maps back
                // to module ((x - 26) / 4, (y - 1) / 4), and every other pixel must be blank.
                boolean inside = x >= 26 && x < 74 && y >= 1 && y < 49;
                boolean expected = inside && symbol.get((x - 26) / 4, (y - 1) / 4);
                assertEquals("pixel " + x + "," + y, expected, scaled.get(x, y));
            }
        }
    }

    @Test
    public void refusesEmptyContentsWrongFormatAndNegativeSizes() {
        DataMatrixWriter writer = new DataMatrixWriter();
        // Empty contents are refused even with a wrong format, so the contents check runs before
        // the format check.
        assertEquals("Found empty contents", assertThrows(IllegalArgumentException.class,
                () -> writer.encode("", BarcodeFormat.QR_CODE, 10, 10)).getMessage());
        assertEquals("Can only encode DATA_MATRIX, but got QR_CODE", assertThrows(IllegalArgumentException.class,
                () -> writer.encode("Hello", BarcodeFormat.QR_CODE, 10, 10)).getMessage());
        // Only the negative height is at fault. The message names both dimensions as width x
        // height.
        assertEquals("Requested dimensions can't be negative: 10x-1", assertThrows(IllegalArgumentException.class,
                () -> writer.encode("Hello", BarcodeFormat.DATA_MATRIX, 10, -1)).getMessage());
    }
}
