package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program as Android does and reads what it left in the log: BaseSdk's events, the
 * script side's results and the sign-in stand-in's SMS codes.
 */
public final class AppLogs {
	private AppLogs() {
	}

	public static AppActivity start() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		// Runs the work waiting on the main looper, so what start posted has logged before
		// anything is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String last(String tag, String prefix) {
		String found = null;
		for (String message : messages(tag)) {
			if (message.startsWith(prefix)) {
				found = message;
			}
		}
		return found;
	}

	/** The last recorded BaseSdk event with that id, as "label" and "version" plus its attributes. */
	public static JSONObject event(String id) throws JSONException {
		String line = last("BaseSdk", "event id=" + id + " ");
		if (line == null) {
			return null;
		}
		// 12 is the length of " attributes=", so the JSON starts just after it.
		JSONObject event = new JSONObject(line.substring(line.indexOf(" attributes=") + 12));
		// If the line doesn't match in full, replaceAll returns it unchanged and the whole line is
		// stored.
		event.put("label", line.replaceAll(".* label=(.*) version=.*", "$1"));
		event.put("version", line.replaceAll(".* version=(.*) attributes=.*", "$1"));
		return event;
	}

	/** The last result handed to the script side's onExcuteResult. */
	public static JSONObject scriptResult() throws JSONException {
		String line = last("Lua", "onExcuteResult(");
		// 15 is the length of "onExcuteResult("; dropping the last character removes the closing
		// parenthesis.
		return line == null ? null : new JSONObject(line.substring(15, line.length() - 1));
	}

	/** The last SMS code sent to that mobile. */
	public static String smsCode(String mobile) {
		String line = last("SMS", "to " + mobile + ": ");
		// The code is taken as the line's last six characters.
		return line == null ? null : line.substring(line.length() - 6);
	}
}
