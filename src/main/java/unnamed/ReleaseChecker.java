/*
 * Reports the device to a check-in endpoint and shows the published release information on the
 * settings panel. checkIn first shows values cached in the "published_version" preferences, then
 * decides under a class-wide lock whether a network attempt is due, using stored attempt times and
 * day boundaries. Callers that arrive while a request is in flight join pendingListeners.
 * notifyPending clears the running flag and posts the result to each waiting panel on its UI
 * thread. parseRelease checks a response body and turns it into a ReleaseInfo.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReleaseChecker {
    /**
     * One shared client for every check-in: 15 s call timeout, with redirects, SSL redirects and
     * connection retries switched off.
     */
    public static final ClientWrapper httpClient;
    public static boolean checkInRunning;
    /**
     * Listeners waiting for the current check-in. They are only touched under the
     * ReleaseChecker.class lock and are drained by notifyPending.
     */
    public static final ArrayList pendingListeners;

    static {
        ArrayList arrayList = new ArrayList();
        pendingListeners = arrayList;

        ClientBuilder builder = new ClientBuilder();
        builder.callTimeoutMillis = AudioConstants.checkDuration(15L, "timeout");
        builder.followRedirects = false;
        builder.followSslRedirects = false;
        builder.retryOnConnectionFailure = false;

        httpClient = new ClientWrapper(builder);

        Pattern.compile(
                "<p\\b[^>]*class\\s*=\\s*[\"'][^\"']*\\brelease-version\\b[^\"']*[\"'][^>]*>\\s*版本\\s+([0-9]+(?:\\.[0-9]+){2,})\\s*[（(]",
                2
        );

        Pattern.compile(
                "<p\\b[^>]*class\\s*=\\s*[\"'][^\"']*\\brelease-version\\b[^\"']*[\"'][^>]*>[^<]*发布时间[：:]\\s*(\\d{4}-\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}(?::\\d{2})?)",
                2
        );
    }

    public static void check(MainActivity activity, SettingsPresenter listener, boolean manualRequest) {
        checkIn(activity, listener, manualRequest);
    }

    public static void onChecked(ReleaseInfo info) {
        notifyPending(info);
    }

    public static ReleaseInfo parse(String jsonString) throws JSONException {
        return parseRelease(jsonString);
    }

    public static void checkIn(MainActivity activity, SettingsPresenter listener, boolean manualRequest) {
        Context appContext = activity.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("published_version", 0);

        // Cached values are shown at once on the UI thread so the panel has content while the
        // network call runs; a field is null if it was never stored.
        if (listener != null) {
            ReleaseInfo cached = new ReleaseInfo(
                    prefs.getString("version", null),
                    prefs.getString("published_at", null),
                    prefs.getString("notice", null),
                    false
            );
            ModeSwitchPanel panel = listener.panel;
            TextView view = listener.versionView;
            TextView button = listener.noticeView;
            panel.activity.runOnUiThread(new UiTask(panel, cached, view, button, 3));
        }

        boolean shouldCheck;
        synchronized (ReleaseChecker.class) {
            // While a check-in is running, a new caller only queues its listener and receives that
            // request's result.
            if (checkInRunning) {
                if (listener != null) {
                    pendingListeners.add(listener);
                }
                return;
            }

            long now = System.currentTimeMillis();
            long lastAttempt = prefs.getLong("last_attempt", 0L);

            if (manualRequest) {
                // A manual check is allowed at most once a minute. A missing last attempt, or one
                // in the future (such as after the clock moved back), also allows it.
                shouldCheck = lastAttempt <= 0L
                        || now < lastAttempt
                        || now - lastAttempt >= 60000L;
            } else {
                // Days are counted in UTC+8.
                long lastBeijingDay;
                long currentBeijingDay;
                long lastActivitySuccess = prefs.getLong("last_activity_success", 0L);
                // Adding 8 h before dividing by a day gives the UTC+8 day number; e.g. now =
                // 57,600,000 (16:00 UTC on day 0) gives (57.6M + 28.8M) / 86.4M = day 1.
                currentBeijingDay = (now + 28_800_000L) / 86_400_000L;
                // With no recorded success, Long.MIN_VALUE never equals a real day, so an
                // automatic check is due as soon as 15 minutes have passed since the last attempt.
                lastBeijingDay = lastActivitySuccess > 0L
                        ? (lastActivitySuccess + 28_800_000L) / 86_400_000L
                        : Long.MIN_VALUE;
                shouldCheck = lastBeijingDay != currentBeijingDay
                        && (
                        lastAttempt <= 0L
                                || now < lastAttempt
                                || now - lastAttempt >= 15L * 60_000L
                );
            }

            int storedIpSchema = prefs.getInt("network_ip_schema", 0);
            // While the stored network_ip_schema is below 1, a check runs whenever a minute has
            // passed since the last attempt, whatever the other rules say.
            boolean needsIpObservation =
                    storedIpSchema < 1
                            && (
                            lastAttempt <= 0L
                                    || now - lastAttempt >= 60_000L
                    );
            shouldCheck = shouldCheck || needsIpObservation;

            if (!shouldCheck) {
                return;
            }

            // The running flag and last_attempt are set inside the lock so that a concurrent
            // caller sees the run in progress; apply() writes the preference asynchronously.
            checkInRunning = true;
            if (listener != null) {
                pendingListeners.add(listener);
            }
            prefs.edit().putLong("last_attempt", now).apply();
        }

        try {
            FontRequest builder = new FontRequest();
            builder.url(System.getProperty("checkin.url", "https://api.example/client-api/check-in"));
            builder.header("Cache-Control", "no-cache");
            String id = appContext.getPackageName();

            String deviceId = null;
            // A diagnostic id is sent only for these two package names; any other package sends
            // JSON null as device_id.
            if (id.equals("com.example.livevoiceinterpreter")
                    || id.equals("com.example.livevoiceinterpreter.debug")) {
                deviceId = DiagnosticIds.getDiagnosticId(appContext);
            }

            JSONObject body = buildCheckInBody(deviceId);
            builder.method(
                    "POST",
                    RequestBody.create(
                            body.toString(),
                            MediaTypeParser.parseMediaType("application/json; charset=utf-8")
                    )
            );
            HttpRequest request = builder.build();

            HttpCall call = new HttpCall(httpClient, request, false);
            // SessionHelper receives the outcome of the enqueued call.
            call.enqueue(new SessionHelper(appContext, prefs, 0));
        } catch (Exception e) {
            // Any failure while building or enqueueing the request still clears the running flag
            // and releases waiting listeners with a null result.
            notifyPending(null);
        }
    }

    public static String sanitizeField(String s) {
        if (s != null) {
            // Code points are scanned only to find one that is not whitespace. Null or
            // all-whitespace input gives "unknown"; other input is cleaned, trimmed and cut to at
            // most 80 characters.
            for (int i = 0, len = s.length(); i < len; ) {
                int cp = s.codePointAt(i);
                if (!Character.isWhitespace(cp)) {
                    String cleaned = s.replaceAll("", " ").trim();
                    if (cleaned.isEmpty()) return "unknown";
                    return cleaned.substring(0, Math.min(80, cleaned.length()));
                }
                i += Character.charCount(cp);
            }
        }
        return "unknown";
    }

    public static void notifyPending(ReleaseInfo info) {
        List listeners;
        // The list is copied and cleared under the lock, but callbacks are posted outside it, so a
        // new check-in can start while the old listeners are being notified.
        synchronized (ReleaseChecker.class) {
            checkInRunning = false;
            listeners = new ArrayList(pendingListeners);
            pendingListeners.clear();
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            SettingsPresenter presenter = (SettingsPresenter) it.next();
            ModeSwitchPanel panel = presenter.panel;
            TextView view = presenter.versionView;
            TextView button = presenter.noticeView;
            panel.activity.runOnUiThread(new UiTask(panel, info, view, button, 3));
        }
    }

    public static ReleaseInfo parseRelease(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        String version = json.getString("version");
        String publishedAt = json.getString("published_at");
        String notice = json.getString("notice");
        // Missing required keys throw JSONException. A schema other than 1 or a notice over 1000
        // characters is logged and returns null.
        if (json.getInt("schema") != 1
                || !version.matches("")
                || !publishedAt.matches("")
                || notice.length() > 1000) {
            AppLog.error("Invalid release response");
            return null;
        }

        ReleaseInfo info = new ReleaseInfo(
                version,
                publishedAt,
                notice,
                Boolean.TRUE.equals(json.opt("activity_recorded"))
        );

        String clientIp = json.optString("client_ip");
        long ipObservedAtMillis = json.optLong("ip_observed_at_ms", 0L);
        // The client IP fields are set only when the address is valid and the timestamp is
        // positive; otherwise they keep their defaults.
        if (FileLogStore.isIpAddress(clientIp) && ipObservedAtMillis > 0L) {
            info.clientIp = clientIp;
            info.ipObservedAtMillis = ipObservedAtMillis;
        }

        return info;
    }

    public static JSONObject buildCheckInBody(String deviceId) throws JSONException {
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        return new JSONObject()
                .put("schema", 1)
                .put("device_id", deviceId == null ? JSONObject.NULL : deviceId)
                .put("model", sanitizeField(model))
                .put("brand", sanitizeField(brand))
                .put("version", "1.8.88")
                .put("version_code", 921);
    }
}
