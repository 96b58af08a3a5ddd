package com.common.toollibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getDayData: response.cont is the list of terms for one amount.
 */
public class TieDayEntity {

    private int code;
    private String msg;
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean {

        /**
         * Here cont is a list of terms, unlike the other replies, where cont is one object.
         */
        private List<ContBean> cont;

        public List<ContBean> getCont() {
            return cont;
        }

        public void setCont(List<ContBean> cont) {
            this.cont = cont;
        }

        /**
         * A term for the chosen amount, with the amounts worked out by the server; status 1 means
         * sold out, isActivity 1 a limited-time offer.
         */
        public static class ContBean implements Serializable {

            /**
             * Serializable, so a chosen term can be passed along in an Intent or Bundle; every
             * field is primitive or a boxed type and serialises as is.
             */
            private int loanDate;
            /**
             * The day rate is for display. receiveAmount and repayAmount come already worked out
             * by the server, and nothing here recomputes them.
             */
            private double dayRate;
            private long receiveAmount;
            private long repayAmount;
            /**
             * 1 means sold out, 1 in isActivity means a limited-time offer; both read as 0 when
             * the key is missing.
             */
            private int status;
            private int isActivity;
            /**
             * Local selection state only, false by default; it is read through isSelect().
             */
            private boolean Select;

            public int getLoanDate() {
                return loanDate;
            }

            public void setLoanDate(int loanDate) {
                this.loanDate = loanDate;
            }

            public double getDayRate() {
                return dayRate;
            }

            public void setDayRate(double dayRate) {
                this.dayRate = dayRate;
            }

            public long getReceiveAmount() {
                return receiveAmount;
            }

            public void setReceiveAmount(long receiveAmount) {
                this.receiveAmount = receiveAmount;
            }

            public long getRepayAmount() {
                return repayAmount;
            }

            public void setRepayAmount(long repayAmount) {
                this.repayAmount = repayAmount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsActivity() {
                return isActivity;
            }

            public void setIsActivity(int isActivity) {
                this.isActivity = isActivity;
            }

            public boolean isSelect() {
                return Select;
            }

            public void setSelect(boolean Select) {
                this.Select = Select;
            }
        }
    }
}
