/*
 * Holds a bill-list response: an int code, a message and a ResponseBean whose cont is plain text
 * and whose list carries ListBean bill entries. Getters return fields as stored and setters
 * overwrite them with no checks. Only ListBean implements Serializable, so single entries can go
 * through Java serialization on their own while the wrapper and ResponseBean cannot.
 */
package com.common.toollibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Mirrors the code, msg and response layout of LoginEntity, but its ResponseBean is a different
 * nested type, so the two responses cannot be assigned to each other.
 */
public class ShouldReturnBillListEntity {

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
         * A plain String here, whereas LoginEntity.ResponseBean holds a ContBean object under the
         * same name.
         */
        private String cont;
        private List<ListBean> list;

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given list reference without copying, and getList returns null when this was
         * never called.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Because it implements Serializable, every field must be serializable too. All of them
         * are primitives, String or Long, which meets that.
         */
        public static class ListBean implements Serializable {

            private String name;
            private String bankName;
            private String bankCardNo;
            private String auditOrderNo;
            /**
             * loanDate is an int. The amount fields are long.
             */
            private long loanAmount;
            private int loanDate;
            private long receiveAmount;
            private long repayAmount;
            /**
             * Defaults to 0 when unset, like the other primitive amounts, so an unset fine and a
             * zero fine look the same.
             */
            private long fineAmount;
            /**
             * Kept separately from the isOverDue flag below, and no code here keeps the two
             * consistent; setting one leaves the other unchanged.
             */
            private int overDueDays;
            /**
             * This field and actualRepayMoneyDate and applyMoneyDate are boxed Long and read null
             * when unset, while loanMoneyDate is a primitive long that reads 0.
             */
            private Long repayMoneyDate;
            private Long actualRepayMoneyDate;
            private int repayDays;
            private long loanMoneyDate;
            private int status;
            /**
             * Rates are stored as doubles with no scale or bounds applied by the setters.
             */
            private double dayRate;
            private double punishRate;
            private Long applyMoneyDate;
            private int isOverDue;
            private int isActivity;

            public int getIsActivity() {
                return isActivity;
            }

            public void setIsActivity(int isActivity) {
                this.isActivity = isActivity;
            }

            public double getDayRate() {
                return dayRate;
            }

            public void setDayRate(double dayRate) {
                this.dayRate = dayRate;
            }

            public double getPunishRate() {
                return punishRate;
            }

            public void setPunishRate(double punishRate) {
                this.punishRate = punishRate;
            }

            public int getIsOverDue() {
                return isOverDue;
            }

            public void setIsOverDue(int isOverDue) {
                this.isOverDue = isOverDue;
            }

            public Long getApplyMoneyDate() {
                return applyMoneyDate;
            }

            public void setApplyMoneyDate(Long applyMoneyDate) {
                this.applyMoneyDate = applyMoneyDate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getAuditOrderNo() {
                return auditOrderNo;
            }

            public void setAuditOrderNo(String auditOrderNo) {
                this.auditOrderNo = auditOrderNo;
            }

            public long getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(long loanAmount) {
                this.loanAmount = loanAmount;
            }

            public int getLoanDate() {
                return loanDate;
            }

            public void setLoanDate(int loanDate) {
                this.loanDate = loanDate;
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

            public long getFineAmount() {
                return fineAmount;
            }

            public void setFineAmount(long fineAmount) {
                this.fineAmount = fineAmount;
            }

            public int getOverDueDays() {
                return overDueDays;
            }

            public void setOverDueDays(int overDueDays) {
                this.overDueDays = overDueDays;
            }

            /**
             * May return null, so unbox only after a null check.
             */
            public Long getRepayMoneyDate() {
                return repayMoneyDate;
            }

            public void setRepayMoneyDate(Long repayMoneyDate) {
                this.repayMoneyDate = repayMoneyDate;
            }

            public Long getActualRepayMoneyDate() {
                return actualRepayMoneyDate;
            }

            public void setActualRepayMoneyDate(Long actualRepayMoneyDate) {
                this.actualRepayMoneyDate = actualRepayMoneyDate;
            }

            public int getRepayDays() {
                return repayDays;
            }

            public void setRepayDays(int repayDays) {
                this.repayDays = repayDays;
            }

            /**
             * Never null because the field is primitive; an unset value reads 0.
             */
            public long getLoanMoneyDate() {
                return loanMoneyDate;
            }

            public void setLoanMoneyDate(long loanMoneyDate) {
                this.loanMoneyDate = loanMoneyDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
