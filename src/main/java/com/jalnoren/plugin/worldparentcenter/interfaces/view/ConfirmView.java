/*
 * Confirm and cancel callbacks without arguments, for view implementers.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces.view;

public interface ConfirmView {

    void confirm();

    void cancel();
}
