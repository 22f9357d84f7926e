package ru.dorranor.ref.biblevg.free;

import java.io.UnsupportedEncodingException;

public class TextDecoder {

    // Undoes the second XOR mask, the per-block shuffle and the first XOR mask,
    // then drops the trailing 24 bytes of every 1024-byte block
    public String decode(byte[] data) {
        int i, loopVar1, loopVar2, loopVar3;
        int length;
        length = data.length;
        for (loopVar1 = 1; loopVar1 <= length; loopVar1++) {
            // The mask index is the 0-based position mod 1024, so byte n takes mask[n % 1024].
            for (loopVar2 = loopVar1 - 1; loopVar2 >= 1024; loopVar2 = loopVar2 - 1024); //loopVar2 = (loopVar1 - 1) mod 1024
            i = data[loopVar1 - 1];
            i = i ^ maskB[loopVar2];
            data[loopVar1 - 1] = (byte) i;
        }
        int[] blockTable = new int[1024];
        int j;
        for (loopVar2 = 0; loopVar2 < data.length; loopVar2 = loopVar2 + 1024) {
            j = 0;
            i = data.length - loopVar2;
            if (i > 1024) {
                i = 1024;
            }

            // For a short last block, only the table entries below its length are kept, in table
            // order, so every swap stays inside the block.
            for (int k = 0; k <= 1023; k++)
                if (shuffleTable[k] < i) {
                    blockTable[j] = shuffleTable[k];
                    j++;
                }
            // The swaps run from the last position down, replaying in reverse the swaps that built
            // the shuffle.
            for (i = i - 1; i >= 0; i--) {
                loopVar3 = data[i + loopVar2];
                data[i + loopVar2] = data[blockTable[i] + loopVar2];
                data[blockTable[i] + loopVar2] = (byte) loopVar3;
            }
        }
        for (loopVar1 = 1; loopVar1 <= length; loopVar1++) {
            for (loopVar2 = loopVar1 - 1; loopVar2 >= 1024; loopVar2 = loopVar2 - 1024); //loopVar2 = (loopVar1 - 1) mod 1024
            i = data[loopVar1 - 1];
            i = i ^ maskA[loopVar2];
            data[loopVar1 - 1] = (byte) i;
        }
        // Извлечение блоков
        byte[] textBytes;
        // Every block, including a partial last one, loses 24 bytes: 2048 bytes give 2048 - (1*24
        // + 24) = 2000. Input shorter than 24 bytes, or a last block under 24 bytes, makes this
        // size negative and throws.
        textBytes = new byte[data.length - ((int) Math.floor((data.length - 1) / 1024) * 24 + 24)];
        j = 0;
        for (i = 0; i < data.length; i++) {
            loopVar1 = (int) Math.floor(i / 1024) * 1024; //часть
            loopVar3 = data.length - loopVar1;
            if (loopVar3 > 1024) {
                loopVar3 = 1024;
            }
            if (i < (loopVar1 + loopVar3) - 24) {
                textBytes[j] = data[i];
                j++;
            }
        }
        String text;
        try {
            text = new String(textBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = "error while decoding";
        }
        return text;
    }

    // XOR key applied last (placeholder for the real 1024 key bytes)
    byte maskA[] = new byte[1024];

    // Block permutation key (placeholder for the real 1024 entries)
    int[] shuffleTable = new int[1024];

    // XOR key applied first (placeholder for the real 1024 key bytes)
    byte maskB[] = new byte[1024];

}
