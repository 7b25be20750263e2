/*
 * Acts as a multi-role object: each constructor picks an integer kind and stores a matching
 * target, and each method casts target to the type it needs. With the travel_mode preferences as
 * target, it keeps three language lists: a fixed shortcuts list, a most-recent-first recent_used
 * list, and a daily_shortcuts list. The daily list is rebuilt on the first refresh of each day
 * from the other two lists and the last non-English language activated. Other kinds hold a latch
 * or future released by task callbacks, forward font or status results, write protobuf-style
 * fields, send a parcel over a binder, or prune old database events.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShortcutStore implements ResultCallback5, Resolvable, OutcomeCallback, ClientCall, SuccessListener, FailureListener, CanceledListener
{
	/**
	 * onSuccess switches on this value; every other method relies on target already having the
	 * type it casts to.
	 */
	public final int kind;
	/**
	 * Its runtime type depends on the constructor, so calling a method meant for another kind
	 * fails with ClassCastException.
	 */
	public Object target;

	/**
	 * Setting output.writer to this store means writeGroup and writeLengthDelimited pass this
	 * store back to schema.writeTo for nested messages.
	 */
	public ShortcutStore(MessageOutput output) {
		kind = 13;
		Charset charset = CharsetHolder.CHARSET;
		target = output;
		output.writer = this;
	}

	/**
	 * Kind 15 gets a one-count latch, released by releaseLatch, releaseOnError, onCancel or
	 * onSuccess; any other kind gets a future that reset or complete2 completes.
	 */
	public ShortcutStore(int kind) {
		this.kind = kind;
		switch (kind) {
			case 15:
				target = new CountDownLatch(1);
				return;
			default:
				target = new CompletableFuture<>();
				return;
		}
	}

	/**
	 * Puts language ahead of daily only when it has visible text, then normalizes. For example,
	 * "ja" with daily [ko] gives [ja, ko], which becomes [en, ja, ko] if both are supported.
	 */
	public static ArrayList collectLanguages(String language, ArrayList daily) {
		ArrayList result = new ArrayList<>();
		if (LanguageSorter.hasVisibleText(LanguageTags.findLanguage(language)))
			result.add(language);
		result.addAll(daily);

		return mergeLanguages(result, Collections.emptyList());
	}

	/**
	 * The LinkedHashSet keeps the first position of each code. So preferred [ko, en] with
	 * languages [fr, de] gives [en, ko, de, fr] when all are supported.
	 */
	public static ArrayList mergeLanguages(List preferred, List languages) {
		LinkedHashSet result = new LinkedHashSet<>();

		result.add("en");

		for (String s : (List<String>)preferred) {
			LanguageInfo info = LanguageTags.findLanguage(s);
			if (LanguageSorter.isSupported(info))
				result.add(s);
		}

		// Walking backwards ranks the last entries of languages first.
		for (int i = languages.size() - 1; i >= 0; i--) {
			String s = (String)languages.get(i);
			LanguageInfo info = LanguageTags.findLanguage(s);
			if (LanguageSorter.isSupported(info))
				result.add(s);
		}

		return new ArrayList(result);
	}

	@Override
	/**
	 * Completes the future a default-kind store holds, which tells waiters the capture is released.
	 */
	/** As the street view's listener: shows message as the view's status. */
	public void notify(String message) {
		((StreetCaptureView) target).showStatus(message);
	}

	public void reset() {
		((CompletableFuture) target).complete(null);
	}

	public void releaseLatch() {
		((CountDownLatch)target).countDown();
	}

	/**
	 * Writes the interface token, then a 0 or 1 presence flag, then the parcel body. It sends code
	 * 1 with the one-way flag and no reply parcel, and only then marks the task done.
	 */
	@Override
	public void accept(ApiClient key, CompletionSource broadcastLink) {
		try {
			com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a)key;

			CompletionSource task = broadcastLink;
			RemoteProxy service = ((RemoteProxy)client.q());
			Parcelable message = (Parcelable)target;

			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(service.descriptor);
			int i = ConstantsHolder.NONE;
			if (message == null) {
				data.writeInt(0);
			}
			else {
				data.writeInt(1);
				message.writeToParcel(data, 0);
			}
			try {
				// The finally block recycles the parcel even when transact throws; the outer catch
				// rethrows any error unchecked.
				service.remote.transact(1, data, null, 1);
			}
			finally {
				data.recycle();
			}
			task.task.setResult(null);
		}
		catch (Throwable error) {
			throw sneakyThrow(error);
		}
	}

	@Override
	public void releaseOnError(Exception error) {
		((CountDownLatch)target).countDown();
	}

	/**
	 * Failure and cancel release the same latch as success, so a waiter never blocks on an
	 * unfinished task.
	 */
	@Override
	public void onFailure(Exception error) {
		releaseOnError(error);
	}

	@Override
	public void onCancel() {
		releaseLatch();
	}

    /**
     * Used when target is supplied by the caller, as onSuccess requires for kind 0 (a
     * DeliveryTask) and kind 14 (another store wrapping a CompletionSource).
     */
    public ShortcutStore(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

    /**
     * target stays null here and must be assigned before any method that casts it.
     */
    public ShortcutStore(int kind, boolean noInit) {
		this.kind = kind;
	}

	// Kind 6 passes a font request's outcome on to its FontCallback.
	public void onTypefaceRetrieved(Typeface typeface) {
		((FontCallback) target).onLoaded(typeface);
	}

	/**
	 * The reason code is dropped; the callback only learns that the request failed.
	 */
	public void onTypefaceRequestFailed(int reason) {
		((FontCallback) target).onFailure();
	}

	/**
	 * All preference-based language methods need this kind; mode 0 is the private preferences
	 * mode.
	 */
	public ShortcutStore(MainActivity activity) {
		kind = 5;
		target = activity.getSharedPreferences("travel_mode", 0);
	}

	/**
	 * source is not kept; the counter starts at 0.
	 */
	public ShortcutStore(CounterSource source) {
		kind = 8;
		target = new AtomicInteger(0);
	}

	/**
	 * Returns a mutable copy. An empty stored string would split into one empty entry, not an
	 * empty list.
	 */
	public ArrayList getShortcuts() {
		SharedPreferences prefs = (SharedPreferences)target;
		String s = prefs.getString("shortcuts", "en,th,ja,ko");
		String[] a = s.split(",");
		ArrayList list = new ArrayList<>(a.length);
		for (String lang : a) {
			Objects.requireNonNull(lang);
			list.add(lang);
		}
		List readOnly = Collections.unmodifiableList(list);

		return new ArrayList<>(readOnly);
	}

	public boolean isEnabled() {
		SharedPreferences prefs = (SharedPreferences)target;
		return prefs.getBoolean("enabled", false);
	}

	/**
	 * Updates the view only when playOriginal matches whether the state is not SPEAK. For example,
	 * with SPEAK and playOriginal false, both sides are false, so sessionFlag becomes true.
	 */
	public void updateSpeaking(VoiceState voiceState, String originalText, boolean playOriginal) {
		HostView activity = (HostView)target;
		if (activity.isReady()) {
			LiveInterpreterView view = activity.view;
			if (!view.destroyed) {
				boolean stopSpeakingbutton = voiceState != VoiceState.SPEAK;
				if (playOriginal == stopSpeakingbutton) {
					view.translatedText = originalText;
					view.sessionFlag = !stopSpeakingbutton;
					originalText.equals(view.originalText);
					view.originalText = originalText;
					view.playOriginal = stopSpeakingbutton;
					view.updateReplayButton();
					view.updateTitleAndLayout();
				}
			}
		}
	}

	public String targetLanguage() {
		return getLanguage();
	}

	public void markUsed() {
		refreshDailyShortcuts();
	}

	public void rememberLanguage(String language) {
		activateShortcut(language);
	}

	public String getLanguage() {
		SharedPreferences prefs = (SharedPreferences)target;
		return prefs.getString("language", "");
	}

	/**
	 * Refreshing first keeps the day's daily list from overwriting this update later. English is
	 * never recorded as last_activated_shortcut.
	 */
	public void activateShortcut(String language) {
		SharedPreferences prefs = (SharedPreferences)target;
		LanguageInfo info = LanguageTags.findLanguage(language);
		if (!LanguageSorter.hasVisibleText(info))
			return;
		refreshDailyShortcuts();
		boolean isEnglish = "en".equals(language);
		if (!isEnglish) {
			prefs.edit().putString("last_activated_shortcut", language).apply();
		}
		ArrayList r = getRecentUsed();
		Objects.requireNonNull(language);
		// Drops entries the matcher accepts, then puts language at the front, so it appears at
		// most once and ranks first.
		r.removeIf(new PredicateMatcher(6, language));
		r.add(0, language);
		prefs.edit().putString("recent_used", String.join(",", r)).putString("daily_shortcuts", String.join(",", collectLanguages(language, getDailyShortcuts()))).apply();
	}

	public List getRecentUsedList() {
		ArrayList r = getRecentUsed();
		ArrayList<String> l = new ArrayList<>(r.size());
        for (Object value : r) {
            Objects.requireNonNull(value);
            l.add((String)value);
        }
		return Collections.unmodifiableList(l);
	}

	@Override
	public void onSuccess(Object successResult) {
		// Kind 14 completes the task held by the inner store's target rather than touching a
		// latch.
		switch (kind) {
			case 0: {
				Void h = (Void)successResult;
				DeliveryTask deliver = (DeliveryTask)target;
				deliver.run();
				return;
			}
			case 14: {
				Void h = (Void)successResult;
				ShortcutStore listener = (ShortcutStore)target;
				CompletionSource task = (CompletionSource)listener.target;
				task.task.setResult(null);
				return;
			}
			default: {
				((CountDownLatch)target).countDown();
				return;
			}
		}
	}

	/**
	 * LocalDate.toString gives an ISO date, so at most one rebuild happens per date. Example with
	 * all codes supported: recent [ko], shortcuts en,th,ja,ko and last "ja" give [en, ko, ja, th],
	 * then [en, ja, ko, th], capped at four entries.
	 */
	public void refreshDailyShortcuts() {
		LocalDate today = LocalDate.now();
		String todayString = today.toString();

		SharedPreferences prefs = (SharedPreferences)target;
		String refreshDay = prefs.getString("shortcuts_refresh_day", "");
		if (todayString.equals(refreshDay))
			return;
		SharedPreferences.Editor edit = prefs.edit();

		ArrayList r = getRecentUsed();
		ArrayList<String> s = getShortcuts();
		ArrayList mergedShortcuts = mergeLanguages(r, s);
		ArrayList<String> ls = collectLanguages(prefs.getString("last_activated_shortcut", ""), mergedShortcuts);
		ArrayList<String> merged = mergeLanguages(ls, Collections.emptyList());
		ArrayList<String> newShortcuts = new ArrayList(merged.subList(0, Math.min(4, merged.size())));
		edit
			.putString("daily_shortcuts", String.join(",", newShortcuts))
			.putString("shortcuts_refresh_day", todayString)
			.apply();
	}

	public void complete2() {
		((CompletableFuture)target).complete(null);
	}

	@Override
	public void onFailure(Throwable failureResult) {
		// Do nothing
	}

	/**
	 * Stores info.code rather than the raw argument. A new code goes to the end of shortcuts, and
	 * existing order is kept.
	 */
	public void setLanguage(String language) {
		SharedPreferences prefs = (SharedPreferences)target;
		LanguageInfo info = LanguageTags.findLanguage(language);
		if (!LanguageSorter.hasVisibleText(info))
			return;
		refreshDailyShortcuts();
		String code = info.code;
		boolean isEnglish = "en".equals(code);
		if (!isEnglish) {
			prefs.edit().putString("last_activated_shortcut", code).apply();
		}

		Set<String> shortcuts = new LinkedHashSet<>(getShortcuts());
		shortcuts.add(code);
		prefs.edit().putString("language", code).putString("shortcuts", String.join(",", shortcuts)).putString("daily_shortcuts", String.join(",", collectLanguages(code, getDailyShortcuts()))).apply();
	}

	public ArrayList getDailyShortcuts() {
		// Refreshing first means a new day's list is rebuilt before it is read. Normalizing puts
		// "en" first and drops unsupported or empty entries.
		refreshDailyShortcuts();
		SharedPreferences prefs = (SharedPreferences)target;
		String s = prefs.getString("daily_shortcuts", "");
		String[] a = s.split(",");
		ArrayList<String> l = new ArrayList<>(a.length);
		for (String lang : a) {
			Objects.requireNonNull(lang);
			l.add(lang);
		}

		return mergeLanguages(Collections.unmodifiableList(l), Collections.emptyList());
	}

	public void sendText(String text) {
		StreetCaptureView captureView = (StreetCaptureView)target;
		// Text is shown only while the view is active, in street mode, and in mode 2.
		if (captureView.active && captureView.streetMode && captureView.mode == 2)
			captureView.showStatus(text);
	}

	public ArrayList getRecentUsed() {
		SharedPreferences prefs = (SharedPreferences)target;
		String s = prefs.getString("recent_used", "");
		String[] a = s.split(",");
		ArrayList<String> list = new ArrayList<>(a.length);
		for (String lang : a) {
			Objects.requireNonNull(lang);
			list.add(lang);
		}
		List<String> readOnly = Collections.unmodifiableList(list);
		return new ArrayList<>(readOnly);
	}

	/**
	 * Wire type 3 opens the group and 4 closes it, both under the same field number, with the
	 * message body between them.
	 */
	public void writeGroup(int fieldNumber, Object value, MessageSchema schema) {
		SerializableMessage message = (SerializableMessage)value;
		MessageOutput output = (MessageOutput)target;
		output.writeTag(fieldNumber, 3);
		schema.writeTo(message, output.writer);
		output.writeTag(fieldNumber, 4);
	}

	/**
	 * The tag packs the field number with wire type 2, so field 5 gives 42. The size written must
	 * equal what writeTo then emits.
	 */
	public void writeLengthDelimited(int fieldNumber, Object value, MessageSchema schema) {
		SerializableMessage message = (SerializableMessage)value;
		MessageOutput output = (MessageOutput)target;
		output.writeVarint32((fieldNumber << 3) | 2);
		output.writeVarint32(message.getSerializedSize(schema));
		schema.writeTo(message, output.writer);
	}

	@Override
	public Object resolve() {
		SqlSchema schema = (SqlSchema)target;
		// For example, with now at 10000 and retention at 3000, rows with timestamp_ms below 7000
		// are deleted. The count is returned boxed, and endTransaction rolls back unless success
		// was set.
		long cutoff = schema.clock.getTimestamp() - schema.config.retentionMs;
		SQLiteDatabase db = schema.getDatabase();
		db.beginTransaction();
		try {
			int deleted = db.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
			db.setTransactionSuccessful();
			return deleted;
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * The cast to T is erased, so checked throwables pass through undeclared. The return type lets
	 * callers write throw for flow analysis.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
