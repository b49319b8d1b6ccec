/*
 * Holds the handlers assembled by HandlerContainerBuilder: three media sources, two phone call
 * controllers, a speech recognizer, navigation and a location provider. Each slot is written by
 * its setter and read back by its getter, with no checks. A slot that was never set reads as null.
 */
package com.solvavan.sdk;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.location.LocationProvider;
import com.solvavan.platforms.navigation.Navigation;
import com.solvavan.platforms.phonecontrol.PhoneCallController;
import com.solvavan.sdk.impl.SpeechRecognizer.AbsSpeechRecognizer;

public class HandlerContainer {
    /**
     * The builder fills this slot only with a COMPACT_DISC source. The video slot receives
     * FM_RADIO or video sources, and the audio slot receives LINE_IN.
     */
    private LocalMediaSource musicMediaSource;
    private LocalMediaSource videoMediaSource;
    private LocalMediaSource audioMediaSource;
    private PhoneCallController phoneCallController;
    private PhoneCallController andCallController;
    /**
     * The only slot whose absence HandlerContainerBuilder.create checks before handing the
     * container out.
     */
    private AbsSpeechRecognizer speechRecognizer;
    private Navigation navigation;
    private LocationProvider locationProvider;

    /**
     * Leaves every slot null; the builder fills them through the setters.
     */
    public HandlerContainer() {

    }

    public void setMusicMediaSource(LocalMediaSource musicMediaSource) {
        this.musicMediaSource = musicMediaSource;
    }

    public void setVideoMediaSource(LocalMediaSource videoMediaSource) {
        this.videoMediaSource = videoMediaSource;
    }

    public void setAudioMediaSource(LocalMediaSource audioMediaSource) {
        this.audioMediaSource = audioMediaSource;
    }

    public void setPhoneCallController(PhoneCallController phoneCallController) {
        this.phoneCallController = phoneCallController;
    }

    public void setAndCallController(PhoneCallController andCallController) {
        this.andCallController = andCallController;
    }

    public void setSpeechRecognizer(AbsSpeechRecognizer speechRecognizer) {
        this.speechRecognizer = speechRecognizer;
    }

    /**
     * Setter name differs from the getNavigation getter, but both use the same navigation field.
     */
    public void setNavigationController(Navigation navigation) {
        this.navigation = navigation;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public LocalMediaSource getMusicMediaSource() {
        return musicMediaSource;
    }

    public LocalMediaSource getVideoMediaSource() {
        return videoMediaSource;
    }

    public LocalMediaSource getAudioMediaSource() {
        return audioMediaSource;
    }

    public PhoneCallController getPhoneCallController() {
        return phoneCallController;
    }

    public PhoneCallController getAndCallController() {
        return andCallController;
    }

    public AbsSpeechRecognizer getSpeechRecognizer() {
        return speechRecognizer;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
