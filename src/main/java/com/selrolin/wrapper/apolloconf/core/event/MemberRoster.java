/*
 * Stores a map of member wrappers keyed by string together with a fresh flag; the constructor
 * keeps the map reference it is given.
 */
package com.selrolin.wrapper.apolloconf.core.event;

import com.selrolin.wrapper.apolloconf.core.bean.MemberInfoWrapper;

import java.util.Map;

public class MemberRoster
{
    private Map<String, MemberInfoWrapper> members;

    private boolean fresh;

    public MemberRoster(final Map<String, MemberInfoWrapper> members, final boolean fresh) {
        this.members = members;
        this.fresh = fresh;
    }
}
