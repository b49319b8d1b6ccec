/*
 * The outer bean holds one EventBean, which pairs a header with preset namespace and name and a
 * payload the caller supplies; messageId and the payload are set before serialization.
 */
package com.solvavan.sdk.util.beans;

/**
 * event : {"header":{"namespace":"AzeroExpress","name":"DeviceStatistics","messageId":""},"payload":"<the statistics JSON, as a string>"}
 */
public class DeviceStatisticsBean {

    private EventBean event;

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public static class EventBean {

        private HeaderBean header;
        /**
         * Kept as a String, so it serializes as a quoted, escaped JSON string rather than a nested
         * object.
         */
        private String payload;

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public static class HeaderBean {
            private String namespace = "AzeroExpress";
            private String name = "DeviceStatistics";
            private String messageId;

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }
        }
    }
}
