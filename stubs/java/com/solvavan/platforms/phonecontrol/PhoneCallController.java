// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.phonecontrol;

import com.solvavan.platforms.core.PlatformInterface;

/** Phone calls placed through the device; the app reports call states back. */
public abstract class PhoneCallController extends PlatformInterface {
    public enum CallState { IDLE, DIALING, OUTBOUND_RINGING, ACTIVE, CALL_RECEIVED, INBOUND_RINGING }

    public enum ConnectionState { CONNECTED, DISCONNECTED }

    public enum CallError { NO_CARRIER, BUSY, NO_ANSWER, NO_NUMBER_FOR_REDIAL, OTHER }

    public enum DTMFError { CALL_NOT_IN_PROGRESS, DTMF_FAILED }

    public boolean dial(String payload) {
        return false;
    }

    public boolean redial(String payload) {
        return false;
    }

    public abstract void answer(String payload);
    public abstract void stop(String payload);
    public abstract void sendDTMF(String payload);

    public void callStateChanged(CallState state, String callId) {
        callStateChanged(state, callId, "");
    }

    public void callStateChanged(CallState state, String callId, String callerId) {
    }

    public void connectionStateChanged(ConnectionState state) {
    }

    public void callFailed(String callId, CallError code) {
        callFailed(callId, code, "");
    }

    public void callFailed(String callId, CallError code, String message) {
    }

    public void callerIdReceived(String callId, String callerId) {
    }

    public void sendDTMFSucceeded(String callId) {
    }

    public void sendDTMFFailed(String callId, DTMFError code) {
        sendDTMFFailed(callId, code, "");
    }

    public void sendDTMFFailed(String callId, DTMFError code, String message) {
    }
}
