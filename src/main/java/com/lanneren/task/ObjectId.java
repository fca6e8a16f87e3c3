/*
 * Parses and holds a 24-hex-digit id made of 12 bytes, whose time part MediaCache uses to date
 * cached files. The constructor reverses the byte order and splits the bytes into the counter,
 * machineId and timestamp ints. getTimeMillis undoes the reversal for the time, and toString
 * reverses again to give back the original digits in lower case. compareTo orders by time, then
 * machineId, then counter, and equals also accepts a valid hex String.
 */
package com.lanneren.task;

import java.io.Serializable;
import java.nio.ByteBuffer;

public final class ObjectId implements Serializable, Comparable {
    public ObjectId(final String hex) {
        this(hex, (byte) 0);
    }

    /**
     * Throws IllegalArgumentException for null, wrong-length or non-hex text. The byte argument is
     * not used.
     */
    private ObjectId(String hex, byte b) {
        if (!isValid(hex)) {
            throw new IllegalArgumentException("invalid ObjectId [" + hex + "]");
        }

        byte[] b1 = new byte[12];
        int i = 0;
        for (i = 0; i < b1.length; i++) {
            // Hex byte k is stored at index 11 - k. Reading ints from the start therefore gives
            // counter from hex bytes 11..8, machineId from 7..4 and timestamp from 3..0, each with
            // the later byte as most significant.
            b1[(b1.length - (i + 1))] = (byte) Integer.parseInt(hex.substring(
                    i * 2, i * 2 + 2), 16);
        }

        ByteBuffer bb = ByteBuffer.wrap(b1);
        this.counter = bb.getInt();
        this.machineId = bb.getInt();
        this.timestamp = bb.getInt();
        this.dirty = false;
    }

    /**
     * Checks if a string could be an `ObjectId`.
     * 
     * @param hex
     *            a potential ObjectId as a String.
     * @return whether the string could be an object id
     */
    private static boolean isValid(final String hex) {
        if (hex == null) {
            return false;
        }

        final int len = hex.length();
        if (len != 24) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            char c = hex.charAt(i);
            if (c >= '0' && c <= '9') {
                continue;
            }
            if (c >= 'a' && c <= 'f') {
                continue;
            }
            if (c >= 'A' && c <= 'F') {
                continue;
            }

            return false;
        }

        return true;
    }

    public final long getTimeMillis() {

        int i = this.timestamp;
        // Swaps the four bytes of timestamp, which yields the first eight hex digits read as a
        // big-endian count of seconds. Example: an id starting "00000001" has timestamp
        // 0x01000000, which swaps to 1, giving 1000 ms.
        long result = (i << 24) & ~(0xFFFFFF) | (i << 8) & 0xFF0000
                | (i >> 8) & 0xFF00 | (i >> 24 & 0xFF);

        return result * 1000;
    }

    @Override
    public final int compareTo(final Object obj) {
        final ObjectId other = (ObjectId) obj;
        if (other == null) {
            return -1;
        }

        final long thisTime = getTimeMillis();
        final long otherTime = other.getTimeMillis();

        // An earlier time sorts first. Ties fall through to machineId and then counter, each
        // compared as stored ints with the smaller first.
        final long diff = otherTime - thisTime;
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }

        int x = other.machineId < machineId ? -1 : (other.machineId > machineId ? 1 : 0);
        if (x != 0) {
            return -x;
        }

        x = other.counter < counter ? -1 : (other.counter > counter ? 1 : 0);
        if (x != 0) {
            return -x;
        }

        return 0;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        ObjectId other = null;
        if (o == null) {
            other = null;
        } else if (o instanceof ObjectId) {
            other = (ObjectId) o;
        } else if (o instanceof String) {
            final String oStr = o.toString();
            if (isValid(oStr)) {
                other = new ObjectId(oStr);
            }
        }

        if (other == null) {
            return false;
        }

        return timestamp == other.timestamp
                && machineId == other.machineId
                && counter == other.counter;
    }

    @Override
    public final int hashCode() {
        return timestamp + machineId * 111 + counter * 17;
    }

    @Override
    public final String toString() {
        final byte[] b = new byte[12];
        final ByteBuffer bb = ByteBuffer.wrap(b);

        // by default BB is big endian like we need
        bb.putInt(counter);
        bb.putInt(machineId);
        bb.putInt(timestamp);

        // putInt writes big-endian. Reversing the whole array restores the hex byte order the
        // constructor read.
        for (int i = 0; i < (b.length / 2); i++) {
            byte t = b[i];
            b[i] = b[b.length - (i + 1)];
            b[b.length - (i + 1)] = t;
        }

        StringBuilder buf = new StringBuilder(24);

        for (int i = 0; i < b.length; i++) {
            int x = b[i] & 0xFF;

            String s = Integer.toHexString(x);

            // Pads single-digit bytes so each byte takes two characters, always 24 in total.
            if (s.length() == 1) {
                buf.append("0");
            }

            buf.append(s);
        }

        return buf.toString();
    }

    int counter, machineId, timestamp;

    /*** Is it dirty. */
    boolean dirty;
}
