/*
 * Holds three assignable static int resource ids.
 */
package app.resource;

public abstract class ResourceIds {

	public static int primaryId = 0x7f0a0272;
	public static int secondaryId = 0x7f0a06c7;
	public static int tertiaryId = 0x7f0a0893;

}
