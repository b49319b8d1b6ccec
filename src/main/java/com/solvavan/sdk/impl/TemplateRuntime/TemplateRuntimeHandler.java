/*
 * Receives template and player-info directives from the platform base class and sends each one to
 * registered listeners in registration order. Registration, removal, clearing and dispatch all
 * hold the listener list's own lock. Template payloads are parsed as JSON first, so listeners get
 * the raw payload together with its type field.
 */
package com.solvavan.sdk.impl.TemplateRuntime;

import com.solvavan.platforms.iface.TemplateRuntime;
import com.solvavan.sdk.util.log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateRuntimeHandler extends TemplateRuntime {

  // 监听列表
  private final List<OnTemplateDispatchedListener> listeners
      = new ArrayList<OnTemplateDispatchedListener>();

  @Override public void renderTemplate(String payload) {
    try {
      JSONObject obj = new JSONObject(payload);
      // getString throws JSONException when the type key is missing. Such a payload, or one that
      // is not valid JSON, reaches no listener and is only logged. For example, {"type":"T"} is
      // passed on with type T.
      String type = obj.getString("type");
      synchronized (listeners) {
        for (OnTemplateDispatchedListener l : listeners) {
          if (l != null) {
            l.renderTemplate(payload, type);
          }
        }
      }
    } catch (JSONException e) {
      log.e(e.getMessage());
    } catch (NullPointerException e) {
      log.e("reason: " + e.getMessage());
    }
  }

  @Override public void renderPlayerInfo(String payload) {
    synchronized (listeners) {
      try {
        // The size is logged before dispatch, so an empty list shows as size = 0 and no listener
        // is told.
        log.d("directive renderPlayerInfo size = " + listeners.size());
        for (OnTemplateDispatchedListener l : listeners) {
          if (l != null) {
            l.renderPlayerInfo(payload);
          }
        }
      } catch (NullPointerException e) {
        log.e("reason: " + e.getMessage());
      }
    }
  }

  @Override public void clearTemplate() {
    log.i("handle clearTemplate()");
    synchronized (listeners) {
      for (OnTemplateDispatchedListener l : listeners) {
        if (l != null) {
          l.clearTemplate();
        }
      }
    }
  }

  @Override public void clearPlayerInfo() {
    log.i("handle clearPlayerInfo()");
    synchronized (listeners) {
      for (OnTemplateDispatchedListener l : listeners) {
        if (l != null) {
          l.clearPlayerInfo();
        }
      }
    }
  }

  // 释放事件分发
  public void releaseTemplateDispatchedListener() {
    synchronized (listeners) {
      listeners.clear();
    }
  }

  // 注册事件
  public void registerTemplateDispatchedListener(
      final OnTemplateDispatchedListener dispatchedListener) {
    log.i("handle registerTemplateDispatchedListener()");
    synchronized (listeners) {
      // Null and duplicate listeners are ignored, so each listener gets every callback once.
      if (null != dispatchedListener && !listeners.contains(dispatchedListener)) {
        listeners.add(dispatchedListener);
      }
    }
  }

  // 注销事件
  public void unregisterTemplateDispatchedListener(
      final OnTemplateDispatchedListener dispatchedListener) {
    log.i("handle unregisterTemplateDispatchedListener()");
    synchronized (listeners) {
      if (null != dispatchedListener) {
        // Removing an unknown listener leaves the list unchanged.
        listeners.remove(dispatchedListener);
      }
    }
  }

  // interface 接口必须全部实现
  public interface OnTemplateDispatchedListener {
    void renderTemplate(String payload, String type);

    void clearTemplate();

    void renderPlayerInfo(String payload);

    void clearPlayerInfo();
  }
}
