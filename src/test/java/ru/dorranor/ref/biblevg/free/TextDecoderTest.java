package ru.dorranor.ref.biblevg.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TextDecoderTest {

    // With the class's own (all zero) keys the unshuffle turns each block left by one byte,
    // so each block is stored turned right by one: its last byte (filler) first.
    @Test
    public void decodesBlocksWithTheClassKeys() {
        // With 999 ASCII bytes first, the two-byte "П" is split across the blocks, so the blocks
        // must be joined before the bytes become text.
        String text = new String(new char[999]).replace('\0', 'a') + "Привет, мир";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8); // 1019 bytes; "П" is bytes 999-1000
        // A full block is 1024 bytes, and the last one holds 19 text bytes plus 24 dropped.
        byte[] in = new byte[1024 + 19 + 24];
        System.arraycopy(bytes, 0, in, 1, 1000); // block 1: 1000 text bytes, then 24 dropped
        System.arraycopy(bytes, 1000, in, 1025, 19); // short block 2: 19 text bytes, then 24 dropped
        assertEquals(text, new TextDecoder().decode(in));
    }

    // One short block of 26 bytes keeps 2. The table entries below 26, in table order, are
    // 1, 2, ..., 25, 0; swapping from position 25 down brings byte 25 to position 1.
    // So the text is in[0] ^ maskB[0] ^ maskA[0], then in[25] ^ maskB[25] ^ maskA[1].
    @Test
    public void appliesMasksByPositionAroundTheShuffle() {
        TextDecoder decoder = new TextDecoder();
        for (int n = 0; n < 1024; n++) {
            decoder.maskB[n] = (byte) n;
            decoder.maskA[n] = (byte) (2 * n);
            decoder.shuffleTable[n] = (n + 1) % 1024;
        }
        byte[] in = new byte[26];
        in[0] = 'o';
        // Here maskB[25] is 25 and maskA[1] is 2, so both XOR steps leave 'k'.
        in[25] = 'k' ^ 25 ^ 2;
        assertEquals("ok", decoder.decode(in));
    }

    /**
     * A block keeps its length minus 24, so 23 bytes give a length of -1.
     */
    @Test(expected = NegativeArraySizeException.class)
    public void rejectsInputShorterThan24Bytes() {
        new TextDecoder().decode(new byte[23]);
    }
}
