/*
 * Mutable data holder for one screen event, built as an event that holds a header and a payload,
 * each set and read through plain accessors. Callers fill it with setters. The header's namespace
 * and name keep their field defaults because the class offers no setters for them, while the
 * payload's version starts at its default unless setVersion replaces it.
 */
package com.selritec.azero.azeromobile.ui.activity.slide;

public class LaucherBean {

    private EventBean event;

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public EventBean getEvent() {
        return event;
    }

    /**
     * Pairs one header with one payload. Both stay null until their setters are called.
     */
    public static class EventBean {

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
         * Unset int fields read as 0 and unset String fields read as null, so a caller cannot tell
         * an explicit position 0 from a missing one.
         */
        public static class PayloadBean {
            private String action;
            private int targetPosition;
            private String resourceId;
            private int selectedPosition;
            private String keyword;
            private String acquireType;
            /**
             * Starts at this default for every new payload. A caller only needs setVersion to send
             * a different value.
             */
            private String version = "2.0";

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public int getTargetPosition() {
                return targetPosition;
            }

            public void setTargetPosition(int targetPosition) {
                this.targetPosition = targetPosition;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public int getSelectedPosition() {
                return selectedPosition;
            }

            public void setSelectedPosition(int selectedPosition) {
                this.selectedPosition = selectedPosition;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getAcquireType() {
                return acquireType;
            }

            public void setAcquireType(String acquireType) {
                this.acquireType = acquireType;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

        }

        /**
         * Only messageId can change after construction. Namespace and name always carry their
         * initial values.
         */
        public static class HeaderBean {
            private String namespace = "AzeroExpress";
            private String name = "ScreenAction";
            private String messageId;

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            private String getMessageId() {
                return messageId;
            }
        }
    }
}
