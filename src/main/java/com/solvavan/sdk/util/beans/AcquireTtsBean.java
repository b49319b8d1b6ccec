/*
 * Holds the request body of a text-to-speech event as three nested objects: the outer bean wraps
 * one EventBean, which pairs a HeaderBean and a PayloadBean whose field names match the keys in
 * the sample JSON. Callers build the header and payload, attach them to an EventBean, then attach
 * that to the outer bean. Namespace, name and format start with fixed values and have only private
 * setters, so from outside only messageId and content can be written.
 */
package com.solvavan.sdk.util.beans;

/**
 * 专为  AcquireTTs    接口服务
 */
public class AcquireTtsBean {

    /**
     * event : {"header":{"namespace":"AzeroExpress","name":"AcquireTTS","messageId":"bc1e69a0-e244-4128-8c93-fe8ab6c15a4e"},"payload":{"format":"plainText","content":"this is a test"}}
     */

    private EventBean event;

    /**
     * Replaces the whole event; passing null leaves the body with no header or payload.
     */
    public void setEvent(EventBean event) {
        this.event = event;
    }

    private EventBean getEvent() {
        return event;
    }

    /**
     * Groups header and payload; both stay null until their setters run.
     */
    public static class EventBean {
        /**
         * header : {"namespace":"AzeroExpress","name":"AcquireTTS","messageId":"bc1e69a0-e244-4128-8c93-fe8ab6c15a4e"}
         * payload : {"format":"plainText","content":"this is a test"}
         */

        private HeaderBean header;
        private PayloadBean payload;

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public void setPayload(PayloadBean payload) {
            this.payload = payload;
        }

        public HeaderBean getHeader() {
            return header;
        }

        public PayloadBean getPayload() {
            return payload;
        }

        public static class PayloadBean {
            /**
             * format : plainText
             * content : this is a test
             */

            private String format = "plainText";
            private String content;

            /**
             * Text to speak; it has no default, so it stays null unless set.
             */
            public void setContent(String content) {
                this.content = content;
            }

            private String getFormat() {
                return format;
            }

            /**
             * Private, so the format stays "plainText" for every caller outside this class.
             */
            private void setFormat(String format) {
                this.format = format;
            }

            private String getContent() {
                return content;
            }
        }

        public static class HeaderBean {
            /**
             * namespace : AzeroExpress
             * name : AcquireTTS
             * messageId : bc1e69a0-e244-4128-8c93-fe8ab6c15a4e
             */

            private String namespace = "AzeroExpress";
            private String name = "AcquireTTS";
            private String messageId;

            /**
             * The only header value callers supply; the sample uses a UUID-style string, and
             * nothing here generates or checks one.
             */
            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            private String getName() {
                return name;
            }

            private void setName(String name) {
                this.name = name;
            }

            private String getNamespace() {
                return namespace;
            }

            private void setNamespace(String namespace) {
                this.namespace = namespace;
            }

            private String getMessageId() {
                return messageId;
            }
        }
    }
}
