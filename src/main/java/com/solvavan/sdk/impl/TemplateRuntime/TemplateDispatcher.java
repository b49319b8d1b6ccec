/*
 * Supplies empty defaults for all four template callbacks, so a subclass overrides only the ones
 * it needs.
 */
package com.solvavan.sdk.impl.TemplateRuntime;

/**
 * TemplateRuntime内容
 */
@SuppressWarnings("all")
public abstract class TemplateDispatcher implements TemplateRuntimeHandler.OnTemplateDispatchedListener {

  @Override public void renderTemplate(String payload, String type) {
  }

  @Override public void clearTemplate() {
  }

  @Override public void renderPlayerInfo(String payload) {
  }

  @Override public void clearPlayerInfo() {
  }
}
