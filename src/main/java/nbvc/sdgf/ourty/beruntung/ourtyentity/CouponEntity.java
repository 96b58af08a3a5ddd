package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.util.List;

/**
 * Reply of the coupon list (getCoupon) and of a coupon's deletion (getCouponElse): the coupons in
 * response.list.
 */
public class CouponEntity {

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

        /**
         * This list is null when the reply carries no list, for example after a deletion.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One coupon: reduce is taken off the amount to repay, loanDate names the terms it serves
         * ("7/14"), couponTime its validity.
         */
        public static class ListBean {

            private int id;
            /**
             * It is a long, so amounts beyond the int range still parse.
             */
            private long reduce;
            private String couponTime;
            /**
             * This is server text such as "7/14", kept as given, not split into numbers.
             */
            private String loanDate;
            private String remark;

            public int getId() {
                return id;
            }

            public long getReduce() {
                return reduce;
            }

            public String getCouponTime() {
                return couponTime;
            }

            public String getLoanDate() {
                return loanDate;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
