/*
 * Serializable holder for an account on an outside domain: the domain, the user's id and name
 * there, and an access token. Each value is read and set as given, with no checks.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class ThirdModel implements Serializable {
    private String domain;
    private String domainUid;
    private String domainUname;
    /**
     * The field is not transient, so it is written out whenever the object is serialized.
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getDomain() {
        return domain;
    }

    public String getDomainUid() {
        return domainUid;
    }

    public String getDomainUname() {
        return domainUname;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDomainUid(String domainUid) {
        this.domainUid = domainUid;
    }

    public void setDomainUname(String domainUname) {
        this.domainUname = domainUname;
    }
}
