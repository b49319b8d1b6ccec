/*
 * A class with no fields or methods; an instance carries no data beyond its type.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.event;

public class TaSettingEvent {
}
