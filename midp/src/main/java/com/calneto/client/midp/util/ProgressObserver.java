/*
 * Callback contract for reporting progress and notes, and for checking or allowing stopping of a
 * task.
 */
package com.calneto.client.midp.util;

public interface ProgressObserver {

    boolean isStoppable();

    void setStoppable(boolean isStoppable);

    boolean isStopped();

    void updateProgress();

    void setNote(String note);
}
