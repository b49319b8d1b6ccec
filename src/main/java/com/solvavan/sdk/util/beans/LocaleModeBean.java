/*
 * Holds the request body of a locale-mode switch event: an outer bean around one EventBean that
 * pairs a HeaderBean and a PayloadBean whose fields mirror the sample JSON keys. The payload
 * carries a mode and a value, and value starts as "ON", so a payload built without setValue asks
 * to turn the mode on. The header keeps namespace and name at their defaults for outside callers
 * because their setters are private; only messageId is publicly writable.
 */
package com.solvavan.sdk.util.beans;

public class LocaleModeBean {

    /**
     * event : {"header":{"namespace":"AzeroExpress","name":"SwitchLocaleMode","messageId":""},"payload":{"mode":"","value":"ON"}}
     */

    private EventBean event;

    public void setEvent(EventBean event) {
        this.event = event;
    }

    private EventBean getEvent() {
        return event;
    }

    public static class EventBean {
        /**
         * header : {"namespace":"AzeroExpress","name":"SwitchLocaleMode","messageId":""}
         * payload : {"mode":"","value":"ON"}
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

        /**
         * Mode has no default and stays null unless set; the sample sends it empty.
         */
        public static class PayloadBean {
            /**
             * mode :
             * value : ON
             */

            private String mode;
            /**
             * setValue accepts any string; nothing restricts it to "ON" or another word.
             */
            private String value = "ON";

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class HeaderBean {
            /**
             * namespace : AzeroExpress
             * name : SwitchLocaleMode
             * messageId :
             */

            private String namespace = "AzeroExpress";
            private String name = "SwitchLocaleMode";
            private String messageId;

            /**
             * The sample leaves the id empty; no value is generated here.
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
