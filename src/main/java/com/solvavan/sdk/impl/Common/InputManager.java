package com.solvavan.sdk.impl.Common;

/**
 * Implementations hand audio and VoIP input to registered consumers.
 */
public abstract class InputManager {
    /**
     * The boolean result lets callers see whether starting or stopping input for this consumer
     * succeeded.
     */
    public abstract boolean startAudioInput(AudioInputConsumer consumer);
    public abstract boolean stopAudioInput(AudioInputConsumer consumer);

    /**
     * Unlike audio input, VoIP start and stop return nothing, so callers get no success signal.
     */
    public abstract void startvoip(VoipInputConsumer consumer);
    public abstract void stopvoip(VoipInputConsumer consumer);

    /**
     * The consumer which wants to have access to the audio input.
     */
    public interface AudioInputConsumer {
        /**
         * Get the name of the consumer.
         * @return The name of the consumer.
         */
        String getAudioInputConsumerName();

        /**
         * Callback that is used to notify the consumer that the audio input is available.
         * @param buffer The buffer from which to read the audio.
         * @param size The size of the audio data in the buffer.
         */
        void onAudioInputAvailable(byte[] buffer, int size);
    }

    /**
     * The consumer which wants to have access to the voip input.
     */
    public interface VoipInputConsumer {
        /**
         * Get the name of the consumer.
         * @return The name of the consumer.
         */
        String getVoIpInputConsumerName();

        /**
         * Callback that is used to notify the consumer that the voip input is available.
         * @param buffer The buffer from which to read the audio.
         * @param size The size of the audio data in the buffer.
         */
        void onVoIpInputAvailable(byte[] buffer, int size);
    }
}
