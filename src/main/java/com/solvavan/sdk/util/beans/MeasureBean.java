/*
 * Builds the Measure event: an outer bean, an EventBean with a preset header, and a payload of two
 * readings set by the caller; every class here has setters only, so values are read back only
 * through serialization.
 */
package com.solvavan.sdk.util.beans;

/**
 * event : {"header":{"namespace":"AzeroExpress","name":"Measure","messageId":""},"payload":{"temperature":0,"distance":0}}
 */
public class MeasureBean {

    private EventBean event;

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public static class EventBean {

        private HeaderBean header;
        private PayloadBean payload;

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public void setPayload(PayloadBean payload) {
            this.payload = payload;
        }

        public static class PayloadBean {
            /**
             * Boxed Float, so a reading left unset stays null rather than becoming 0.
             */
            private Float temperature;
            private Float distance;

            public void setTemperature(Float temperature) {
                this.temperature = temperature;
            }

            public void setDistance(Float distance) {
                this.distance = distance;
            }
        }

        public static class HeaderBean {
            private String namespace = "AzeroExpress";
            private String name = "Measure";
            /**
             * messageId is the only header field the caller sets.
             */
            private String messageId;

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }
        }
    }
}
