/*
 * Static helpers used across the app: toasts shown through one reused Toast, a device id derived
 * from Build fields, network checks, string values in the default SharedPreferences, package
 * version lookups, Unicode and emoji unescaping, date and number formatting, HTML parsing and
 * Bitmap to Base64 encoding. The methods are independent except that the toast variants end in
 * showToastWithGravity, decodeEmoji passes each block through decodeUnicode, and the preference
 * methods share getPreferences. Only the toast fields keep state between calls.
 */
package com.rendalio.station.framework.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Day names ordered from Sunday, so index 0 is Sunday and index 6 is Saturday.
	 */
	public static String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };

	/**
	 * The single Toast reused by every call; it is built from the application context, so it holds
	 * no reference to an activity.
	 */
	protected static Toast toast = null;
	/**
	 * Text and time of the last toast, which showToastWithGravity compares to decide whether to
	 * re-show it or replace its text.
	 */
	private static String lastToastMessage;
	private static long lastToastTime = 0L;
	private static long currentToastTime = 0L;

	private static float scale = 0.0F;

	public static void showToast(Context context, String message) {
		showToastWithGravity(context, message, Gravity.BOTTOM);
	}

	public static void showToastWithGravity(Context context, String message,
			int gravity) {
		// Null or empty messages are dropped before any toast state changes.
		if (!TextUtils.isEmpty(message)) {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(),
						message, Toast.LENGTH_SHORT);
				toast.show();
				lastToastTime = System.currentTimeMillis();
			} else {
				currentToastTime = System.currentTimeMillis();
				// A repeated message is shown again only when the clock has moved on since the
				// last call, while a new message replaces the text of the same Toast. The first
				// toast does not set lastToastMessage, so repeating that first text takes the
				// replace branch.
				if (message.equals(lastToastMessage)) {
					if (currentToastTime - lastToastTime > 0L) {
						toast.show();
					}
				} else {
					lastToastMessage = message;
					toast.setText(message);
					toast.show();
				}
			}
			// On the first toast currentToastTime is still its old value, so this overwrites the
			// time just stored above.
			lastToastTime = currentToastTime;
		}
	}

	public static void showToastIfNotEmpty(Context context, String message) {
		if (TextUtils.isEmpty(message))
			return;
		if (context != null)
			showToast(context, message);
	}

	public static void showToastRes(Context context, int resId) {
		if (context != null) {
			String message = context.getString(resId);
			showToast(context, message);
		}
	}

	public static String getDeviceId() {
		// Builds "35" followed by 13 digits, each the length of one Build field modulo 10; for
		// example, a BOARD of 12 characters contributes 2. The string depends only on the build,
		// so devices of the same model produce the same digits.
		String buildDigits = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);

        String uniqueNo = "";
        try {
            // SERIAL is read by reflection, and its hash becomes the low half of the UUID while
            // the digit string's hash becomes the high half, each an int widened to long.
            String serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            uniqueNo = new UUID(buildDigits.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // If reading the field throws, a fixed string's hash fills the low half, so the id
            // then depends on the build digits alone.
            uniqueNo = new UUID(buildDigits.hashCode(), "yyb".hashCode()).toString();
        }
        return uniqueNo;
	}

	public static boolean isNetworkAvailable(Context context) {
		// Returns false without the INTERNET permission; otherwise it returns true only when an
		// active network reports both isConnected and the CONNECTED state.
		if (context
				.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	private static final SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static final boolean putPreference(Context context, String key,
			String value) {
		// A null value is saved as the empty string, so a later getPreference returns "" rather
		// than its default.
		if (value == null) {
			value = "";
		}

		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(key, value);

		// commit writes synchronously, and its result reports whether the write reached storage.
		return editor.commit();
	}

	public static final String getPreference(Context context, String key,
			String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static final void removePreference(Context context, String key) {
		SharedPreferences prefs = getPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		if (!editor.commit()) {
			Log.e("移除Shared", "save " + key + " failed");
		}
	}

	public static boolean isAlphanumeric(String text) {
		// Accepts letters, digits and underscore, one character or more; an empty string returns
		// false, and the text must be non-null.
		String expr = "^[A-Za-z0-9_]+$";
		Pattern p = Pattern.compile(expr);
		Matcher m = p.matcher(text);
		return m.matches();
	}

	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup throws, so callers see 0 for an unknown version.
		int result = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			result = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int dipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5.0, which becomes 5.
		return (int) (dip * scale + 0.5F);
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pi;
	}

	public static String getVersionName(Context context) {
		PackageInfo pi = getPackageInfo(context);
		// Returns "" when the package is not found, and appending "" turns a null versionName into
		// the text "null".
		return pi == null ? "" : pi.versionName + "";

	}

	public static String decodeUnicode(String str) {
		// Only strings containing two backslashes followed by u are decoded. Each such marker is
		// reduced to one backslash, the string is split on backslash-u, and each later piece is
		// parsed as a hex code unit, so escapes for 0041 and 0042 give "AB". A piece with non-hex
		// characters throws NumberFormatException.
		if (str.indexOf("\\\\u") >= 0) {
			StringBuffer sb = new StringBuffer();
			str = str.replace("\\\\u", "\\u");
			String[] strArray = str.split("\\\\u");
			// Starts at 1 because piece 0 is the text before the first escape, which is dropped.
			for (int i = 1; i < strArray.length; i++) {
				sb.append((char) Integer.parseInt(strArray[i], 16));
			}
			str = sb.toString();
		}
		return str;
	}

	public static String decodeEmoji(String content) {
		// Matches each block from <emoji> to a closing tag written with an escaped slash,
		// <\/emoji>; the lazy match keeps adjacent blocks separate.
		String patternString = "<emoji>[\\s\\S]*?<\\\\s*/emoji>";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(content);
		while (m.find()) {
			String block = m.group();
			String encoded = block.replace("<emoji>", "").replace("<\\/emoji>", "");
			String decoded = decodeUnicode(encoded);
			String patternEmoji = "[\ud830\ud000-\ud83f\udfff]|[\u2600-\u27ff]";
			Pattern emojiPattern = Pattern.compile(patternEmoji, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			Matcher emojiMatcher = emojiPattern.matcher(decoded);
			// A block is replaced by its decoded text only when that text contains a character
			// matching the emoji pattern; otherwise the tags stay in the content. String.replace
			// substitutes every identical block at once.
			if (emojiMatcher.find()) {
				content = content.replace(block, decoded);
			}
		}
		return content;
	}
	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}



	public static Date parseDefaultDate(String dateString) {
		Date date = null;
		try {
			// Returns null instead of throwing when the text does not fit yyyy-MM-dd HH:mm:ss.
			date = parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
		}
		return date;
	}

	public static Date parseDate(String dateString, String format)
			throws ParseException {
		// A new SimpleDateFormat on each call means that non-thread-safe class is never shared
		// between callers, and Locale.CHINA fixes the symbols used for names in the pattern.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.parse(dateString);
	}

	public static String formatDefaultDate(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}


	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(date);
	}

	public static boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	public static Spanned parseHtml(String html) {
		// Before Android N only the one-argument fromHtml exists; from N on, FROM_HTML_MODE_LEGACY
		// keeps the older layout of block elements.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return Html.fromHtml(html);
		}

		return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
	}

	/**
	 * Emulate ceil division; returns 0 for a non-positive divisor.
	 */
	public static int ceilDiv(int num, int divide) {
		if (divide<=0)
			return 0;
		// For non-negative num, 7 and 3 give (7 + 2) / 3 = 3, while 6 and 3 give 8 / 3 = 2.
		return (num + divide - 1) / divide;
	}

	public static String formatDouble(double num){
		// Always prints two decimals and at least one integer digit: 0.5 becomes "0.50" and
		// 3.14159 becomes "3.14".
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(num);
	}

	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 50 does not affect the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT wraps lines, so the result contains newlines; a null bitmap skips
				// this block and null is returned.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for this process's pid and returns "" if none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}
}
