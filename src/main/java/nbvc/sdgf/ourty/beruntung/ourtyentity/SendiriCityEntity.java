package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.util.List;

/**
 * Reply of the region list: the provinces, or the cities, districts or streets under one parent,
 * in response.list.
 */
public class SendiriCityEntity {

    /**
     * Gson fills these fields from the reply. A field missing from the JSON stays 0 or null.
     */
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

        /**
         * This list is null when the reply carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * This is the id a request for the level below names as its parent.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
