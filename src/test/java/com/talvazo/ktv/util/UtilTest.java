/*
 * Checks utilities against known values: Hex and both Base64 encoders are checked against the JDK
 * decoders, dotted version strings are compared, and distances are measured between coordinates.
 */
package com.talvazo.ktv.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talvazo.ktv.util.encoders.Base64Encoder;
import com.talvazo.ktv.util.encoders.Hex;
import com.talvazo.ktv.util.encoders.UrlBase64Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void encodersRoundTripBytes() throws Exception {
        // The bytes include zero, -1, 127 and -128, so sign handling during encoding is exercised.
        byte[] data = {0, -1, 16, 127, -128, 42, 7};
        assertEquals("00ff107f802a07", new String(Hex.encode(data)));
        assertArrayEquals(data, HexFormat.of().parseHex(new String(Hex.encode(data))));
        // Lengths 0 to 7 cover empty input and all three Base64 remainders: 0, 1 and 2 bytes left
        // over.
        for (int len = 0; len <= data.length; len++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n = new Base64Encoder().encode(data, 0, len, out);
            // encode returns the number of bytes it wrote, which must match what reached the
            // stream.
            assertEquals(out.size(), n);
            assertArrayEquals(Arrays.copyOf(data, len), Base64.getDecoder().decode(out.toByteArray()));
            out.reset();
            new UrlBase64Encoder().encode(data, 0, len, out);
            // The URL encoder pads with '.', so the dots are turned into '=' before the JDK URL
            // decoder reads the text.
            String url = out.toString().replace('.', '=');
            assertArrayEquals(Arrays.copyOf(data, len), Base64.getUrlDecoder().decode(url));
        }
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts are compared as numbers: "1.10" beats "1.9" because 10 > 9. Missing parts behave
        // as zero, so "1.0" equals "1" but is lower than "1.0.1".
        assertEquals(1, Integer.signum(Utils.compareVersion("1.10", "1.9")));
        assertEquals(0, Utils.compareVersion("1.0", "1"));
        assertEquals(-1, Integer.signum(Utils.compareVersion("1.0", "1.0.1")));
    }

    @Test
    public void distanceOfKnownPoints() {
        // 赤道上相差一度经度：6378137 * π / 180 米
        assertEquals(111319.4908, LatLonUtil.getDistance(0, 0, 1, 0), 1e-9);
        // The same point twice must give exactly zero.
        assertEquals(0.0, LatLonUtil.getDistance(116.4, 39.9, 116.4, 39.9), 0);
        // 北京天安门到上海人民广场，约 1069 公里
        assertEquals(1069172.981, LatLonUtil.getDistance(116.397, 39.908, 121.475, 31.232), 1e-3);
    }
}
