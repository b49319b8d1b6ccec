/*
 * Holds the request body of a launcher-content fetch event, nested as an outer bean around one
 * EventBean that pairs a HeaderBean and a PayloadBean named like the keys of the sample JSON.
 * Callers set header and payload on the EventBean, then set the event on the outer bean. The
 * header's namespace and name are fixed with no setters, so only messageId varies; the payload
 * exposes public getters and setters for all three of its fields.
 */
package com.solvavan.sdk.util.beans;

public class LaucherBean {


    /**
     * event : {"header":{"namespace":"AzeroExpress","name":"AcquireLauncher","messageId":"0b5d40fc-cafb-4eaa-89ed-f9987871d8c1"},"payload":{"contentId":"","count":15,"acquireType":"AcquireLauncherContent"}}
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
         * header : {"namespace":"AzeroExpress","name":"AcquireLauncher","messageId":"0b5d40fc-cafb-4eaa-89ed-f9987871d8c1"}
         * payload : {"contentId":"","count":15,"acquireType":"AcquireLauncherContent"}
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
         * Describes what to fetch; the sample asks for 15 items with an empty contentId.
         */
        public static class PayloadBean {


            /**
             * contentId :
             * count : 15
             * acquireType : AcquireLauncherContent
             */

            private String contentId;
            /**
             * Stays 0 when setCount is never called, since int fields start at zero.
             */
            private int count;
            /**
             * Unlike the header names, this default can be changed through setAcquireType.
             */
            private String acquireType = "AcquireLauncherContent";

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getAcquireType() {
                return acquireType;
            }

            public void setAcquireType(String acquireType) {
                this.acquireType = acquireType;
            }
        }

        public static class HeaderBean {
            /**
             * namespace : AzeroExpress
             * name : AcquireLauncher
             * messageId : 0b5d40fc-cafb-4eaa-89ed-f9987871d8c1
             */

            private String namespace = "AzeroExpress";
            private String name = "AcquireLauncher";
            private String messageId;

            /**
             * The only writable header value; there is no setter for namespace or name.
             */
            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            private String getMessageId() {
                return messageId;
            }
        }
    }
}
