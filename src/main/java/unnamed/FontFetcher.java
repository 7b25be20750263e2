/*
 * Looks up a font provider by authority, checks that it belongs to the expected package and that
 * its signing certificates match one of the request's certificate sets, and only then queries it.
 * fetchFonts reads the request's fields as authority, certificate sets, package name and query
 * string, and returns a FlaggedArray whose state tells a match from a mismatch. query turns each
 * cursor row into a FontRequestResult, filling defaults for absent columns.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.provider.FontsContract.Columns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

// Asks the font provider named by a FontRequest for its fonts.
public abstract class FontFetcher {
    /**
     * Orders shorter arrays first, then by the first differing signed byte: {1} sorts before {0,
     * 0}, and {-1} before {1}.
     */
    private static final Comparator<byte[]> BYTE_ORDER = (a, b) -> {
        if (a.length != b.length) {
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        return 0;
    };

    /**
     * State 0 carries the provider's fonts; state 1 means the provider's signatures match none of
     * the request's certificate sets.
     */
    public static FlaggedArray fetchFonts(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String authority = (String) request.first;
        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        // An authority no provider claims, or one claimed by another package, is reported by
        // throwing rather than by a state value.
        if (info == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        }
        if (!info.packageName.equals(request.third)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority + ", but package was not " + request.third);
        }
        PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
        ArrayList<byte[]> signatures = new ArrayList<>();
        for (Signature signature : packageInfo.signatures) {
            signatures.add(signature.toByteArray());
        }
        // Both lists are sorted with the same order, so a set matches regardless of the order its
        // certificates were listed in.
        signatures.sort(BYTE_ORDER);
        // The sets are tried in order and the first exact match wins; duplicates count, so two
        // copies of one certificate do not match a single signature.
        for (Object set : (List) request.second) {
            ArrayList<byte[]> certificates = new ArrayList<>((List<byte[]>) set);
            certificates.sort(BYTE_ORDER);
            if (sameBytes(certificates, signatures)) {
                // The query uses the authority of the resolved provider.
                return new FlaggedArray(0, (Object) query(context, request, info.authority));
            }
        }
        return new FlaggedArray(1, (Object) null);
    }

    private static boolean sameBytes(List<byte[]> first, List<byte[]> second) {
        // Lists of different length never match, even if one contains the other.
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!Arrays.equals(first.get(i), second.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static FontRequestResult[] query(Context context, FontRequest request, String authority) {
        Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
        Uri fileBaseUri = new Uri.Builder().scheme("content").authority(authority).appendPath("file").build();
        String[] projection = {Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX, Columns.VARIATION_SETTINGS,
                Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE};
        ArrayList<FontRequestResult> fonts = new ArrayList<>();
        // try-with-resources closes the cursor on every path and skips the close when query
        // returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, "query = ?",
                new String[]{(String) request.fourth}, null)) {
            if (cursor != null) {
                int resultCodeColumn = cursor.getColumnIndex(Columns.RESULT_CODE);
                int idColumn = cursor.getColumnIndex(Columns._ID);
                int fileIdColumn = cursor.getColumnIndex(Columns.FILE_ID);
                int ttcIndexColumn = cursor.getColumnIndex(Columns.TTC_INDEX);
                int weightColumn = cursor.getColumnIndex(Columns.WEIGHT);
                int italicColumn = cursor.getColumnIndex(Columns.ITALIC);
                while (cursor.moveToNext()) {
                    // Absent columns get defaults: result code 0 and collection index 0 here,
                    // weight 400 and non-italic below.
                    int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
                    int ttcIndex = ttcIndexColumn != -1 ? cursor.getInt(ttcIndexColumn) : 0;
                    // A file id points into the provider's file path; without one the row id is used.
                    Uri fontUri = fileIdColumn == -1
                            ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                            : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
                    int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
                    // Only a stored value of exactly 1 counts as italic.
                    boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                    fonts.add(new FontRequestResult(fontUri, ttcIndex, weight, italic, resultCode));
                }
            }
        }
        return fonts.toArray(new FontRequestResult[0]);
    }
}
