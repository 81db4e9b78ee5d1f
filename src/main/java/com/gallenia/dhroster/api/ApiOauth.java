/*
 * Contract for the older credential login: authorize turns a user name and password into a
 * ModelUser, and requestEncrypKey returns a RosterApi.Status.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.bean.ModelUser;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.exception.UserDataInvalidException;
import com.gallenia.dhroster.exception.VerifyErrorException;

public interface ApiOauth {

    ModelUser authorize(String uname, String password) throws ApiException, UserDataInvalidException,
            VerifyErrorException;

    RosterApi.Status requestEncrypKey() throws ApiException;
}
