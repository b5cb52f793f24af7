package com.cymevel.kit.secret;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SimpleCipherTest {
    @Test
    public void aReplyWithTheHeadDecodesToWhatWasEncoded() {
        byte[] json = "{\"command\":\"user/active\",\"result\":{\"code\":0}}".getBytes(StandardCharsets.UTF_8);
        byte[] wire = SimpleCipher.ecryptAfterCompressData(json);
        assertFalse(new String(wire, StandardCharsets.ISO_8859_1).contains("command"));

        byte[] reply = new byte[wire.length + 7];
        System.arraycopy("flystm!".getBytes(StandardCharsets.UTF_8), 0, reply, 0, 7);
        System.arraycopy(wire, 0, reply, 7, wire.length);
        assertArrayEquals(json, SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(reply)));
        // a request body carries no head
        assertArrayEquals(json, SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(wire)));
        // what is not of that form decodes to null, which the engine reports as a decoding error
        assertNull(SimpleCipher.decompressAfterdecrypt(json));
    }
}
