/*
 * Declares the account operations a screen can request: loading, updating and uploading profile
 * data, checking a user name, changing the password, binding or changing the phone, logging out,
 * refreshing the token and deleting the account. Screens attach themselves as the BaseView through
 * BasePresenter before calling these methods.
 */
package com.ixvora.student.user.account;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.model.User;

import java.io.File;

public abstract class AccountPresenter extends BasePresenter<BaseView> {

    public abstract void loadUserInfo();

    public abstract void updateUserInfo(User user);

    public abstract void uploadAvatar(File imageFile);

    public abstract void checkAccount(String userName);

    public abstract void changePassword(String newPwd, String oldPwd);

    public abstract void bindPhone(String countryCode, String countryKey, String mobile, String vCode);

    /**
     * Takes both the new and the original number; ChangePhoneActivity passes the stored bound
     * number as the original, which is null when binding.
     */
    public abstract void changePhone(String countryCode, String countryKey, String newMobile, String originMobile, String vCode);

    public abstract void logout();

    public abstract void refreshToken();

    public abstract void deleteAccount();
}
