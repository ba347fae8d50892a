package com.ixvora.student;

import com.ixvora.student.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends each OkHttp log line to LogUtils under the "K12HttpLog" tag.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger
{
    @Override
    public void log(String message)
    {
        LogUtils.logInfo("K12HttpLog", message);
    }
}
