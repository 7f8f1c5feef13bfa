package app.push2;

import android.app.PendingIntent;

public class PendingIntentFlags {
	public static int addImmutableFlag(int flags) {
		// Adds FLAG_IMMUTABLE and keeps every bit already set in flags.
		return flags | PendingIntent.FLAG_IMMUTABLE;
	}
}
