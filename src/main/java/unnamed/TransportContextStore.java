/*
 * The untyped source field is cast to a different type in each method: a ContextKey in isReadyAt,
 * a BackendInfo for the database upsert in apply, a LineReader in readHeaders and a SessionHelper
 * in onFailure. position supplies next_request_ms in apply, is passed to readLine and reduced in
 * readHeaders, and is stored on failure. Calling a method while source holds another type throws
 * ClassCastException.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class TransportContextStore implements ValueMapper, FailureListener {

    public long position;

    public Object source;

    /**
     * True only when obj is the same object as the key's token (identity, not equals) and j equals
     * its sequence.
     */
    public boolean isReadyAt(long j, Object obj, long j2) {
        ContextKey contextKey = (ContextKey) source;
        if (contextKey == null || obj == null)
            return false;

        if (contextKey.token != obj || contextKey.sequence != j)
            return false;

        long j3 = contextKey.readyTime;
        // A negative readyTime is never ready; with readyTime 100, j2 100 passes but 99 fails.
        return j3 >= 0 && j2 >= j3;
    }

    @Override
    public Object apply(Object input) {
        long j = this.position;
        String[] str = new String[2];
        BackendInfo backendInfo = (BackendInfo) source;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) input;
        Encoding encoding = SqlSchema.ENCODING;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(j));
        String a = backendInfo.backendName;
        str[0] = a;
        JobPriority jobPriority = backendInfo.priority;
        // The where arguments are the backend name and the mapped priority integer as text, the
        // same value the insert stores.
        str[1] = String.valueOf(PriorityMapping.toValue(jobPriority));
        // 更新不到已有行时插入新行
        if (sQLiteDatabase.update("transport_contexts", contentValues,
                "backend_name = ? and priority = ?", str) < 1) {
            // The insert reuses contentValues, so the new row gets next_request_ms plus both key
            // columns.
            contentValues.put("backend_name", a);
            contentValues.put("priority", Integer.valueOf(PriorityMapping.toValue(jobPriority)));
            sQLiteDatabase.insert("transport_contexts", null, contentValues);
        }
        return null;
    }

    public Headers readHeaders() throws EOFException {
        ArrayList arrayList = new ArrayList(20);
        while (true) {
            LineReader lineReader = (LineReader) source;
            String q = lineReader.readLine(position);
            // position shrinks by each line's length before it is passed to the next readLine
            // call.
            position -= q.length();
            // An empty line ends the block; names and values alternate in the returned array.
            if (q.length() == 0)
                return new Headers((String[]) arrayList.toArray(new String[0]));
            int k = TextUtil.indexOf(q, ':', 1, 4);
            if (k != -1) {
                // The name is kept as is and only the value is trimmed: "Host: a" gives "Host" and
                // "a".
                String substring = q.substring(0, k);
                String substring2 = q.substring(k + 1);
                arrayList.add(substring);
                arrayList.add(TextUtil.trim(substring2).toString());
            } else if (q.charAt(0) == ':') {
                String substring3 = q.substring(1);
                arrayList.add("");
                arrayList.add(TextUtil.trim(substring3).toString());
            } else {
                arrayList.add("");
                arrayList.add(TextUtil.trim(q).toString());
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        SessionHelper b = (SessionHelper) source;
        // The exception is not read; only position is written into the SessionHelper's secondary
        // AtomicLong.
        long j = this.position;
        ((AtomicLong) b.secondary).set(j);
    }
}
