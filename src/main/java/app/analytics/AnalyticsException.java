/*
 * Checked exception that AnalyticsService.startService throws for invalid arguments and then
 * catches itself.
 */
package app.analytics;

public class AnalyticsException extends Exception {
    public AnalyticsException(String message) {
        super(message);
    }
}
