/*
 * Stores two strings as byte arrays and derives arrays from them. transformSecond runs the second
 * bytes through a one-step ByteTransform pipeline; buildPacket runs the first bytes through it,
 * hands the result's length to an EncryptionStream, and returns the bytes of a Digest result over
 * that stream's output.
 */
package com.ogury.analytics;

import java.util.Arrays;
import java.util.LinkedList;

public class PayloadEncoder {

    public PayloadEncoder(String first, String second) {
        // getBytes() uses the platform default charset, so these arrays depend on the runtime's
        // encoding.
        firstBytes = first.getBytes();
        secondBytes = second.getBytes();
    }

    public byte[] firstBytes;
    public byte[] secondBytes;

    public byte[] transformSecond() {
        LinkedList<ByteTransform> transforms = new LinkedList<>();

        transforms.add(new ByteTransformStep());

        byte[] target = secondBytes;


        for (ByteTransform byteTransform : transforms) {
            target = byteTransform.transform(target);

            target =  Arrays.copyOf(target, target.length);
        }

        return target;
    }

    public byte[] buildPacket() {
        LinkedList<ByteTransform> transforms = new LinkedList<>();

        transforms.add(new ByteTransformStep());

        byte[] target = firstBytes;

        for (ByteTransform byteTransform : transforms) {

            target = byteTransform.transform(target);

            target =  Arrays.copyOf(target, target.length);
        }

        int length = target.length;

        Digest sha1Digest = new Digest();
        sha1Digest.setMode(1);

        EncryptionStream gzipRSA = new EncryptionStream();

        gzipRSA.setMode(2);
        gzipRSA.setMode(1);

        // The length goes in as decimal text: 42 transformed bytes become the ASCII bytes of "42".
        gzipRSA.setData(String.valueOf(length).getBytes());

        // Only the length of the transformed bytes is used; the untransformed first bytes are processed.
        return sha1Digest.process(gzipRSA.process(firstBytes)).getBytes();
    }

}
