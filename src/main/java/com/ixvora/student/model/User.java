/*
 * Holds one user's profile, contact, binding and location details as plain fields with accessors,
 * with no validation and no derived values. A 39-argument constructor fills all but three fields
 * in one call. The no-argument constructor leaves every field at its default so setters can fill
 * them one by one. Several values come in parallel forms, such as city and city_name or
 * user_bindQQName and bindQQName, and nothing here keeps the two members of a pair in step.
 */
package com.ixvora.student.model;

public class User {

    private String token;
    private String sid;
    /**
     * Distinct from sid and user_name; each has its own field and its own accessors.
     */
    private String user_id;
    /**
     * mobile_number and binding_mobile are separate values, as are email and binding_email; the
     * constructor sets all four from different arguments.
     */
    private String mobile_number;
    private String email;
    private String binding_mobile;

    private String country_code;//china +86 el sal  +503
    private String country_key;//china  el sal

    private String binding_email;
    /**
     * A flag of its own, not computed from the per-service isBind fields below; each one is set
     * separately.
     */
    private boolean isBind;
    private String nick_name;
    private String real_name;
    /**
     * Separate from bindQQName; the constructor takes both, and no method copies one into the
     * other.
     */
    private String user_bindQQName;
    private boolean realNameLocked;
    private String headImage;
    private String sex;
    private boolean isBindQQ;
    private boolean isBindWeibo;
    private boolean isBindBaidu;
    private String bindQQName;
    private String bindWeChatName;
    private String bindBaiDuName;
    private String bindSinaName;
    private String address;
    private String qq_number;
    private boolean needLearningSummary;
    private String learningSummaryUrl;
    private String registerTime;
    private String user_name;
    private int wxStatus;

    private String birthday;
    private String city;
    private String grade;
    private String province;
    private String school_name;

    /**
     * Each *_name field is set independently of city, grade or province above, so updating one
     * leaves its partner unchanged.
     */
    private String city_name;
    private String grade_name;
    private String province_name;
    private boolean isBindWechat;
    /**
     * isSelectExpress, noPayOrderNun and myDepositUrl are not constructor parameters, so the full
     * constructor leaves them false, 0 and null.
     */
    private boolean isSelectExpress;
    private int noPayOrderNun;
    private String myDepositUrl;//保证金 繳交現金 / 信用卡


    /**
     * Arguments are positional and many adjacent ones are Strings, so a swap still compiles. Their
     * order differs from the field order: bindWeChatName comes before bindQQName, while isBindQQ
     * comes before isBindWechat, and token is second to last.
     */
    public User(String user_id, String sid, String sex, String headImage, String real_name,
                String user_bindQQName,String user_name,String binding_mobile,String binding_email ,String address ,String mobile_number
                ,String nick_name,String qq_number,String email,String country_code,String country_key

            , boolean realNameLocked, boolean isBindQQ, boolean isBindWeibo, boolean isBindBaidu,boolean isBindWechat
            ,String bindWeChatName, String bindQQName, String bindBaiDuName,String bindSinaName
            ,String learningSummaryUrl,String registerTime, int wxStatus, boolean isBind,
                String birthday, String city, String city_name, String grade, String grade_name, String province, String province_name,
                String school_name, String token, boolean needLearningSummary) {
        this.user_id = user_id;
        this.sid = sid;
        this.sex = sex;
        this.headImage = headImage;
        this.real_name = real_name;
        this.user_bindQQName = user_bindQQName;
        this.user_name = user_name;
        this.binding_mobile = binding_mobile;
        this.binding_email = binding_email;
        this.address = address;
        this.mobile_number = mobile_number;
        this.nick_name = nick_name;
        this.qq_number = qq_number;
        this.email = email;
        this.country_code = country_code;
        this.country_key = country_key;



        this.realNameLocked = realNameLocked;
        this.isBindQQ = isBindQQ;
        this.isBindWeibo = isBindWeibo;
        this.isBindBaidu = isBindBaidu;
        this.isBindWechat = isBindWechat;

        this.bindWeChatName = bindWeChatName;
        this.bindQQName = bindQQName;
        this.bindBaiDuName = bindBaiDuName;
        this.bindSinaName = bindSinaName;
        this.learningSummaryUrl = learningSummaryUrl;


        this.registerTime = registerTime;
        this.wxStatus = wxStatus;
        this.isBind = isBind;

        this.birthday = birthday;
        this.city = city;
        this.city_name = city_name;
        this.grade = grade;
        this.grade_name = grade_name;
        this.province = province;
        this.province_name = province_name;
        this.school_name = school_name;

        this.token = token;
        this.needLearningSummary = needLearningSummary;

    }

    /**
     * Leaves every String null, every boolean false and every int 0 until setters run.
     */
    public User() {

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The setters for school_name, province, grade, birthday and city sit further down, after
     * setNeedLearningSummary.
     */
    public String getSchool_name() {
        return school_name;
    }

    public String getProvince() {
        return province;
    }

    public String getGrade() {
        return grade;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_bindQQName() {
        return user_bindQQName;
    }

    public void setUser_bindQQName(String user_bindQQName) {
        this.user_bindQQName = user_bindQQName;
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getBinding_email() {
        return binding_email;
    }

    public void setBinding_email(String binding_email) {
        this.binding_email = binding_email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The setters for country_code and country_key sit at the end of the class, and nothing checks
     * that the two values agree.
     */
    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_key() {
        return country_key;
    }

    /**
     * Reads the same field as getRealNameLocked, so a change through either accessor pair shows in
     * the other.
     */
    public boolean getIsRealNameLocked() {
        return realNameLocked;
    }

    public void setIsRealNameLocked(boolean realNameLocked) {
        this.realNameLocked = realNameLocked;
    }

    public boolean getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(boolean isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public boolean getIsBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(boolean isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }

    public boolean getIsBindBaidu() {
        return isBindBaidu;
    }

    public void setIsBindBaidu(boolean isBindBaidu) {
        this.isBindBaidu = isBindBaidu;
    }

    public boolean getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(boolean isBindWechat) {
        this.isBindWechat = isBindWechat;
    }



    public String getBindWeChatName() {
        return bindWeChatName;
    }

    public void setBindWeChatName(String bindWeChatName) {
        this.bindWeChatName = bindWeChatName;
    }
    public String getBindQQName() {
        return bindQQName;
    }

    public void setBindQQName(String bindQQName) {
        this.bindQQName = bindQQName;
    }

    public String getBindBaiDuName() {
        return bindBaiDuName;
    }

    public void setBindBaiDuName(String bindBaiDuName) {
        this.bindBaiDuName = bindBaiDuName;
    }

    public String getBindSinaName() {
        return bindSinaName;
    }

    public void setBindSinaName(String bindSinaName) {
        this.bindSinaName = bindSinaName;
    }

    public String getLearningSummaryUrl() {
        return learningSummaryUrl;
    }

    public void setLearningSummaryUrl(String learningSummaryUrl) {
        this.learningSummaryUrl = learningSummaryUrl;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Returned exactly as stored; no range of values is checked here.
     */
    public int getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    /**
     * Returns the general flag only; it does not look at isBindQQ, isBindWeibo, isBindBaidu or
     * isBindWechat.
     */
    public boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * Stored independently of learningSummaryUrl, so a URL can be present while this flag is
     * false.
     */
    public boolean getNeedLearningSummary() {
        return needLearningSummary;
    }

    public void setNeedLearningSummary(boolean needLearningSummary) {
        this.needLearningSummary = needLearningSummary;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    /**
     * A second accessor pair over realNameLocked, alongside getIsRealNameLocked and
     * setIsRealNameLocked.
     */
    public boolean getRealNameLocked() {
        return realNameLocked;
    }

    public void setRealNameLocked(boolean realNameLocked) {
        this.realNameLocked = realNameLocked;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCountry_key(String country_key) {
        this.country_key = country_key;
    }


}
