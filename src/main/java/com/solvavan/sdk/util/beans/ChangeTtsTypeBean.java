/*
 * Builds the ChangeTtsType event for serialization: the caller creates a HeaderBean and a
 * PayloadBean, sets them on an EventBean, and sets that on the outer bean. Namespace and name are
 * preset; only messageId and ttsType come from the caller.
 */
package com.solvavan.sdk.util.beans;

/**
 * event : {"header":{"namespace":"AzeroExpress","name":"ChangeTtsType","messageId":""},"payload":{"ttsType":""}}
 */
public class ChangeTtsTypeBean {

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
            private String ttsType;

            public void setTtsType(String ttsType) {
                this.ttsType = ttsType;
            }
        }

        public static class HeaderBean {
            private String namespace = "AzeroExpress";
            private String name = "ChangeTtsType";
            /**
             * messageId has no default, so it stays null unless setMessageId is called.
             */
            private String messageId;

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }
        }
    }
}
