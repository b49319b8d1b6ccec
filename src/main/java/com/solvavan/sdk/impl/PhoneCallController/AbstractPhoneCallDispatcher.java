/*
 * Gives phone-call listener subclasses no-op defaults: dial and redial return false, while answer,
 * stop and DTMF do nothing, so subclasses override only what they handle.
 */
package com.solvavan.sdk.impl.PhoneCallController;

/**
 * 通话控制抽象。
 */
@SuppressWarnings("all")
public abstract class AbstractPhoneCallDispatcher implements PhoneCallControllerHandler.PhoneCallControllerListener {
  @Override public boolean onDial(String callId) {
    return false;
  }

  @Override public boolean onReDial(String callId) {
    return false;
  }

  @Override public void onAnswer(String callId) {
  }

  @Override public void onStop(String callId) {
  }

  @Override public void onSendDTMF(String dtmf) {
  }

}
