/*
 * Final subclass of LoadRunnable that declares nothing of its own.
 */
package view;

import widgets.LoadRunnable;

public final class PrimaryView extends LoadRunnable {
}
