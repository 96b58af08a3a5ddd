/*
 * Holds a nested payload as a tree of plain mutable beans. At the top are a message, an integer
 * code and a response part. The response part carries a loosely typed list and a content bean with
 * status integers, repayment settings, product entries, an audit order and per-source counters.
 * Every class here only stores and returns values: no method validates, converts or computes
 * anything, so any range or meaning has to be enforced by whoever fills or reads the tree. All
 * nested types are static, have only the implicit no-argument constructor and pair each field with
 * a getter and a setter, a shape that reflection-based mappers can populate.
 */
package com.common.toollibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable and unsynchronized: each setter replaces its field without checks, and a thread reading
 * values written by another thread gets no visibility guarantee unless the callers synchronize
 * outside this class.
 */
public class UserInfoEntity {

    /**
     * Free text that stays null until set; nothing here trims, checks or defaults it.
     */
    private String msg;
    /**
     * Primitive int, so an instance that never had setCode called reads 0, and a reader cannot
     * tell a missing code from an explicit 0.
     */
    private int code;
    /**
     * Null until set, so a chain such as getResponse().getCont().getUid() throws
     * NullPointerException unless each level is checked for null first.
     */
    private ResponseBean response;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Static nested, so it can be built without an enclosing UserInfoEntity instance; the implicit
     * no-argument constructor is all a reflection-based mapper needs to create it.
     */
    public static class ResponseBean {
        /**
         * Typed as Object, so it holds whatever instance the filler passes, whether a list, a map
         * or anything else; readers must test the runtime type with instanceof before casting, or
         * a ClassCastException follows.
         */
        private Object list;
        private ContBean cont;

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public ContBean getCont() {
            return cont;
        }

        public void setCont(ContBean cont) {
            this.cont = cont;
        }

        /**
         * Its int and long fields default to 0 and its object fields to null, so for the primitive
         * fields an absent value and an explicit zero look the same to any reader.
         */
        public static class ContBean {

            /**
             * Root of the only subtree here that implements Serializable from top to bottom; null
             * until set.
             */
            private UserSpilderVoBean userSpilderVo;
            /**
             * The status, step and day values are raw ints with no named constants or range checks
             * here, so any int, including a negative one, is stored exactly as given.
             */
            private int loginStatus;
            private int userStatus;
            private int step;
            /**
             * A flag held as an int rather than a boolean; nothing limits it to 0 and 1, so
             * readers decide for themselves which values count as set.
             */
            private int isSetDealPwd;
            private int frozenDays;
            private RepayConfigBean repayConfig;
            private LoanProductBean loanProduct;
            private List<LoanProductListBean> loanProductList;
            /**
             * Independent of userSpilderVo despite the similar name: neither setter touches the
             * other field, so the int and the object can disagree.
             */
            private int userSpilder;
            private String uid;
            private LoanAuditOrderVoBean loanAuditOrderVo;
            /**
             * Primitive long, unlike the boxed Long amounts in the nested beans, so it reads 0
             * rather than null when it was never set.
             */
            private long lastOrderAmount;
            private int isNewUserStatus;

            public int getIsNewUserStatus() {
                return isNewUserStatus;
            }

            public void setIsNewUserStatus(int isNewUserStatus) {
                this.isNewUserStatus = isNewUserStatus;
            }

            public long getLastOrderAmount() {
                return lastOrderAmount;
            }

            public void setLastOrderAmount(long lastOrderAmount) {
                this.lastOrderAmount = lastOrderAmount;
            }

            public UserSpilderVoBean getUserSpilderVo() {
                return userSpilderVo;
            }

            public void setUserSpilderVo(UserSpilderVoBean userSpilderVo) {
                this.userSpilderVo = userSpilderVo;
            }

            /**
             * A String identifier that stays null until set; compare it with equals, since == only
             * matches the very same instance.
             */
            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getUserSpilder() {
                return userSpilder;
            }

            public void setUserSpilder(int userSpilder) {
                this.userSpilder = userSpilder;
            }

            public LoanAuditOrderVoBean getLoanAuditOrderVo() {
                return loanAuditOrderVo;
            }

            public void setLoanAuditOrderVo(LoanAuditOrderVoBean loanAuditOrderVo) {
                this.loanAuditOrderVo = loanAuditOrderVo;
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

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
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

            public RepayConfigBean getRepayConfig() {
                return repayConfig;
            }

            public void setRepayConfig(RepayConfigBean repayConfig) {
                this.repayConfig = repayConfig;
            }

            public LoanProductBean getLoanProduct() {
                return loanProduct;
            }

            public void setLoanProduct(LoanProductBean loanProduct) {
                this.loanProduct = loanProduct;
            }

            public List<LoanProductListBean> getLoanProductList() {
                return loanProductList;
            }

            /**
             * Stores the caller's list reference without copying, and getLoanProductList returns
             * that same reference, so later edits to the list through either path change what this
             * bean holds.
             */
            public void setLoanProductList(List<LoanProductListBean> loanProductList) {
                this.loanProductList = loanProductList;
            }

            /**
             * Implements Serializable without declaring serialVersionUID, so the JVM derives the
             * ID from the class shape; adding, removing or retyping a field changes that ID, and
             * bytes written before such a change no longer deserialize into the new class.
             */
            public static class LoanProductListBean implements Serializable{

                private long id;
                private String loanName;
                /**
                 * A String here but a Long in LoanAuditOrderVoBean, and loanDate is likewise a
                 * String here but an int there, so copying values between the two classes needs an
                 * explicit conversion.
                 */
                private String loanAmount;
                /**
                 * Rates are binary doubles with no rounding anywhere here, so arithmetic on them
                 * can carry tiny errors; for example 0.1 + 0.2 evaluates to 0.30000000000000004,
                 * and formatting for display has to round explicitly.
                 */
                private double dayRate;
                private String loanDate;
                private double punishRate;
                /**
                 * Boxed Long, so it stays null when unset; unboxing a null value, as in long x =
                 * getReceiveAmount(), throws NullPointerException, and the same holds for
                 * repayAmount and showRepayAmount.
                 */
                private Long receiveAmount;
                private Long repayAmount;
                /**
                 * The field name starts with a capital letter while the accessors are isSelect and
                 * setSelect: a mapper that binds by field name sees the key Select, while one that
                 * binds through accessors sees the property select. It defaults to false.
                 */
                private boolean Select;
                private int isOpenLimit;
                private int isCanSell;
                /**
                 * Kept apart from dayRate and repayAmount: no code here derives one pair from the
                 * other, so setting one never updates its counterpart, and the two can hold
                 * different values.
                 */
                private double showDayRate;
                private Long showRepayAmount;
                private int isActivity;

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

                public boolean isSelect() {
                    return Select;
                }

                /**
                 * The parameter name is lowercase, so this plain assignment writes the capitalized
                 * field without needing this; renaming the parameter to Select would shadow the
                 * field and make the assignment a no-op.
                 */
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

                public String getLoanAmount() {
                    return loanAmount;
                }

                public void setLoanAmount(String loanAmount) {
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

            /**
             * Not Serializable, unlike LoanProductListBean; productId is a primitive long that
             * reads 0 when it was never set.
             */
            public static class LoanProductBean {

                private long productId;
                /**
                 * Plural names but single Strings: no code here splits or parses them, so any
                 * structure inside them is left for the reader to handle.
                 */
                private String loanAmounts;
                private String loanDays;

                public String getLoanAmounts() {
                    return loanAmounts;
                }

                public void setLoanAmounts(String loanAmounts) {
                    this.loanAmounts = loanAmounts;
                }

                public String getLoanDays() {
                    return loanDays;
                }

                public void setLoanDays(String loanDays) {
                    this.loanDays = loanDays;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }
            }

            /**
             * Three independent Strings, each null until set; nothing here keeps bankName and
             * bankCode consistent with each other.
             */
            public static class RepayConfigBean {

                private String channel;
                private String bankName;
                private String bankCode;

                public String getChannel() {
                    return channel;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public String getBankName() {
                    return bankName;
                }

                public void setBankName(String bankName) {
                    this.bankName = bankName;
                }

                public String getBankCode() {
                    return bankCode;
                }

                public void setBankCode(String bankCode) {
                    this.bankCode = bankCode;
                }
            }

            /**
             * Mixes boxed Long amounts, which can be null, with primitive int counts and status,
             * which read 0 when unset; check the Long getters for null before unboxing them.
             */
            public static class LoanAuditOrderVoBean {
                private String name;
                private String bankName;
                private String bankCardNo;
                private String auditOrderNo;
                private Long loanAmount;
                /**
                 * An int here, while the field with the same name in LoanProductListBean is a
                 * String.
                 */
                private int loanDate;
                private Long receiveAmount;
                private Long repayAmount;
                private Long fineAmount;
                private int overDueDays;
                /**
                 * Held as a plain Long rather than a date type; no conversion is done here, so its
                 * unit and base are whatever the filler used.
                 */
                private Long repayMoneyDate;
                private int repayDays;
                private int status;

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

                public Long getLoanAmount() {
                    return loanAmount;
                }

                public void setLoanAmount(Long loanAmount) {
                    this.loanAmount = loanAmount;
                }

                public int getLoanDate() {
                    return loanDate;
                }

                public void setLoanDate(int loanDate) {
                    this.loanDate = loanDate;
                }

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

                public Long getFineAmount() {
                    return fineAmount;
                }

                public void setFineAmount(Long fineAmount) {
                    this.fineAmount = fineAmount;
                }

                public int getOverDueDays() {
                    return overDueDays;
                }

                public void setOverDueDays(int overDueDays) {
                    this.overDueDays = overDueDays;
                }

                public Long getRepayMoneyDate() {
                    return repayMoneyDate;
                }

                public void setRepayMoneyDate(Long repayMoneyDate) {
                    this.repayMoneyDate = repayMoneyDate;
                }

                public int getRepayDays() {
                    return repayDays;
                }

                public void setRepayDays(int repayDays) {
                    this.repayDays = repayDays;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * Implements Serializable, and so do all five nested beans it references, while its
             * other fields are ints, so this subtree can go through Java serialization on its own.
             * As with the other Serializable types, no serialVersionUID is declared.
             */
            public static class UserSpilderVoBean implements Serializable{

                private OptChooseBean optChoose;
                private RequireChooseBean requireChoose;
                private PersoninfoBean personinfo;
                private OperatorBean operator;
                private GoandshopBean goandshop;
                /**
                 * Plain int counters that default to 0; nothing here relates them to the nested
                 * beans' totals.
                 */
                private int requireTimes;
                private int noTimes;

                /**
                 * The accessor name adds Bean while the field is requireChoose, so a mapper that
                 * binds through accessors uses the property requireChooseBean and one that binds
                 * by field uses requireChoose; renaming either side changes which key is read.
                 */
                public RequireChooseBean getRequireChooseBean() {
                    return requireChoose;
                }

                public void setRequireChooseBean(RequireChooseBean requireChoose) {
                    this.requireChoose = requireChoose;
                }

                public int getRequireTimes() {
                    return requireTimes;
                }

                public void setRequireTimes(int requireTimes) {
                    this.requireTimes = requireTimes;
                }

                public int getNoTimes() {
                    return noTimes;
                }

                public void setNoTimes(int noTimes) {
                    this.noTimes = noTimes;
                }

                /**
                 * Same split as requireChoose: the accessor exposes the property optChooseBean
                 * while the field is optChoose.
                 */
                public OptChooseBean getOptChooseBean() {
                    return optChoose;
                }

                public void setOptChooseBean(OptChooseBean optChoose) {
                    this.optChoose = optChoose;
                }

                public GoandshopBean getGoandshop() {
                    return goandshop;
                }

                public void setGoandshop(GoandshopBean goandshop) {
                    this.goandshop = goandshop;
                }

                public OperatorBean getOperator() {
                    return operator;
                }

                public void setOperator(OperatorBean operator) {
                    this.operator = operator;
                }

                public PersoninfoBean getPersoninfo() {
                    return personinfo;
                }

                public void setPersoninfo(PersoninfoBean personinfo) {
                    this.personinfo = personinfo;
                }

                /**
                 * Per-source int counters plus a total and a tip. total is stored on its own and
                 * never computed from the other fields, so it can differ from their sum, for
                 * example total 5 while the five counters hold 1, 1, 0, 0 and 0.
                 */
                public static class OptChooseBean implements Serializable{
                    private int total;
                    private int grab;
                    private int tokopedia;
                    private int lazada;
                    private int indost;
                    private int xl;
                    private String tip;

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getGrab() {
                        return grab;
                    }

                    public void setGrab(int grab) {
                        this.grab = grab;
                    }

                    public int getTokopedia() {
                        return tokopedia;
                    }

                    public void setTokopedia(int tokopedia) {
                        this.tokopedia = tokopedia;
                    }

                    public int getLazada() {
                        return lazada;
                    }

                    public void setLazada(int lazada) {
                        this.lazada = lazada;
                    }

                    public int getIndost() {
                        return indost;
                    }

                    public void setIndost(int indost) {
                        this.indost = indost;
                    }

                    public int getXl() {
                        return xl;
                    }

                    public void setXl(int xl) {
                        this.xl = xl;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }
                }

                /**
                 * Same pattern as OptChooseBean with a different set of counters. Some field names
                 * also appear in OperatorBean and GoandshopBean, but the classes share no base
                 * type, so each copy is read and set separately.
                 */
                public static class RequireChooseBean implements Serializable{
                    private int total;
                    private int gojek;
                    private int telkmsel;
                    private int whatsapp;
                    private String tip;

                    public int getGojek() {
                        return gojek;
                    }

                    public void setGojek(int gojek) {
                        this.gojek = gojek;
                    }

                    public int getTelkmsel() {
                        return telkmsel;
                    }

                    public void setTelkmsel(int telkmsel) {
                        this.telkmsel = telkmsel;
                    }

                    public int getWhatsapp() {
                        return whatsapp;
                    }

                    public void setWhatsapp(int whatsapp) {
                        this.whatsapp = whatsapp;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }
                }

                /**
                 * Shares field names with OptChooseBean and RequireChooseBean yet keeps its own
                 * copies; setting a counter here leaves the same-named field in those beans
                 * unchanged.
                 */
                public static class OperatorBean implements Serializable{
                    private int total;
                    private int telkmsel;
                    private int xl;
                    private int whatsapp;
                    private int indost;
                    private String tip;

                    public int getWhatsapp() {
                        return whatsapp;
                    }

                    public void setWhatsapp(int whatsapp) {
                        this.whatsapp = whatsapp;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getXl() {
                        return xl;
                    }

                    public void setXl(int xl) {
                        this.xl = xl;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }

                    public int getIndost() {
                        return indost;
                    }

                    public void setIndost(int indost) {
                        this.indost = indost;
                    }

                    public int getTelkmsel() {
                        return telkmsel;
                    }

                    public void setTelkmsel(int telkmsel) {
                        this.telkmsel = telkmsel;
                    }
                }

                /**
                 * Same shape again: its four source counters are independent of same-named fields
                 * in OptChooseBean and RequireChooseBean, and total is not recomputed when any of
                 * them changes.
                 */
                public static class GoandshopBean implements Serializable{
                    private int total;
                    private int gojek;
                    private int tokopedia;
                    private int grab;
                    private int lazada;
                    private String tip;

                    public int getLazada() {
                        return lazada;
                    }

                    public void setLazada(int lazada) {
                        this.lazada = lazada;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getGojek() {
                        return gojek;
                    }

                    public void setGojek(int gojek) {
                        this.gojek = gojek;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }

                    public int getTokopedia() {
                        return tokopedia;
                    }

                    public void setTokopedia(int tokopedia) {
                        this.tokopedia = tokopedia;
                    }

                    public int getGrab() {
                        return grab;
                    }

                    public void setGrab(int grab) {
                        this.grab = grab;
                    }
                }

                /**
                 * Two named counters, a total and a tip; as in the other counter beans, total
                 * defaults to 0 and tip to null, and nothing recomputes total when a counter
                 * changes.
                 */
                public static class PersoninfoBean implements Serializable{
                    private int total;
                    private int npwp;
                    private int bpjs;
                    private String tip;

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getNpwp() {
                        return npwp;
                    }

                    public void setNpwp(int npwp) {
                        this.npwp = npwp;
                    }

                    public int getBpjs() {
                        return bpjs;
                    }

                    public void setBpjs(int bpjs) {
                        this.bpjs = bpjs;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        // Stores the reference as given, including null, with no trimming or
                        // length check.
                        this.tip = tip;
                    }
                }
            }
        }
    }
}
