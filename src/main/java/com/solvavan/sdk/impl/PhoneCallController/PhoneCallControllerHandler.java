/*
 * Routes call-control requests from the platform base class to registered listeners, and passes
 * call reports from the app back to the base class. Registration, removal, clearing and every
 * dispatch hold the listener list's own lock, so a dispatch sees a stable list. Dial and redial go
 * only to the first registered listener and fall back to the base class when none is registered.
 * Answer, stop and DTMF go to every listener in registration order.
 */
package com.solvavan.sdk.impl.PhoneCallController;

import com.solvavan.platforms.phonecontrol.PhoneCallController;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallControllerHandler extends PhoneCallController {
  /**
   * Registration keeps this list in insertion order and free of nulls and duplicates. Its order
   * decides which listener answers dial and redial.
   */
  private final List<PhoneCallControllerListener> listeners = new ArrayList<PhoneCallControllerListener>();

  @Override
  public boolean dial(String callId) {
    synchronized (listeners) {
      for (PhoneCallControllerListener l : listeners) {
        //只由最先注册的非空监听处理
        if (l != null) { return l.onDial(callId);
        }
      }
    }
    // Reached only when the list holds no listener, so the base class decides the result.
    return super.dial(callId);
  }

  @Override
  public boolean redial(String callId) {
    synchronized (listeners) {
      for (PhoneCallControllerListener l : listeners) {
        //只由最先注册的非空监听处理
        if (l != null) { return l.onReDial(callId);
        }
      }
    }
    return super.redial(callId);
  }

  @Override
  public void answer(String callId) {
    synchronized (listeners) {
      // Unlike dial, every listener is told, and a listener that throws stops delivery to the ones
      // after it.
      for (PhoneCallControllerListener l : listeners) {
        if (l != null) { l.onAnswer(callId);
        }
      }
    }
  }

  @Override
  public void stop(String callId) {
    synchronized (listeners) {
      for (PhoneCallControllerListener l : listeners) {
        if (l != null) { l.onStop(callId);
        }
      }
    }
  }

  @Override
  public void sendDTMF(String dtmf) {
    synchronized (listeners) {
      for (PhoneCallControllerListener l : listeners) {
        if (l != null) { l.onSendDTMF(dtmf);
        }
      }
    }
  }

  //---------------------------------------------------------------------
  //---------------------------------------------------------------------
  // 对外调用，向引擎上报通话状态
  //---------------------------------------------------------------------
  //---------------------------------------------------------------------

  public void onCallStateChanged(CallState state, String callId) {
    // This report method and the ones below only forward to the inherited base-class methods; they
    // touch no listener and take no lock.
    callStateChanged(state, callId);
  }

  public void onCallStateChanged(CallState state, String callId, String message) {
    callStateChanged(state, callId, message);
  }

  public void onConnectionStateChanged(ConnectionState state) {
    connectionStateChanged(state);
  }

  public void onCallFailed(String callId, CallError callError) {
    callFailed(callId, callError);
  }

  public void onCallFailed(String callId, CallError error, String message) {
    callFailed(callId, error, message);
  }

  public void onCallerIdReceived(String callId, String callerId) {
    callerIdReceived(callId, callerId);
  }

  public void onSendDTMFSucceeded(String dtmf) {
    sendDTMFSucceeded(dtmf);
  }

  public void onSendDTMFFailed(String dtmf, DTMFError error) {
    sendDTMFFailed(dtmf, error);
  }

  public void onSendDTMFFailed(String dtmf, DTMFError error, String message) {
    sendDTMFFailed(dtmf, error, message);
  }

  //---------------------------------------------------------------------
  //---------------------------------------------------------------------
  // 监听的注册与注销
  //---------------------------------------------------------------------
  //---------------------------------------------------------------------

  // 释放分发
  public void releasePhoneCallControllerDispatchedListener() {
    synchronized (listeners) {
      // After clearing, dial and redial fall back to the base class until a listener registers
      // again.
      listeners.clear();
    }
  }

  // 注册PhoneCallControllerListener
  public void registerPhoneCallControllerDispatchedListener(
      final PhoneCallControllerListener phoneCallControllerDispatchedListener) {
    synchronized (listeners) {
      // Null and already present listeners are ignored, so registering twice neither duplicates
      // callbacks nor moves the listener's position.
      if (null != phoneCallControllerDispatchedListener
          && !listeners.contains(phoneCallControllerDispatchedListener)) {
        listeners.add(phoneCallControllerDispatchedListener);
      }
    }
  }

  // 注销PhoneCallControllerListener
  public void unregisterAndCallControllerDispatchedListener(
      final PhoneCallControllerListener phoneCallControllerDispatchedListener) {
    synchronized (listeners) {
      if (null != phoneCallControllerDispatchedListener) {
        // Removing a listener that was never registered leaves the list unchanged; if the first
        // listener is removed, the next one takes over dial and redial.
        listeners.remove(phoneCallControllerDispatchedListener);
      }
    }
  }

  /**
   * 自定义 通话内容
   */
  public interface PhoneCallControllerListener {
    boolean onDial(String callId);

    boolean onReDial(String callId);

    void onAnswer(String callId);

    void onStop(String callId);

    void onSendDTMF(String dtmf);
  }
}
