/*
 * Callbacks around a source switch and for signal or input changes.
 */
package com.talrarex.sdk.Source;

public interface SourceNotifyListener {
    void onBeforeSourceSwitch();

    void onAfterSourceSwitch();

    void onSourceSignalChanged();

    void onAvailableInputsChanged();
}
