package com.ixvora.student;

import com.ixvora.student.utils.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends each OkHttp log line to Logger under the "K12HttpLog" tag.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger
{
    @Override
    public void log(String message)
    {
        Logger.logInfo("K12HttpLog", message);
    }
}
