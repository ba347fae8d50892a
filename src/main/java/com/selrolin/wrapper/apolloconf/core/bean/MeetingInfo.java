/*
 * Holds a meeting's text fields, flags, numeric settings and member list as public fields accessed
 * directly; members starts as null.
 */
package com.selrolin.wrapper.apolloconf.core.bean;

import java.util.List;

public class MeetingInfo
{
    public String title;
    public String subject;
    public String description;
    public boolean enabled = false;
    public int mode = 1;
    public int state = 0;
    public int level = 1;
    public int index = -1;
    public int position = -1;
    public List<MemberContact> members;
}
