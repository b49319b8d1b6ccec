/*
 * Holds the request body that carries a text query to the service, nested as an outer bean around
 * one EventBean with a HeaderBean and a PayloadBean named after the sample JSON keys. The payload
 * holds the query text, such as the sample's request to play music. Besides the fixed namespace
 * and name, the header carries a messageId and a dialogRequestId, and both start null.
 */
package com.solvavan.sdk.util.beans;

/**
 * 专为  语音问句==》发送消息==》服务解析
 */
public class QueryBean {


    /**
     * event : {"header":{"namespace":"AzeroExpress","name":"TextInput","messageId":"dbccaca5-7b46-f120-a0e9-f96c16b254e2","dialogRequestId":""},"payload":{"text":"我想听歌"}}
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
         * header : {"namespace":"AzeroExpress","name":"TextInput","messageId":"dbccaca5-7b46-f120-a0e9-f96c16b254e2","dialogRequestId":""}
         * payload : {"text":"我想听歌"}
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
         * Single field; text stays null until setText is called.
         */
        public static class PayloadBean {
            /**
             * text : 我想听歌
             */

            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class HeaderBean {
            /**
             * namespace : AzeroExpress
             * name : TextInput
             * messageId : dbccaca5-7b46-f120-a0e9-f96c16b254e2
             * dialogRequestId :
             */

            private String namespace = "AzeroExpress";
            private String name = "TextInput";
            private String messageId;
            /**
             * Publicly readable and writable, unlike messageId, whose getter is private; the
             * sample sends it empty.
             */
            private String dialogRequestId;

            public String getDialogRequestId() {
                return dialogRequestId;
            }

            public void setDialogRequestId(String dialogRequestId) {
                this.dialogRequestId = dialogRequestId;
            }

            /**
             * Write-only from outside this class, since getMessageId is private.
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
