/*
 * Callback contract for a dialog with a primary and a secondary action.
 */
package app.ar;

public interface DialogActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
