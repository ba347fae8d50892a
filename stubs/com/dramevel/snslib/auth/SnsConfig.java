/* Stand-in for the third-party sign-in library com.dramevel.snslib (outside code, not served): the auth package's name for the same configuration. */
package com.dramevel.snslib.auth;

public class SnsConfig extends com.dramevel.snslib.config.SnsConfig {
}
