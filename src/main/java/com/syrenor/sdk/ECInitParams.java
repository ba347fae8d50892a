/*
 * Collects login credentials and settings in a fluent builder whose login mode, auth type, app key
 * and user id live in a YuntxAuthParameters object that the setters and getters read or write. The
 * constructor seeds that object with AUTO login and NORMAL_AUTH, and the setters then fill in the
 * account, password or signature fields. validate() must run before the parameters are used: it
 * picks the auth token from the field that matches the auth type, forces FORCE_LOGIN if the stored
 * mode is not recognised, and returns the auth object's own verdict. reset() clears the auth
 * object and both listeners so the instance can be reused.
 */
package com.syrenor.sdk;

import android.app.PendingIntent;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.setup.YuntxAuthParameters;

/**
 * SDK 初始化参数
 */
public class ECInitParams {
    /**
     * Tag for the failure log that validate() writes.
     */
    private static final String logTag = Logger.getLogTag(ECInitParams.class);
    /**
     * Backing store for app key, user id, login mode, auth type, token and secret; it is created
     * in the constructor, and every setter that writes through to it depends on that.
     */
    private YuntxAuthParameters authParams;

    /**
     * 密码，密码鉴权方式时作为鉴权token
     */
    private String password;

    /**
     * @param password 密码
     * @return ECInitParams
     */
    public ECInitParams setPassword(final String password) {
        this.password = password;
        return this;
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 签名鉴权账号
     */

    private String sigAccount;

    /**
     * 设置签名验证账号
     *
     * @param appKey 账号appKey
     * @return ECInitParams
     */
    public ECInitParams setSigAccount(final String appKey) {
        this.sigAccount = appKey;
        // The signature account doubles as the app key, which getAppKey() later reads back from
        // the auth object rather than from sigAccount.
        this.authParams.setAppKey(appKey);
        return this;
    }

    /**
     * 获取签名验证账号
     *
     * @return String 签名验证账号
     */
    public String getSigAccount() {
        return sigAccount;
    }

    /**
     * 签名鉴权token
     */
    private String sigToken;

    /**
     * 设置签名鉴权token
     *
     * @param sigToken 签名鉴权token
     * @return ECInitParams
     */
    public ECInitParams setSigToken(final String sigToken) {
        this.sigToken = sigToken;
        return this;
    }

    /**
     * 获取签名鉴权token
     *
     * @return String 签名鉴权token
     */
    public String getSigToken() {
        return sigToken;
    }

    /**
     * 通讯账户
     */
    private String account;

    /**
     * @param account 通讯账户
     */
    public ECInitParams setAccount(final String account) {
        this.account = account;
        // The account also becomes the auth object's user id, replacing the "default" id set in
        // the constructor.
        this.authParams.setUserId(account);
        return this;
    }

    /**
     * 获取appKey
     *
     * @return String
     */
    public String getAppKey() {
        return this.authParams.getAppKey();
    }

    /**
     * @return String
     */
    public String getAccount() {
        return account;
    }

    /**
     * 设置登录模式
     *
     * @param mode 登录模式{@link LoginMode}
     * @return ECInitParams
     */
    public ECInitParams setLoginMode(final LoginMode mode) {
        // A null mode is ignored and the previous value is kept, which is AUTO after construction.
        if (mode != null) {
            this.authParams.setLoginMode(mode.getModeValue());
        }
        return this;
    }

    /**
     * 获取登录模式
     *
     * @return LoginMode
     */
    protected LoginMode getLoginMode() {
        // Only the raw values 1 and 2 map to a mode; any other stored value yields null, which
        // validate() treats as unset and replaces with FORCE_LOGIN.
        final int loginMode = this.authParams.getLoginMode();
        if (loginMode == LoginMode.FORCE_LOGIN.getModeValue()
                || loginMode == LoginMode.AUTO.getModeValue()) {
            return LoginMode.fromId(loginMode);
        }
        return null;
    }

    /**
     * 设置身份验证方式<br/>
     * 参考{@link LoginAuthType}
     *
     * @param type 鉴权方式
     * @return ECInitParams
     */
    public ECInitParams setAuthType(final LoginAuthType type) {
        // A null type leaves the current auth type unchanged.
        if (type != null) {
            this.authParams.setAuthType(type.getAuthTypeValue());
        }
        return this;
    }

    /**
     * 获取认证参数
     *
     * @return 认证参数
     */
    public YuntxAuthParameters getAuthParameters() {
        return this.authParams;
    }

    /**
     * 重置初始化参数
     */
    public void reset() {
        // Recreates the auth object if it is missing, so reset() works on an instance in any state
        // before it clears the values.
        if (this.authParams == null) {
            this.authParams = YuntxAuthParameters.forUserId("default");
        }
        this.authParams.reset();
        this.connectListener = null;
        this.eventListener = null;
    }

    /**
     * 获取当前帐号鉴权类型
     *
     * @return LoginAuthType {@link LoginAuthType}
     */
    public LoginAuthType getAuthType() {

        // Maps the stored integer back to an enum by exact match: 1, 3, 4 and 5 give NORMAL_AUTH,
        // PASSWORD_AUTH, SIG_AUTH and TEMP_PWD_AUTH. Any other value, such as 2, gives null and
        // makes validate() fail.
        final int authType = this.authParams.getAuthType();

        if (authType == LoginAuthType.NORMAL_AUTH.getAuthTypeValue()) {
            return LoginAuthType.NORMAL_AUTH;
        }
        if (authType == LoginAuthType.PASSWORD_AUTH.getAuthTypeValue()) {
            return LoginAuthType.PASSWORD_AUTH;
        }
        if (authType == LoginAuthType.TEMP_PWD_AUTH.getAuthTypeValue()) {
            return LoginAuthType.TEMP_PWD_AUTH;
        }
        if (authType == LoginAuthType.SIG_AUTH.getAuthTypeValue()) {
            return LoginAuthType.SIG_AUTH;
        }
        return null;
    }

    /**
     * 判断初始化参数是否合法
     *
     * @return 参数验证结果
     */
    public boolean validate() {
        if (this.authParams == null) {
            return false;
        }
        // An unknown auth type stops validation before any token is written.
        final LoginAuthType type = getAuthType();
        if (type == null) {
            Logger.log(logTag, "validate fail , LoginAuthType null");
            return false;
        }

        // The token depends on the auth type: NORMAL_AUTH uses the account, PASSWORD_AUTH and
        // TEMP_PWD_AUTH use the password, and SIG_AUTH uses the signature account with the
        // signature token as secret. For example, SIG_AUTH with sigAccount "k" and sigToken "t"
        // leaves token "k" and secret "t".
        if (type == LoginAuthType.NORMAL_AUTH) {
            this.authParams.setAuthToken(getAccount());
        }
        if (type == LoginAuthType.PASSWORD_AUTH
                || type == LoginAuthType.TEMP_PWD_AUTH) {
            this.authParams.setAuthToken(getPassword());
        }
        if (type == LoginAuthType.SIG_AUTH) {
            this.authParams.setAuthToken(getSigAccount());
            this.authParams.setSecret(getSigToken());
        }

        // 如果没有LoginMode 设置默认为强制登录方式
        if (getLoginMode() == null) {
            // Falls back to forced login when the stored mode is neither 1 nor 2.
            setLoginMode(LoginMode.FORCE_LOGIN);
        }
        // The auth object decides final validity after the token, secret and mode are filled in,
        // so validate() also changes this instance.
        return this.authParams.isValid();
    }

    /**
     * 登录方式
     *
     */
    public enum LoginMode {
        /**
         * 强制登录
         */
        FORCE_LOGIN(1),
        /**
         * 自动登录
         */
        AUTO(2);

        private int mode = 1;

        LoginMode(final int mode) {
            this.mode = mode;
        }

        public int getModeValue() {
            return this.mode;
        }

        /**
         * Looks up a mode by its numeric value; an id that matches nothing, such as 0 or 3,
         * resolves to FORCE_LOGIN rather than null.
         */
        public static LoginMode fromId(final int id) {
            final LoginMode[] values = LoginMode.values();
            for (final LoginMode mode : values) {
                if (mode.mode == id) {
                    return mode;
                }
            }
            return FORCE_LOGIN;
        }
    }

    /**
     * 登录认证类型
     */
    public enum LoginAuthType {

        /**
         * 普通鉴权，以账号作为鉴权token
         */
        NORMAL_AUTH(1),

        /**
         * 密码鉴权
         */
        PASSWORD_AUTH(3),

        /**
         * 签名鉴权
         */
        SIG_AUTH(4),

        /**
         * 临时密码模式
         */
        TEMP_PWD_AUTH(5);

        private int authType = 1;

        LoginAuthType(final int authType) {
            this.authType = authType;
        }

        public int getAuthTypeValue() {
            return this.authType;
        }

        /**
         * Linear lookup by numeric value; no constant has value 2, so fromId(2) returns
         * NORMAL_AUTH.
         */
        public static LoginAuthType fromId(final int type) {
            final LoginAuthType[] values = LoginAuthType.values();
            for (final LoginAuthType authType : values) {
                if (authType.authType == type) {
                    return authType;
                }
            }
            return NORMAL_AUTH;
        }
    }


    /**
     * 连接状态监听
     */
    private ECDevice.ConnectionListener connectListener;

    /**
     * 消息监听
     */
    private ECMessageListener eventListener;

    /**
     * 广播推送Intent
     */
    private PendingIntent pendingIntent;

    /**
     * 获取连接状态监听
     *
     * @return ConnectionListener {@link ECDevice.ConnectionListener}
     */
    @Deprecated
    public ECDevice.ConnectionListener getConnectListener() {
        // Returns the connection listener, which reset() sets back to null.
        return this.connectListener;
    }

    /**
     * 获取消息监听
     *
     * @return ECMessageListener {@link ECMessageListener}
     */
    @Deprecated
    public ECMessageListener getEventListener() {
        return this.eventListener;
    }

    /**
     * 获取广播推送Intent
     *
     * @return PendingIntent
     */
    @Deprecated
    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    /**
     * 构造方法
     * <p>
     * 默认登录模式为AUTO，鉴权方式为NORMAL_AUTH<br/>
     */
    public ECInitParams() {
        // The placeholder user id "default" stays in place until setAccount() replaces it.
        this.authParams = YuntxAuthParameters.forUserId("default");

        this.authParams.setLoginMode(LoginMode.AUTO.getModeValue());
        this.authParams.setAuthType(LoginAuthType.NORMAL_AUTH
                .getAuthTypeValue());
    }

    /**
     * @return ECInitParams
     */
    public static ECInitParams create() {
        return new ECInitParams();
    }
}
