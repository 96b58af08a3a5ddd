/*
 * Holds a login response as plain getters and setters: an int code, a message string and a
 * ResponseBean payload. The payload nests one ContBean detail record and a list of ListBean
 * summary entries. No method computes anything: each getter returns its field as stored and each
 * setter overwrites it, so values come only from whoever fills the object. Primitive fields read
 * as zero or false until set, while String, List and boxed Long fields read as null, so callers
 * must check those before use.
 */
package com.common.toollibrary.entity;

import java.util.List;

/**
 * The three top-level fields are independent, and no setter checks code against response, so a
 * non-null response can sit beside any code value and any message.
 */
public class LoginEntity {

    /**
     * Stays 0 until setCode is called, so an unset object cannot be told apart from one whose code
     * was explicitly set to 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setResponse runs, so chaining getResponse().getCont() on an object whose response
     * was never set throws NullPointerException.
     */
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

    /**
     * Static nested, so it can be built without a LoginEntity instance. It pairs one detail record
     * with a list of summary entries that repeat several of its field names under different types.
     */
    public static class ResponseBean {

        private ContBean cont;
        /**
         * The setter stores the caller's list reference without copying, so later changes the
         * caller makes to that list show through getList.
         */
        private List<ListBean> list;

        /**
         * Returns null until setCont runs, because no default ContBean is created anywhere in this
         * class.
         */
        public ContBean getCont() {
            return cont;
        }

        public void setCont(ContBean cont) {
            this.cont = cont;
        }

        /**
         * Returns null, not an empty list, when setList was never called, so a loop over the
         * result needs a null check first.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Flat detail record whose setters accept any value without checks. Most fields are
         * primitives that read 0 or 0.0 when unset, while the String fields and the boxed
         * showRepayAmount read null instead.
         */
        public static class ContBean {

            private long id;
            /**
             * Declared as a primitive long, although getUid returns Long and two setUid overloads
             * exist. Every read autoboxes, so the getter never yields null.
             */
            private long uid;
            private String name;
            private String idCardNo;
            private String bankName;
            private String bankCardNo;
            private String auditOrderNo;
            private long loanProductId;
            /**
             * Kept as text, unlike the Long loanAmount in ListBean, so moving a value between the
             * two records needs an explicit parse or format step.
             */
            private String loanAmount;
            private String loanDate;
            /**
             * These rates are doubles with no scale or bounds applied here, so any double value,
             * including negative ones or NaN, is stored as given.
             */
            private double dayRate;
            private double punishRate;
            private double feeRate;
            private double loanFeeRate;
            /**
             * These amount fields are int, while ListBean uses Long for receiveAmount and
             * repayAmount. Copying a ListBean value above 2147483647 into them therefore needs a
             * narrowing cast that changes the number.
             */
            private int interest;
            private int firstWithholdFee;
            private int repayWithholdFee;
            private int receiveAmount;
            private int repayAmount;
            /**
             * Dates and times in this record are plain strings, and no setter enforces a format or
             * parses them.
             */
            private String loanMoneyDate;
            private String repayMoneyDate;
            private int status;
            private String createTime;
            private String updateTime;
            /**
             * Token and captcha values are held as opaque strings that nothing here checks or
             * clears. They stay on the object until a setter overwrites them.
             */
            private String pwdToken;
            private String countryCode;
            private String gateWay;
            private String captchakey;
            private String captchacont;
            private String token;
            private String phone;
            private String loanName;
            private String statusName;
            private int initStatus;
            private String founder;
            private String content;
            private String servicePhone;
            /**
             * Boxed, unlike the int repayAmount, so null marks a value never set. Unboxing it
             * straight into a long throws NullPointerException in that case.
             */
            private Long showRepayAmount;
            private double showDayRate;
            /**
             * These flags and counters are plain ints whose setters restrict no range, so any int
             * is accepted and an unset one reads 0.
             */
            private int isActivity;
            private int isLogin;
            private int loginStatus;
            private int userStatus;
            private int isSetDealPwd;
            private int frozenDays;
            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIsActivity() {
                return isActivity;
            }

            public void setIsActivity(int isActivity) {
                this.isActivity = isActivity;
            }

            public double getShowDayRate() {
                return showDayRate;
            }

            public void setShowDayRate(double showDayRate) {
                this.showDayRate = showDayRate;
            }

            /**
             * May return null because the field is a boxed Long; check before unboxing.
             */
            public Long getShowRepayAmount() {
                return showRepayAmount;
            }

            public void setShowRepayAmount(Long showRepayAmount) {
                this.showRepayAmount = showRepayAmount;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            public void setServicePhone(String servicePhone) {
                this.servicePhone = servicePhone;
            }

            /**
             * Primitive overload: a call with a long literal or long variable resolves here rather
             * than to setUid(Long).
             */
            public void setUid(long uid) {
                this.uid = uid;
            }

            public String getFounder() {
                return founder;
            }

            public void setFounder(String founder) {
                this.founder = founder;
            }

            public int getInitStatus() {
                return initStatus;
            }

            public void setInitStatus(int initStatus) {
                this.initStatus = initStatus;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getLoanName() {
                return loanName;
            }

            public void setLoanName(String loanName) {
                this.loanName = loanName;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            /**
             * Autoboxes the primitive field, so the result is never null; an unset uid comes back
             * as 0L.
             */
            public Long getUid() {
                return uid;
            }

            /**
             * Unboxes into the primitive field, so passing null throws NullPointerException. With
             * a Long argument, Java picks this overload over setUid(long) because no boxing is
             * needed.
             */
            public void setUid(Long uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdCardNo() {
                return idCardNo;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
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

            public long getLoanProductId() {
                return loanProductId;
            }

            public void setLoanProductId(long loanProductId) {
                this.loanProductId = loanProductId;
            }

            public String getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(String loanAmount) {
                this.loanAmount = loanAmount;
            }

            public String getLoanDate() {
                return loanDate;
            }

            public void setLoanDate(String loanDate) {
                this.loanDate = loanDate;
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

            public double getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(double feeRate) {
                this.feeRate = feeRate;
            }

            public double getLoanFeeRate() {
                return loanFeeRate;
            }

            public void setLoanFeeRate(double loanFeeRate) {
                this.loanFeeRate = loanFeeRate;
            }

            public int getInterest() {
                return interest;
            }

            public void setInterest(int interest) {
                this.interest = interest;
            }

            public int getFirstWithholdFee() {
                return firstWithholdFee;
            }

            public void setFirstWithholdFee(int firstWithholdFee) {
                this.firstWithholdFee = firstWithholdFee;
            }

            public int getRepayWithholdFee() {
                return repayWithholdFee;
            }

            public void setRepayWithholdFee(int repayWithholdFee) {
                this.repayWithholdFee = repayWithholdFee;
            }

            public int getReceiveAmount() {
                return receiveAmount;
            }

            public void setReceiveAmount(int receiveAmount) {
                this.receiveAmount = receiveAmount;
            }

            public int getRepayAmount() {
                return repayAmount;
            }

            public void setRepayAmount(int repayAmount) {
                this.repayAmount = repayAmount;
            }

            public String getLoanMoneyDate() {
                return loanMoneyDate;
            }

            public void setLoanMoneyDate(String loanMoneyDate) {
                this.loanMoneyDate = loanMoneyDate;
            }

            public String getRepayMoneyDate() {
                return repayMoneyDate;
            }

            public void setRepayMoneyDate(String repayMoneyDate) {
                this.repayMoneyDate = repayMoneyDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getPwdToken() {
                return pwdToken;
            }

            public void setPwdToken(String pwdToken) {
                this.pwdToken = pwdToken;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getGateWay() {
                return gateWay;
            }

            public void setGateWay(String gateWay) {
                this.gateWay = gateWay;
            }

            public String getCaptchakey() {
                return captchakey;
            }

            public void setCaptchakey(String captchakey) {
                this.captchakey = captchakey;
            }

            public String getCaptchacont() {
                return captchacont;
            }

            public void setCaptchacont(String captchacont) {
                this.captchacont = captchacont;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getIsLogin() {
                return isLogin;
            }

            public void setIsLogin(int isLogin) {
                this.isLogin = isLogin;
            }

            public int getLoginStatus() {
                return loginStatus;
            }

            public void setLoginStatus(int loginStatus) {
                this.loginStatus = loginStatus;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(int userStatus) {
                this.userStatus = userStatus;
            }

            public int getIsSetDealPwd() {
                return isSetDealPwd;
            }

            public void setIsSetDealPwd(int isSetDealPwd) {
                this.isSetDealPwd = isSetDealPwd;
            }

            public int getFrozenDays() {
                return frozenDays;
            }

            public void setFrozenDays(int frozenDays) {
                this.frozenDays = frozenDays;
            }
        }

        /**
         * Summary entry in the response list. It shares names with ContBean but uses Long for
         * loanAmount, receiveAmount, repayAmount and showRepayAmount, so each of those reads null
         * until set.
         */
        public static class ListBean {
            private long id;
            private String loanName;
            /**
             * Boxed Long here, against String in ContBean, so the two loanAmount fields are not
             * directly assignable to each other.
             */
            private Long loanAmount;
            private double dayRate;
            private String loanDate;
            private double punishRate;
            private Long receiveAmount;
            private Long repayAmount;
            /**
             * The capitalised name lets the setter assign it without this, since the lowercase
             * parameter select does not shadow it. It is the only boolean field in this class and
             * starts false.
             */
            private boolean Select;
            /**
             * Integer flags with no range check, so any int value can be stored and an unset one
             * reads 0.
             */
            private int isOpenLimit;
            private int isCanSell;
            private int isActivity;
            private double showDayRate;
            private Long showRepayAmount;

            public int getIsActivity() {
                return isActivity;
            }

            public void setIsActivity(int isActivity) {
                this.isActivity = isActivity;
            }

            public double getShowDayRate() {
                return showDayRate;
            }

            public void setShowDayRate(double showDayRate) {
                this.showDayRate = showDayRate;
            }

            public Long getShowRepayAmount() {
                return showRepayAmount;
            }

            public void setShowRepayAmount(Long showRepayAmount) {
                this.showRepayAmount = showRepayAmount;
            }

            public int getIsOpenLimit() {
                return isOpenLimit;
            }

            public void setIsOpenLimit(int isOpenLimit) {
                this.isOpenLimit = isOpenLimit;
            }

            public int getIsCanSell() {
                return isCanSell;
            }

            public void setIsCanSell(int isCanSell) {
                this.isCanSell = isCanSell;
            }

            /**
             * Uses the is prefix for a boolean, so bean-style introspection sees the property as
             * select.
             */
            public boolean isSelect() {
                return Select;
            }

            public void setSelect(boolean select) {
                Select = select;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getLoanName() {
                return loanName;
            }

            public void setLoanName(String loanName) {
                this.loanName = loanName;
            }

            /**
             * Returns null when never set, so unboxing the result into a long throws
             * NullPointerException.
             */
            public Long getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(Long loanAmount) {
                this.loanAmount = loanAmount;
            }

            public double getDayRate() {
                return dayRate;
            }

            public void setDayRate(double dayRate) {
                this.dayRate = dayRate;
            }

            public String getLoanDate() {
                return loanDate;
            }

            public void setLoanDate(String loanDate) {
                this.loanDate = loanDate;
            }

            public double getPunishRate() {
                return punishRate;
            }

            public void setPunishRate(double punishRate) {
                this.punishRate = punishRate;
            }

            /**
             * The same null rule as getLoanAmount applies to this getter and to getRepayAmount.
             */
            public Long getReceiveAmount() {
                return receiveAmount;
            }

            public void setReceiveAmount(Long receiveAmount) {
                this.receiveAmount = receiveAmount;
            }

            public Long getRepayAmount() {
                return repayAmount;
            }

            public void setRepayAmount(Long repayAmount) {
                this.repayAmount = repayAmount;
            }
        }
    }
}
