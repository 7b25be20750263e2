/*
 * Gathers unrelated helpers on one class whose behaviour for the interface methods depends on the
 * int mode given at construction. The static methods turn a protocol list into length-prefixed
 * bytes, decode hex text, wrap strings or arrays as ByteString values and test for the Dalvik VM.
 * Two shared instances cover the transform modes, and a lazily created cached instance uses mode
 * 0. The remaining methods log module-install failures and build components from a registry.
 */
package unnamed;

import android.util.Log;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class HexByteHelper implements Serializer, WriterCallback, ComponentFactory, FailureListener {
    public static HexByteHelper cached;
    public static final HexByteHelper PASSTHROUGH;
    public static final HexByteHelper BYTE_ARRAY;
    public final int mode;

    public HexByteHelper(int i1) {
        this.mode = i1;
    }

    static {
        PASSTHROUGH = new HexByteHelper(1);
        BYTE_ARRAY = new HexByteHelper(2);
    }

    @Override
    public Object transform(Object o) {
        // Mode 2 casts to byte[], so a non-array argument throws ClassCastException; every other
        // mode returns the argument unchanged.
        switch (this.mode) {
            case 2:
                return (byte[]) o;
            default:
                return o;
        }
    }

    public static ArrayList protocolNames(List list) {
        ArrayList arrayList = new ArrayList();

        for (Object o : list) {

            // HTTP_1_0 entries are dropped, and the protocolId strings of the rest are then
            // collected in their original order.
            if ((HttpProtocol) o != HttpProtocol.HTTP_1_0) {
                arrayList.add(o);
            }
        }
        List arrayList2 = new ArrayList(CollectionUtils.capacityFor(arrayList));
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {

            arrayList2.add(((HttpProtocol) iterator.next()).protocolId);
        }
        return (ArrayList) arrayList2;
    }

    public static byte[] encodeStrings(List list) throws EOFException {
        Buffer2 tVar = new Buffer2();
        ArrayList arrayList = protocolNames(list);

        for (Object o : arrayList) {
            String s = (String) o;
            int length = s.length();
            // Each name is written as one length byte followed by its UTF-8 text, e.g. "ab"
            // becomes 0x02 'a' 'b', and the buffer is then read out whole as a single array.
            tVar.writeByte(length);
            tVar.writeUtf8(s);
        }
        long j;

        j = tVar.size();
        return tVar.readByteArray(j);
    }

    public static ByteString fromHex(String str) {
        // Only even-length input is decoded. Each pair of characters becomes one byte with the
        // first character as the high nibble, e.g. "1f" gives 0x1F.
        if (str.length() % 2 == 0) {
            byte[] bArr = new byte[str.length() / 2];
            for (int i1 = 0; i1 < bArr.length; i1++) {
                int i2 = i1 * 2;
                int high = AudioConstants.hexDigit(str.charAt(i2)) << 4;
                bArr[i1] = (byte) (AudioConstants.hexDigit(str.charAt(i2 + 1)) + high);
            }
            return new ByteString(bArr);
        }
        // For odd-length input, null is returned if invalidArgument returns normally.
        AppLog.invalidArgument("Unexpected hex string: ".concat(str));
        return null;
    }

    public static ByteString encodeUtf8(String str) {
        byte[] bytes = str.getBytes(TextCharsets.UTF_8);
        ByteString tpVar = new ByteString(bytes);
        tpVar.I = str;
        return tpVar;
    }

    public static void init() {
        ensureInstance();
    }

    /**
     * Synchronized so that threads calling here for the first time at the same moment still create
     * only one cached instance.
     */
    public static synchronized void ensureInstance() {

        if (cached == null) {
            cached = new HexByteHelper(0);
        }
    }


    @Override
    public void onFailure(Exception exc) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exc);
    }

    @Override
    public Object createComponent(ComponentRegistry container) {
        // Mode 9 returns a fresh ReferenceRegistry. Every other mode first looks up the
        // ReferenceRegistry in the container and then returns a new ImageConverterFactory(0).
        switch (mode) {

            case 9:
                return new ReferenceRegistry();
            default:
                Class aClass = ReferenceRegistry.class;
                ReferenceRegistry registry = (ReferenceRegistry) container.get(aClass);
                return new ImageConverterFactory(0);
        }
    }


    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    public static ByteString wrap(byte[] bArr) {
        ByteString tpVar = ByteString.J;
        int length = bArr.length;
        int length2 = bArr.length;
        // The offset 0 and the count are checked against the array length first, and the
        // ByteString then gets its own copy, so later writes to bArr do not reach it.
        AudioConstants.checkOffsetAndCount(length2, 0L, length);
        return new ByteString(Arrays.copyOf(bArr, length));
    }
}
