/*
 * Checked exception for badge failures, carrying a message and optionally the exception that
 * caused it.
 */
package app.badge;

public class BadgeException extends Exception {
  public BadgeException(final String message) {
    super(message);
  }

  public BadgeException(final String message, final Exception parent) {
    super(message, parent);
  }
}
