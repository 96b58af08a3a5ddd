package com.common.toollibrary.entity;

import java.util.List;

/**
 * Reply of queryAmount: the user's limit state, bank card and the amounts to choose from.
 */
public class QueryAmountEntity {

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

        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }

        public void setCont(ContBean cont) {
            this.cont = cont;
        }

        public static class ContBean {

            /**
             * 1 once the limit is worked out; type -1, 0 or 1: the limit went down, stayed, went up.
             */
            private int status;
            /**
             * Only meaningful once status is 1: -1 the limit went down, 0 it stayed, 1 it went up.
             */
            private int type;
            private String userName;
            /**
             * The cont's own message, separate from the reply's top-level msg.
             */
            private String msg;
            private String bankName;
            /**
             * Shown as the reply gives it; nothing here masks or formats the card number.
             */
            private String bankCardNo;
            /**
             * Every amount offered, including those above the limit; those carry status 1 and must
             * not be picked.
             */
            private List<LoanAmountListBean> loanAmountList;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public void setBankCardNo(String bankCardNo) {
                this.bankCardNo = bankCardNo;
            }

            public List<LoanAmountListBean> getLoanAmountList() {
                return loanAmountList;
            }

            public void setLoanAmountList(List<LoanAmountListBean> loanAmountList) {
                this.loanAmountList = loanAmountList;
            }

            /**
             * An amount to choose; status 1 means it cannot be had (above the limit).
             */
            public static class LoanAmountListBean {

                /**
                 * Kept as long, in the unit the server sends; nothing here converts it.
                 */
                private long loanAmount;
                /**
                 * 1 means the amount is above the limit. 0, also the value when the key is
                 * missing, means it can be chosen.
                 */
                private int status;
                /**
                 * Local selection state, false by default. With the capital S, a parser keyed on
                 * field names looks for "Select", not "select".
                 */
                private boolean Select;

                public long getLoanAmount() {
                    return loanAmount;
                }

                public void setLoanAmount(long loanAmount) {
                    this.loanAmount = loanAmount;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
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
}
