package app.push2;

import android.app.PendingIntent;

public class PendingIntentFlags {
	public static int addImmutableFlag(int flags) {
		// Adds FLAG_IMMUTABLE and keeps every bit already set in flags.
		return flags | PendingIntent.FLAG_IMMUTABLE;
	}

	public static int addMutableFlag(int flags) {
		// From Android 12 a PendingIntent must state its mutability; FLAG_MUTABLE keeps the
		// other bits in flags.
		return flags | PendingIntent.FLAG_MUTABLE;
	}
}
