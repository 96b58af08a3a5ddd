package com.common.toollibrary.entity;

import java.util.List;

/**
 * Reply of the message list: code, message and the records under response.cont.
 */
public class MessageEntity {

    private int code;
    private String msg;
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }

        public static class ContBean {

            /**
             * Null when the reply has no records, not necessarily an empty list.
             */
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public static class RecordsBean {

                /**
                 * id and title have no getters, so only content and createTime are read from a
                 * record.
                 */
                private long id;
                private String title;
                private String content;
                /**
                 * Kept as the long the reply sends; nothing here converts it to a date.
                 */
                private long createTime;

                public String getContent() {
                    return content;
                }

                public long getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
