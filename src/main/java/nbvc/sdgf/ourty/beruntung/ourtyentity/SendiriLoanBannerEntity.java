package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.util.List;

/**
 * Reply of the loan-page banner: pictures with their kind (1 a page in the app, 2 an outside link) and address.
 */
public class SendiriLoanBannerEntity {

    /**
     * Gson fills these fields from the reply. Fields missing from the JSON stay 0 or null.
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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * 1 opens a page in the app and 2 an outside link. A missing value stays 0, which is
             * neither.
             */
            private int bannerType;
            /**
             * The address is used for either kind. bannerImg is only the picture.
             */
            private String bannerUrl;
            private String bannerImg;

            public int getBannerType() {
                return bannerType;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }

            public String getBannerImg() {
                return bannerImg;
            }
        }
    }
}
