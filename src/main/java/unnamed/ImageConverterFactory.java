/*
 * Holds several small adapters, plus static helpers for percent-encoding and decoding and for
 * splitting query strings. The int mode set at construction picks the behaviour of apply and
 * createComponent. Mode 2 reads backend rows from a Cursor, mode 3 passes a byte array through,
 * and every other mode turns a captured frame and its request into an ImagePacket. The same object
 * also answers CamcorderProfile lookups, wall-clock time and a two-step permission check.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;

public final class ImageConverterFactory implements ValueMapper, Serializer, CamcorderProfileAccess, LibraryResolver, Clock, ComponentFactory, ComponentResolver {
    public static final ImageConverterFactory IMAGE_CONVERTER = new ImageConverterFactory(1);
    public static final ImageConverterFactory CURSOR_BACKEND_READER = new ImageConverterFactory(2);
    public static final ImageConverterFactory BYTE_ARRAY_PASSTHROUGH = new ImageConverterFactory(3);
    /**
     * This is read only by apply and createComponent. The three shared instances use 1, 2 and 3,
     * and each of them reaches createComponent's default branch.
     */
    public final int mode;

    public ImageConverterFactory(int i) {
        this.mode = i;
    }

    // Bits of i3: 1 and 2 select the default start and end, 8, 16, 32 and 64 switch off the encoding options
    public static String urlEncode(String str, int i, int i2, String str2, int i3) {
        int codePointAt;
        // z allows code points of 128 and above to pass unencoded. It is cleared by bit 64.
        boolean z = true;
        if ((i3 & 1) != 0) {
            i = 0;
        }
        if ((i3 & 2) != 0) {
            i2 = str.length();
        }
        // i4 non-zero allows an existing '%' through and drops tab, LF, FF and CR. i5 non-zero
        // lets '%' through only when it starts a valid %XX escape.
        int i4 = (i3 & 8) != 0 ? 0 : 1;
        int i5 = (i3 & 16) != 0 ? 0 : 1;
        // While z2 is true, '+' is not copied as is. It becomes "+" again or "%2B", depending on
        // i4.
        boolean z2 = (i3 & 32) == 0;
        if ((i3 & 64) != 0) {
            z = false;
        }
        int i6 = i;
        // Fast scan: this advances past every code point that needs no change and stops at the
        // first one that does.
        while (i6 < i2 && (codePointAt = str.codePointAt(i6)) >= 32 && codePointAt != 127 && (codePointAt < 128 || z) && !TextUtil.containsChar(str2, (char) codePointAt) && (codePointAt != 37 || (i4 != 0 && (i5 == 0 || isPercentEncodedAt(i6, i2, str)))) && !(codePointAt == 43 && z2)) {
            i6 += Character.charCount(codePointAt);
        }
        // Nothing needed changing, so the range is returned as a substring with no buffer.
        if (i6 == i2) {
            return str.substring(i, i2);
        }
        // The unchanged prefix is copied once, and the slow loop below starts from the first code
        // point that needs work.
        Buffer2 buffer2 = new Buffer2();
        buffer2.appendRange(i, i6, str);
        // Created only when the first code point needs percent-encoding, and reused for every
        // later one.
        Buffer2 buffer22 = null;
        while (i6 < i2) {
            int codePointAt2 = str.codePointAt(i6);
            // When i4 is non-zero, tab, LF, FF and CR fall through without being written, so they
            // vanish from the output. When i4 is zero they reach the encoding branch, because they
            // are below 32.
            if (i4 == 0 || !(codePointAt2 == 9 || codePointAt2 == 10 || codePointAt2 == 12 || codePointAt2 == 13)) {
                if (codePointAt2 == 43 && z2) {
                    buffer2.appendString(i4 != 0 ? "+" : "%2B");
                } else if (codePointAt2 < 32 || codePointAt2 == 127 || ((codePointAt2 >= 128 && !z) || TextUtil.containsChar(str2, (char) codePointAt2) || (codePointAt2 == 37 && (i4 == 0 || (i5 != 0 && !isPercentEncodedAt(i6, i2, str)))))) {
                    if (buffer22 == null) {
                        buffer22 = new Buffer2();
                    }
                    // Each byte buffer22 yields for the code point becomes '%' followed by
                    // HexDigits.DIGITS for the high nibble, then for the low nibble. A space
                    // listed in str2 gives byte 0x20, which writes '%' then DIGITS[2] and
                    // DIGITS[0].
                    buffer22.writeCodePoint(codePointAt2);
                    while (!buffer22.exhausted()) {
                        byte readByte = buffer22.readByte();
                        buffer2.writeByte(37);
                        char[] cArr = HexDigits.DIGITS;
                        buffer2.writeByte((int) cArr[((readByte & 255) >> 4) & 15]);
                        buffer2.writeByte((int) cArr[readByte & 15]);
                    }
                } else {
                    buffer2.writeCodePoint(codePointAt2);
                }
            }
            i6 += Character.charCount(codePointAt2);
        }
        return buffer2.readUtf8();
    }

    /**
     * Both hex digits must lie before i2, so i + 2 must be less than i2. For "%2F" with i = 0 and
     * i2 = 3, this gives 2 < 3, and both digits are checked.
     */
    public static boolean isPercentEncodedAt(int i, int i2, String str) {
        int i3 = i + 2;
        return i3 < i2 && str.charAt(i) == '%' && AudioConstants.hexValue(str.charAt(i + 1)) != -1 && AudioConstants.hexValue(str.charAt(i3)) != -1;
    }

    /**
     * The argument order differs from urlEncode: start, end, flags, then the string. Bits 1 and 2
     * pick the default start and end, and bit 4 stops '+' from becoming a space.
     */
    public static String urlDecode(int i, int i2, int i3, String str) {
        int hexValue;
        if ((i3 & 1) != 0) {
            i = 0;
        }
        if ((i3 & 2) != 0) {
            i2 = str.length();
        }
        boolean z = (i3 & 4) == 0;
        int i4 = i;
        // Fast scan: when the range holds no '%', and no '+' that would be decoded, it is returned
        // as a plain substring.
        while (i4 < i2) {
            char charAt = str.charAt(i4);
            if (charAt != '%' && (charAt != '+' || !z)) {
                i4++;
            } else {
                Buffer2 buffer2 = new Buffer2();
                buffer2.appendRange(i, i4, str);
                while (i4 < i2) {
                    int codePointAt = str.codePointAt(i4);
                    int i5;
                    // A '%' needs two more characters before i2. A '%' near the end, as in "%2" at
                    // the tail, is copied literally.
                    if (codePointAt == 37 && (i5 = i4 + 2) < i2) {
                        hexValue = AudioConstants.hexValue(str.charAt(i4 + 1));
                        int hexValue2 = AudioConstants.hexValue(str.charAt(i5));
                        if (hexValue != -1 && hexValue2 != -1) {
                            // Two valid hex digits form one raw byte, so multi-byte UTF-8
                            // sequences such as "%C3%A9" are joined when readUtf8 runs at the end.
                            buffer2.writeByte((hexValue << 4) + hexValue2);
                            // For '%' charCount is 1, so this resumes just after the second hex
                            // digit.
                            i4 = Character.charCount(codePointAt) + i5;
                        } else {
                            // If either character after '%' is not a hex digit, the '%' is kept
                            // literally and decoding continues with the next character.
                            buffer2.writeCodePoint(codePointAt);
                            i4 += Character.charCount(codePointAt);
                        }
                    } else if (codePointAt == 43 && z) {
                        buffer2.writeByte(32);
                        i4 += Character.charCount(codePointAt);
                    } else {
                        buffer2.writeCodePoint(codePointAt);
                        i4 += Character.charCount(codePointAt);
                    }
                }
                // "a%20b+c" decodes to "a b c" when bit 4 is clear.
                return buffer2.readUtf8();
            }
        }
        return str.substring(i, i2);
    }

    /**
     * Returns a flat list of alternating names and values without decoding them. A segment with no
     * '=' gets a null value, so "a=1&b" gives [a, 1, b, null].
     */
    public static ArrayList parseQueryParams(String str) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // Using <= lets the last segment run to the end of the string. So an empty string gives
        // ["", null], and a trailing '&' adds one more ["", null] pair.
        while (i <= str.length()) {
            int indexOf = TextUtil.indexOf(str, '&', i, 4);
            if (indexOf == -1) {
                indexOf = str.length();
            }
            int indexOf2 = TextUtil.indexOf(str, '=', i, 4);
            // The '=' search is not limited to the current segment, so an '=' found past the next
            // '&' counts as missing.
            if (indexOf2 == -1 || indexOf2 > indexOf) {
                arrayList.add(str.substring(i, indexOf));
                arrayList.add(null);
            } else {
                arrayList.add(str.substring(i, indexOf2));
                arrayList.add(str.substring(indexOf2 + 1, indexOf));
            }
            i = indexOf + 1;
        }
        return arrayList;
    }

    @Override
    public Object transform(Object value) {
        return apply(value);
    }

    @Override
    public CamcorderProfile getCamcorderProfile(int i, int i2) {
        return CamcorderProfile.get(i, i2);
    }

    @Override
    public boolean hasCamcorderProfile(int i, int i2) {
        return CamcorderProfile.hasProfile(i, i2);
    }

    @Override
    public long getTimestamp() {
        // Wall-clock milliseconds, which can jump if the device clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public Object apply(Object obj) {
        // Modes 2 and 3 are listed after default, so every mode other than 2 and 3 takes the frame
        // path.
        switch (this.mode) {
            default:
                ProcessingInput input = (ProcessingInput) obj;
                CloseableResource frame = input.image;
                PlaybackSession session = input.request;
                ExifData exif = null;
                if (BitmapUtils.isJpegFormat(frame.getFormat())) {
                    try {
                        // the parser may throw IOException without declaring it
                        if (false) {
                            throw (IOException) null;
                        }
                        // The buffer is rewound so the whole plane is copied from position 0.
                        // capacity is used as the size, and afterwards the buffer is rewound again
                        // so later readers also start at 0.
                        ByteBuffer buffer = frame.planes()[0].getBuffer();
                        ((Buffer) buffer).rewind();
                        byte[] bArr = new byte[buffer.capacity()];
                        buffer.get(bArr);
                        exif = new ExifData(new ExifInterface(new ByteArrayInputStream(bArr)));
                        ((Buffer) frame.planes()[0].getBuffer()).rewind();
                    } catch (IOException e) {
                        // Any IOException from ExifInterface reading the copied bytes is rethrown
                        // as ExifReadException, so a JPEG with unreadable EXIF yields no packet.
                        throw new ExifReadException("Failed to extract EXIF data.", e);
                    }
                }
                // When this quirk is present, JPEG frames also skip the EXIF-based transform and
                // use the request values unchanged below.
                if (((ImageCaptureRotationOptionQuirk) AppInitializer.service.find(ImageCaptureRotationOptionQuirk.class)) != null) {
                    // with this quirk the EXIF orientation is not applied
                } else if (BitmapUtils.isJpegFormat(frame.getFormat())) {
                    Preconditions2.checkNotNull(exif, "JPEG image must have exif.");
                    Size size = new Size(frame.getWidth(), frame.getHeight());
                    // Only the rotation that EXIF has not already applied is handled here. For
                    // example, a request of 90 with EXIF orientation 90 leaves 0, so the size and
                    // crop stay unrotated.
                    int rotationDegrees = session.rotationDegrees - exif.orientation();
                    // When isSidewaysRotation accepts the normalised angle, width and height are
                    // swapped, so a 4000x3000 frame yields an output size of 3000x4000.
                    if (ImageTransformUtil.isSidewaysRotation(ImageTransformUtil.normalizeDegrees(rotationDegrees))) {
                        size = new Size(size.getHeight(), size.getWidth());
                    }
                    Size size2 = size;
                    Matrix buildTransformMatrix = ImageTransformUtil.buildTransformMatrix(new RectF(0.0f, 0.0f, (float) frame.getWidth(), (float) frame.getHeight()), new RectF(0.0f, 0.0f, (float) size2.getWidth(), (float) size2.getHeight()), rotationDegrees, false);
                    Rect rect = session.cropRect;
                    RectF rectF = new RectF(rect);
                    buildTransformMatrix.mapRect(rectF);
                    // Mapping can flip the rectangle's corners, so the rectangle is sorted before
                    // rounding to whole pixels.
                    rectF.sort();
                    Rect rect2 = new Rect();
                    rectF.round(rect2);
                    // The packet carries the EXIF orientation instead of the requested rotation,
                    // since the remaining difference is built into the matrix.
                    int orientation = exif.orientation();
                    Matrix matrix = session.sensorMatrix;
                    // The request's sensor matrix is copied, so postConcat does not change the
                    // matrix the request still holds.
                    Matrix matrix2 = new Matrix(matrix);
                    matrix2.postConcat(buildTransformMatrix);
                    return new ImagePacket(frame, exif, frame.getFormat(), size2, rect2, orientation, matrix2, frame.metadata() instanceof ForwardingCameraCallback ? ((ForwardingCameraCallback) frame.metadata()).delegate : new ConscryptPlatform2(4));
                }
                // This path runs for non-JPEG frames, or for any frame when the quirk is present.
                // Size, crop, rotation and matrix are passed through unchanged.
                Rect cropRect = session.cropRect;
                int rotationDegrees2 = session.rotationDegrees;
                Matrix sensorMatrix = session.sensorMatrix;
                if (BitmapUtils.isJpegFormat(frame.getFormat())) {
                    Preconditions2.checkNotNull(exif, "JPEG image must have Exif.");
                }
                return new ImagePacket(frame, exif, frame.getFormat(), new Size(frame.getWidth(), frame.getHeight()), cropRect, rotationDegrees2, sensorMatrix, frame.metadata() instanceof ForwardingCameraCallback ? ((ForwardingCameraCallback) frame.metadata()).delegate : new ConscryptPlatform2(4));
            case 2:
                // Each row supplies the backend name in column 1, a priority code in column 2 and
                // optional Base64 extras in column 3. Column 0 is not read.
                Cursor cursor = (Cursor) obj;
                Encoding encoding = SqlSchema.ENCODING;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    String string = cursor.getString(1);
                    // A single row with a null name discards the rows already read and returns
                    // null instead of a partial list.
                    if (string == null) {
                        AppLog.warn("Null backendName");
                        return null;
                    }
                    JobPriority priorityFromValue = PriorityMapping.fromValue(cursor.getInt(2));
                    String string2 = cursor.getString(3);
                    // Flag 0 is Base64.DEFAULT, and a null extras column stays null instead of
                    // becoming an empty array.
                    arrayList.add(new BackendInfo(string, string2 == null ? null : Base64.decode(string2, 0), priorityFromValue));
                }
                return arrayList;
            case 3:
                return (byte[]) obj;
        }
    }

    /**
     * kind is -1 when the permission check is not 0, and 1 when that passes but the op check is
     * not 0. Otherwise it is left as it was.
     */
    @Override
    public ModuleResult resolveLibrary(Context context, String str, PermissionChecker checker) {
        ModuleResult result = new ModuleResult();
        int permission = checker.checkPermission(context, str);
        // secondary always holds the permission result. primary is set only when that check
        // returned 0.
        result.secondary = permission;
        if (permission != 0) {
            result.kind = -1;
        } else {
            int operation = checker.checkPermissionOp(context, str, true);
            result.primary = operation;
            if (operation != 0) {
                result.kind = 1;
            }
        }
        return result;
    }

    @Override
    public Object createComponent(ComponentRegistry componentRegistry) {
        // Only mode 10 builds a ServiceHolder from the registry's set of ComponentType. Every
        // other mode builds a Loader from the registered Context.
        switch (this.mode) {
            case 10:
                return new ServiceHolder(componentRegistry.setOf(ComponentType.class));
            default:
                return new Loader((Context) componentRegistry.get(Context.class));
        }
    }

    @Override
    public MessageInfo resolveOrFail(Class cls) {
        // Every call fails, whatever the class.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public boolean isLazy(Class cls) {
        // No class is reported as lazy, for any argument.
        return false;
    }
}
