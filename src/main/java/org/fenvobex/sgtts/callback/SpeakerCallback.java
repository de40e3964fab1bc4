/*
 * Hook that receives a speaker code; it is called when a listen button is tapped.
 */
package org.fenvobex.sgtts.callback;

public interface SpeakerCallback {
    void callback(String code);
}
