package com.ixvora.student.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * The page module registered as "nat/camera"; pages reach it through the Weex engine.
 */
public class Camera extends WXModule {
}
