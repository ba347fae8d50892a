package com.ixvora.student.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * The page module registered as "nat/communication"; pages reach it through the Weex engine.
 */
public class Communication extends WXModule {
}
