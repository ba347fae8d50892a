/*
 * Supplies the base URL that RetrofitFactory.build hands to Retrofit.
 */
package cn.galsalor.classinsdk.classroom.network;

public interface BaseUrlProvider {
    String getBaseUrl();
}
