/*
 * Holds the notification_layout id from R in one mutable static field.
 */
package app.lorvovo;

public final class ResAliasesSecondary {
    public static int notificationLayout = com.melvonex.whilelife.R.layout.notification_layout;
}
